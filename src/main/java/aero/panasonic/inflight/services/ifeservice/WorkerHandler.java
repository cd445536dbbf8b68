package aero.panasonic.inflight.services.ifeservice;

import android.os.Handler;
import android.os.Looper;

/**
 * super(l) binds this Handler to the given Looper l, which is also stored.
 */
final class WorkerHandler extends Handler {
	private Looper looper = null;

	WorkerHandler(Looper l) {
		super(l);
		looper = l;
	}
}
