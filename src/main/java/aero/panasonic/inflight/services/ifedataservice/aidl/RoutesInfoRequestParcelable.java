/*
 * Wraps a route-information request for Binder transport: a RequestType and an optional nested
 * RoutesFilterParcelable that holds the filter values. writeToParcel sends the type's integer id
 * and then the filter as a nested parcelable. readFromParcel, called by the Parcel constructor
 * that CREATOR uses, reads them back in the same order.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class RoutesInfoRequestParcelable implements Parcelable {

    private RequestType mRequestType;
    /**
     * Null when the object is built with the type-only constructor; it is then written as a null
     * parcelable and read back as null.
     */
    private RoutesFilterParcelable mRoutesFilterParcelable;

    /**
     * @param mRequestType RPC Request Type.
     */
    public RoutesInfoRequestParcelable(final RequestType mRequestType) {
        super();
        this.mRequestType = mRequestType;
    }

    /**
     * @param mRequestType RPC Request Type.
     * @param mRoutesFilterParcelable RoutesFilterParcelable.
     */
    public RoutesInfoRequestParcelable(final RequestType mRequestType, final RoutesFilterParcelable mRoutesFilterParcelable) {
        super();
        this.mRequestType = mRequestType;
        this.mRoutesFilterParcelable = mRoutesFilterParcelable;
    }

    public RoutesInfoRequestParcelable(final Parcel in) {
        super();
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Read Values from Parcel.
     *
     * @param parcel   Parcel
     */
    public void readFromParcel(final Parcel parcel) {
        // The order must match writeToParcel: the integer type id first, then the nested filter.
        mRequestType = RequestType.getRequestTypeById(parcel.readInt());
        // The filter class's own class loader lets the parcel locate RoutesFilterParcelable's
        // CREATOR when it rebuilds the nested object.
        mRoutesFilterParcelable = (RoutesFilterParcelable)parcel.readParcelable(RoutesFilterParcelable.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // mRequestType must be non-null here, because its id is read unconditionally.
        dest.writeInt(mRequestType.getRequestTypeId());
        // The nested filter is written with flags 0, whatever flags were passed to this method.
        dest.writeParcelable(mRoutesFilterParcelable, 0);
    }

    public static final Parcelable.Creator<RoutesInfoRequestParcelable> CREATOR = new Parcelable.Creator<RoutesInfoRequestParcelable>() {
        /**
         * Function to create the object from Parcel.
         */
        public RoutesInfoRequestParcelable createFromParcel(final Parcel in) {
            return new RoutesInfoRequestParcelable(in);
        }

        /**
         * Function to create array of objects.
         */
        public RoutesInfoRequestParcelable[] newArray(final int size) {
            return new RoutesInfoRequestParcelable[size];
        }
    };

    public RequestType getRequestType() {
        return mRequestType;
    }

    public void setRequestType(RequestType mRequestType) {
        this.mRequestType = mRequestType;
    }

    /**
     * @return the routesFilterParcelable
     */
    public RoutesFilterParcelable getRoutesFilterParcelable() {
        return mRoutesFilterParcelable;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Only the request type is reported; the filter contents are left out.
        return "EPGRequestParcelable [ RequestType=" + mRequestType + "]";
    }

}
