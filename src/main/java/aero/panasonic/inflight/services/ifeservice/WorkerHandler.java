package aero.panasonic.inflight.services.ifeservice;

import android.os.Handler;
import android.os.Looper;

/**
 * The implicit super() binds this Handler to the constructing thread's Looper; l is only stored.
 */
final class WorkerHandler extends Handler {
	private Looper looper = null;

	WorkerHandler(Looper l) {
		looper = l;
	}
}
