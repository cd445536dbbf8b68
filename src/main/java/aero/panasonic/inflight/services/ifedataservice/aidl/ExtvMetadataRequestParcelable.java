/*
 * Packs a request type, a station id and an image URL into a Parcel for a metadata request. Three
 * constructors fill more of the fields in turn; a station id left unset stays 0, and a URL left
 * unset stays null. The type is sent as its id. readFromParcel reads int, int, string in the same
 * order writeToParcel writes them. The Parcel constructor is package-private, so code outside the
 * package rebuilds instances from a Parcel only through CREATOR.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @hide
 * This EXTVMataDataRequest object is used to get the Metadata information from IFE Data Service. 
 * This object will be packaged as Parcelable and will be passed to IFE Data Service.
 * 
 */
public class ExtvMetadataRequestParcelable implements Parcelable
{

    private RequestType mRequestType;

    /**
     * Keeps the int default of 0 when a constructor without a station id is used, and 0 is then
     * sent as it is.
     */
    private int mStationId;
    
    private String mImageUrl;
    
    public ExtvMetadataRequestParcelable(RequestType aRequestType)
    {
        mRequestType = aRequestType;
    }

    public ExtvMetadataRequestParcelable(RequestType aRequestType, int aStationId)
    {
        mRequestType = aRequestType;
        mStationId = aStationId;
    }

    public ExtvMetadataRequestParcelable(RequestType aRequestType, int aStationId, String aUrl)
    {
        mRequestType = aRequestType;
        mStationId = aStationId;
        mImageUrl = aUrl;
    }
    
    
    ExtvMetadataRequestParcelable(Parcel in)
    {
        // Both this constructor and CREATOR rely on readFromParcel, so the read order lives in one
        // place.
        readFromParcel(in);
    }   

    public static final Parcelable.Creator<ExtvMetadataRequestParcelable> CREATOR = new Parcelable.Creator()
    {
        public ExtvMetadataRequestParcelable createFromParcel(Parcel in)
        {
            return new ExtvMetadataRequestParcelable(in);
        }

        public ExtvMetadataRequestParcelable[] newArray(int size)
        {
            return new ExtvMetadataRequestParcelable[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void readFromParcel(Parcel in)
    {
        // The order must match writeToParcel: type id, station id, then image URL. Reading out of
        // order would shift every later field.
        mRequestType = RequestType.getRequestTypeById(in.readInt());
        mStationId = in.readInt();
        mImageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // mRequestType must be non-null, since calling getRequestTypeId on null throws
        // NullPointerException before anything is written.
        dest.writeInt(mRequestType.getRequestTypeId());
        dest.writeInt(mStationId);
        dest.writeString(mImageUrl);
    }    

    public void setRequestType(RequestType aRequestType)
    {
        mRequestType = aRequestType;
    }

    public RequestType getRequestType()
    {
        return mRequestType;
    }   
    
    /**
     * Gets Station Id
     * @return
     *  Returns stationid
     */
    public int getStationId()
    {
        return mStationId;
    }
    
    /**
     * Set the station Id
     * @param aStationId
     */
    public void setStationId(int aStationId)
    {
        mStationId = aStationId;
    }
    
    public String getImageUrl()
    {
        return mImageUrl;
    }
    
    /**
     * This overload takes a String and stores it in mImageUrl; the int overload above sets the
     * station id instead. Java picks between them by argument type, so setStationId("x") changes
     * the image URL and leaves mStationId as it was.
     */
    public void setStationId(String aImageUrl)
    {
        mImageUrl = aImageUrl;
    }

    @Override
    public String toString()
    {
        // The request type is left out of this text.
        return "ExtvMetadataRequestParcelable " + "[StationId=" + mStationId + ", ImageUrl ="
            + mImageUrl + "]";
    }

}
