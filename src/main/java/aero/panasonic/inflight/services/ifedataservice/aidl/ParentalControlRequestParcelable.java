/*
 * Carries a parental-control request across a Binder boundary as a Parcelable: a request type, a
 * rating and a passcode. On the wire the type id comes first, then the passcode, then the rating,
 * and readFromParcel consumes them in that same order.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class ParentalControlRequestParcelable implements Parcelable {

    private RequestType mRequestType;

    private String mParentalControlRating;

    private String mPasscode;

    /**
     * Takes the rating before the passcode, which is the reverse of their order in the parcel.
     */
    public ParentalControlRequestParcelable(
            RequestType requestType,
            String mParentalControlRating,
            String mPasscode) {
        this.mRequestType = requestType;
        this.mParentalControlRating = mParentalControlRating;
        this.mPasscode = mPasscode;
    }

    /**
     * For requests that only need a type. Both strings default to empty rather than null.
     */
    public ParentalControlRequestParcelable(RequestType type) {
        this.mRequestType = type;
        this.mParentalControlRating = "";
        this.mPasscode = "";
    }

    public ParentalControlRequestParcelable(Parcel in) {

        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The passcode is read before the rating to match writeToParcel. Both are plain strings, so
     * swapping the order on one side only would silently exchange the two values.
     */
    public void readFromParcel(Parcel in) {

        mRequestType = RequestType.getRequestTypeById(in.readInt());
        this.mPasscode = in.readString();
        this.mParentalControlRating = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // Requires a non-null mRequestType, because its id is written unconditionally.
        out.writeInt(mRequestType.getRequestTypeId());
        out.writeString(mPasscode);
        out.writeString(mParentalControlRating);
    }

    public static final Parcelable.Creator<ParentalControlRequestParcelable> CREATOR = new Parcelable.Creator<ParentalControlRequestParcelable>() {
        @Override
        public ParentalControlRequestParcelable createFromParcel(Parcel in) {
            return new ParentalControlRequestParcelable(in);
        }

        @Override
        public ParentalControlRequestParcelable[] newArray(int size) {
            return new ParentalControlRequestParcelable[size];
        }
    };

    public RequestType getRequestType() {
        return this.mRequestType;
    }

    public void setRequestType(RequestType type) {
        this.mRequestType = type;
    }

    public String getParentalControlRating() {
        return this.mParentalControlRating;
    }

    public void setParentalControlRating(String rating) {
        this.mParentalControlRating = rating;
    }

    public String getPasscode() {
        return this.mPasscode;
    }

    public void setPasscode(String passcode) {
        this.mPasscode = passcode;
    }

    @Override
    public String toString() {
        // The passcode value appears in this output alongside the rating.
        return "ParentalControlRequestParcelable [" +
                "mPasscode=" + mPasscode +
                "mParentalControlRating =" + mParentalControlRating + "]";
    }

}
