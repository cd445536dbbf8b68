/*
 * Wraps only a request type for a passenger-data request sent across a Binder boundary. The type
 * crosses the parcel as its numeric id, and RequestType.getRequestTypeById looks it up again when
 * CREATOR rebuilds the object.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class PassengerDataRequestParcelable implements Parcelable {
    private RequestType mRequestType;

    /**
     * The type has to be non-null before writeToParcel, which reads its id.
     */
    public PassengerDataRequestParcelable(RequestType name){
        this.mRequestType = name;
    }

    public PassengerDataRequestParcelable(Parcel in) {

        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {

        mRequestType = RequestType.getRequestTypeById(in.readInt());

    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeInt(mRequestType.getRequestTypeId());

    }

    public static final Parcelable.Creator<PassengerDataRequestParcelable> CREATOR = new Parcelable.Creator<PassengerDataRequestParcelable>() {
        public PassengerDataRequestParcelable createFromParcel(Parcel in) {
            return new PassengerDataRequestParcelable(in);
        }

        public PassengerDataRequestParcelable[] newArray(int size) {
            return new PassengerDataRequestParcelable[size];
        }
    };

    public RequestType getRequestType(){
        return this.mRequestType;
    }

    public void setRequestType(RequestType type){
        this.mRequestType = type;
    }

    public String toString(){
        // Returns only the simple class name and leaves out the request type.
        return PassengerDataRequestParcelable.class.getSimpleName();
    }
}
