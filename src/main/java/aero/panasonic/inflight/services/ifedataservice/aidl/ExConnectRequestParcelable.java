/*
 * Packs a request type, a URL and a language code into a Parcel so they can be passed between
 * processes. The type is sent as its enum ordinal and read back by indexing RequestType.values(),
 * so sender and receiver need the same constant order. After the RequestType constructor, URL and
 * language are null until the setters fill them. The Parcel constructor reads the fields in the
 * same order writeToParcel writes them.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class ExConnectRequestParcelable implements Parcelable
{
    private RequestType mRequestType;
    
    private String mUrl;
    private String mLanguage;
    
    public ExConnectRequestParcelable(RequestType aRequestType)
    {
        mRequestType = aRequestType;

    }

    public ExConnectRequestParcelable(Parcel in)
    {
        // Looks up the constant by position. With three constants, only ordinals 0 to 2 are valid,
        // and any other value throws ArrayIndexOutOfBoundsException.
        mRequestType = RequestType.values()[in.readInt()];
        // Both strings are read after the type and in write order: URL, then language.
        mUrl = in.readString();
        mLanguage = in.readString();
    }
    
    public static final Parcelable.Creator<ExConnectRequestParcelable> CREATOR  = new Parcelable.Creator()
    {
        public ExConnectRequestParcelable createFromParcel(Parcel in)
        {
            return new ExConnectRequestParcelable(in);
        }

        public ExConnectRequestParcelable[] newArray(int size)
        {
            return new ExConnectRequestParcelable[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Write order must match the Parcel constructor: ordinal first, then URL, then language.
        dest.writeInt(mRequestType.ordinal());
        // Parcel.writeString accepts null, so an unset URL or language arrives as null on the
        // other side.
        dest.writeString(mUrl);
        dest.writeString(mLanguage);
    }

    public RequestType getRequestType()
    {
        return mRequestType;
    }

    /**
     * Sets the RequestType
     * @param aRequestType
     */
    public void setRequestType(RequestType aRequestType)
    {
        mRequestType = aRequestType;
    }

    public String getUrl()
    {
        return mUrl;
    }
    
    public void setUrl(String aUrl)
    {
        mUrl = aUrl;
    }
    
    public String getLanguage()
    {
        return mLanguage;
    }
    
    /**
     * The value is stored unchanged, with no check on its form. It travels as the third field of
     * the Parcel.
     */
    public void setLanguage(String aAlphaCode)
    {
        mLanguage = aAlphaCode;
    }
    
    @Override
    public String toString() {
        // Prints the type and URL but not the language.
        return "ExConnectRequestParcelable {"
               + "RequestType = " + getRequestType()
               + ", url = " + mUrl;
    }
}
