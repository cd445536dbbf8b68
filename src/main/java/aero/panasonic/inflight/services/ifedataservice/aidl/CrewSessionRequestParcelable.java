/*
 * Carries a crew session request between processes as an Android Parcel: a request type plus a
 * nested CrewSessionFilterParcelable. writeToParcel writes the type's ordinal and then the filter.
 * The Parcel constructor, reached through CREATOR, reads them back in the same order, so both
 * processes need the same RequestType declaration order.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcelable class with information about crew session related request.
 */
public class CrewSessionRequestParcelable implements Parcelable {

    private RequestType requestType;
    private CrewSessionFilterParcelable sessionFilterParcelable;

    public CrewSessionRequestParcelable(RequestType requestType, CrewSessionFilterParcelable sessionFilterParcelable) {
        this.requestType = requestType;
        this.sessionFilterParcelable = sessionFilterParcelable;
    }

    public static final Parcelable.Creator<CrewSessionRequestParcelable> CREATOR
            = new Parcelable.Creator<CrewSessionRequestParcelable>() {
        public CrewSessionRequestParcelable createFromParcel(Parcel in) {
            return new CrewSessionRequestParcelable(in);
        }

        public CrewSessionRequestParcelable[] newArray(int size) {
            return new CrewSessionRequestParcelable[size];
        }
    };

    /**
     * values()[ordinal] throws ArrayIndexOutOfBoundsException for an int outside the enum's range.
     * The filter's class loader lets readParcelable find the nested CREATOR.
     */
    public CrewSessionRequestParcelable(Parcel in) {
        requestType = RequestType.values()[in.readInt()];
        sessionFilterParcelable = (CrewSessionFilterParcelable) in.readParcelable(CrewSessionFilterParcelable
                .class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Uses the ordinal, as ComponentRequestParcelable does, rather than the id used by the
        // other request classes. requestType must be non-null, or ordinal() throws
        // NullPointerException.
        parcel.writeInt(requestType.ordinal());
        parcel.writeParcelable(sessionFilterParcelable, 0);
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public CrewSessionFilterParcelable getSessionFilterParcelable() {
        return sessionFilterParcelable;
    }

    @Override
    public String toString() {
        return "CrewSessionRequestParcelable" + " {requestType=" + getRequestType() +
                ", sessionRequestFilter=" + getSessionFilterParcelable() + "}";
    }
}
