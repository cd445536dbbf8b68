package aero.panasonic.inflight.services.systemevents;

import android.os.Parcelable;

/**
 * Told of each system event that the IFE service delivers.
 */
interface ISystemEventListener {
    void onSystemEventUpdate(String eventName, Parcelable eventDetail);
}
