package aero.panasonic.inflight.services.ifeservice.aidl;

import aero.panasonic.inflight.services.systemevents.SystemV1Events;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * This class to define the contract for parcelable data class to pass through the AIDL binder(s) across processes
 * for system events listeners.
 *
 */
public abstract class EventDetail implements Parcelable, Serializable {

    private static final long serialVersionUID = 2099410515554448454L;

    public SystemV1Events myEventId;

    public EventDetail() {
        // default constructor
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeSerializable(this);
    }

    public static final Creator<EventDetail> CREATOR = new Creator<EventDetail>() {
        @Override
        public final EventDetail createFromParcel(Parcel parcel) {
            return (EventDetail) parcel.readSerializable();
        }

        @Override
        public final EventDetail[] newArray(int size) {
            return new EventDetail[size];
        }
    };
}
