package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable class to transmit specific {@link RequestType} and {@link
 * CatalogFilterParcelable} over aidl service connection
 *
 */
public class CatalogRequestParcelable implements Parcelable {

    @SuppressWarnings("unused")
    public static final Creator<CatalogRequestParcelable> CREATOR =
            new Creator<CatalogRequestParcelable>() {
                public CatalogRequestParcelable createFromParcel(Parcel in) {
                    return new CatalogRequestParcelable(in);
                }

                public CatalogRequestParcelable[] newArray(int size) {
                    return new CatalogRequestParcelable[size];
                }
            };
    private RequestType requestType;
    private CatalogFilterParcelable shoppingFilterParcelable;

    /**
     * Initializes a new instance of this class
     *
     * @param requestType             Type of the request
     * @param shoppingFilterParcelable Filter values
     */
    public CatalogRequestParcelable(
            RequestType requestType, CatalogFilterParcelable shoppingFilterParcelable) {
        this.requestType = requestType;
        this.shoppingFilterParcelable = shoppingFilterParcelable;
    }

    /**
     * Constructs an instance of this class from a {@link Parcel} instance. This constructor is
     * used when data is being read from a Parcel that is created by {@link #writeToParcel ( Parcel,
     * int )}
     *
     * @param in a Parcel from which the values of the fields are read
     */
    public CatalogRequestParcelable(Parcel in) {
        // Request type is read as an ordinal, so both ends need the same RequestType constant
        // order. An out-of-range value throws ArrayIndexOutOfBoundsException.
        requestType = RequestType.values()[in.readInt()];
        // CatalogFilterParcelable's class loader lets the receiving Parcel find that class. A null
        // filter comes back as null.
        shoppingFilterParcelable =
                in.readParcelable(CatalogFilterParcelable.class.getClassLoader());
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order, type then filter, must match the Parcel constructor. A null request type
        // throws NullPointerException at ordinal().
        dest.writeInt(requestType.ordinal());
        // Flags are passed as 0 rather than the incoming flags, so the nested filter is always
        // written with no special flags.
        dest.writeParcelable(shoppingFilterParcelable, 0);
    }

    /**
     * Gets the request type.
     *
     * @return The request type
     */
    public RequestType getRequestType() {
        return requestType;
    }

    /**
     * Gets the filter values
     *
     * @return The filter values
     */
    public CatalogFilterParcelable getShoppingFilterParcelable() {
        return shoppingFilterParcelable;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "ShoppingRequestParcelable" + "{" + "requestType=" +
                getRequestType() +
                ", " +
                "shoppingRequestFilter=" +
                getShoppingFilterParcelable() +
                "}";
    }
}
