/*
 * Carries a request type and an optional EPG filter between processes as a Parcelable. The type is
 * sent as the id from getRequestTypeId and turned back into a RequestType with getRequestTypeById.
 * The filter follows as a nested Parcelable that may be null. The Parcel constructor, and so
 * CREATOR, rebuilds the object through readFromParcel, so its read order has to stay in step with
 * the write order in writeToParcel.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * EPGRequest packaging Parcelable object from the IFE caller to IFE Data Service.
 */
public class EPGRequestParcelable implements Parcelable
{
    private RequestType mRequestType;

    private EPGFilterParcelable mEpgFilterParcelable;

    public EPGRequestParcelable(RequestType aRequestType)
    {
        mRequestType = aRequestType;
        // The single-argument form leaves the filter null. writeParcelable and readParcelable
        // carry that null across, so the receiver also gets a null filter.
        mEpgFilterParcelable = null;
    }

    public EPGRequestParcelable(RequestType aRequestType, EPGFilterParcelable aEPGFilterParcelable)
    {
        mRequestType = aRequestType;
        mEpgFilterParcelable = aEPGFilterParcelable;
    }

    public EPGRequestParcelable(Parcel in)
    {
        readFromParcel(in);
    }

    /**
     * The Android framework uses this to rebuild instances on the receiving side. createFromParcel
     * goes through the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<EPGRequestParcelable> CREATOR = new Parcelable.Creator()
    {
        public EPGRequestParcelable createFromParcel(Parcel in)
        {
            return new EPGRequestParcelable(in);
        }

        public EPGRequestParcelable[] newArray(int size)
        {
            return new EPGRequestParcelable[size];
        }
    };


    @Override
    public int describeContents()
    {
        return 0;
    }

    public void readFromParcel(Parcel in)
    {
        // Reads the type id first, then the filter, to match writeToParcel. The filter class's own
        // loader is passed so the nested Parcelable class can be resolved when it is unmarshalled.
        mRequestType = RequestType.getRequestTypeById(in.readInt());
        mEpgFilterParcelable = in.readParcelable(EPGFilterParcelable.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // mRequestType must be set before sending, since calling getRequestTypeId on a null field
        // throws NullPointerException before anything is written.
        dest.writeInt(mRequestType.getRequestTypeId());
        dest.writeParcelable(mEpgFilterParcelable, 0);

    }

    public RequestType getRequestType()
    {
        return mRequestType;
    }

    /**
     * Sets the RequestType
     * 
     * @param aRequestType
     */
    public void setRequestType(RequestType aRequestType)
    {
        mRequestType = aRequestType;
    }

    /**
     * Sets the EPG Request filter to the request Object.
     * 
     * @param aEPGFilterParcelable
     */
    public void setRequestFilter(EPGFilterParcelable aEPGFilterParcelable)
    {
        mEpgFilterParcelable = aEPGFilterParcelable;
    }

    /**
     * Gets the EPGFilterParcelable Object
     * 
     * @return
     */
    public EPGFilterParcelable getEPGFilterParcelable()
    {
        // May return null when the request was built without a filter or one arrived as null.
        return mEpgFilterParcelable;
    }

    @Override
    public String toString()
    {
        // Relies on the toString of both fields, so a null type or filter prints as "null".
        return "EPGRequestParcelable [ RequestType=" + mRequestType + "Filter ="
            + mEpgFilterParcelable + "]";

    }
}
