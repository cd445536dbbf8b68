/*
 * Carries a component request between processes as an Android Parcel: a request type, a request
 * id, a size in bytes and a nested ComponentFilterParcelable. The sender builds it with the
 * four-argument constructor, and writeToParcel flattens the fields in a fixed order. On the
 * receiving side, CREATOR calls the Parcel constructor, which reads the fields back in that same
 * order. The type travels as its enum ordinal, so both processes need the same RequestType
 * declaration order.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcelable class with information about component related request.
 */
public class ComponentRequestParcelable implements Parcelable {

    /**
     * Must be non-null when writeToParcel runs, because ordinal() is called on it there and a null
     * value throws NullPointerException.
     */
    private RequestType requestType;
    private String requestId = "";
    private long requestSizeInBytes;
    private ComponentFilterParcelable componentFilterParcelable;

    public ComponentRequestParcelable(RequestType requestType, String requestId, long requestSizeInBytes,
            ComponentFilterParcelable componentFilterParcelable) {
        this.requestType = requestType;
        this.requestId = requestId;
        this.componentFilterParcelable = componentFilterParcelable;
        this.requestSizeInBytes = requestSizeInBytes;
    }

    public static final Parcelable.Creator<ComponentRequestParcelable> CREATOR
            = new Parcelable.Creator<ComponentRequestParcelable>() {
        public ComponentRequestParcelable createFromParcel(Parcel in) {
            return new ComponentRequestParcelable(in);
        }

        public ComponentRequestParcelable[] newArray(int size) {
            return new ComponentRequestParcelable[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them: ordinal, id, size, filter.
     * Reordering either side shifts every later field. An int outside the range of
     * RequestType.values() throws ArrayIndexOutOfBoundsException.
     */
    public ComponentRequestParcelable(Parcel in) {
        requestType = RequestType.values()[in.readInt()];
        requestId = in.readString();
        requestSizeInBytes = in.readLong();
        // The filter's class loader is passed so that readParcelable can locate the nested type's
        // CREATOR in the receiving process.
        componentFilterParcelable = (ComponentFilterParcelable) in.readParcelable(ComponentFilterParcelable.class
                .getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(requestType.ordinal());
        parcel.writeString(requestId);
        parcel.writeLong(requestSizeInBytes);
        // Writes the nested filter with flags 0; a null filter is written as null and read back as
        // null.
        parcel.writeParcelable(componentFilterParcelable, 0);
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public ComponentFilterParcelable getComponentFilterParcelable() {
        return componentFilterParcelable;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public long getRequestSizeInBytes() {
        return requestSizeInBytes;
    }

    @Override
    public String toString() {
        return "ComponentRequestParcelable{" +
                "requestId=" + requestId +
                "requestType=" + requestType +
                "requestSizeInBytes=" + requestSizeInBytes +
                ", ComponentFilterParcelable=" + componentFilterParcelable +
                '}';
    }
}
