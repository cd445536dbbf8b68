/*
 * Holds the parameters of a crew cart request: a request type, catalog, cart and seat identifiers,
 * language, seat class, country code, a submit flag and a JSON array of items. It carries them
 * across processes as a Parcelable. writeToParcel and readFromParcel must agree on field order:
 * first the request type as its numeric id, then six strings, then submit as an int, and last
 * items as JSON text. CREATOR rebuilds an instance through the Parcel constructor. The other
 * constructors each fill a different subset of fields and leave the rest at their defaults.
 * CrewCartRequestParcelable embeds an instance of this class as its filter.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.crewcart;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;

public class CrewCartFilterParcelable implements Parcelable
{
    /**
     * Sent as its numeric id and mapped back to a RequestType through getRequestTypeById when
     * read.
     */
    private RequestType mRequestType;
    /**
     * The string fields start empty, and constructors that do not set them keep that value. Values
     * passed in or read from a parcel may still be null.
     */
    private String catalogId = "";
    private String cartId = "";
    private String language = "";
    private String seatNumber = "";
    private String seatClass = "";
    private String countryCode = "";
    private boolean submit;
    /**
     * Set by the no-argument constructor and by the constructors that take items; otherwise it
     * stays null until setItems is called.
     */
    private JSONArray items;
    
    public CrewCartFilterParcelable(Parcel in)
    {
        readFromParcel(in);
    }
    
    /**
     * Starts with an empty items array, empty strings, submit false and a null request type.
     */
    public CrewCartFilterParcelable()
    {
        items = new JSONArray();
    }
    
    /**
     * The pSerialNumber argument is stored in seatNumber. cartId, seatClass and countryCode stay
     * empty, submit stays false and items stays null.
     */
    public CrewCartFilterParcelable(final RequestType pRequestType, final String pSerialNumber, final String pCatalogID, final String pLanguage)
    {
            mRequestType = pRequestType;
            catalogId = pCatalogID;
            seatNumber = pSerialNumber;
            language = pLanguage;
    }
    
    /**
     * language, seatClass and countryCode keep their empty defaults.
     */
    public CrewCartFilterParcelable(final RequestType pRequestType, final String pSerialNumber, final String pCatalogID, final String pCartId,
            final boolean pSubmit, final JSONArray pItems)
    {
        mRequestType = pRequestType;
        catalogId = pCatalogID;
        seatNumber = pSerialNumber;
        cartId = pCartId;
        submit = pSubmit;
        items = pItems;
    }
    
    public CrewCartFilterParcelable(final RequestType pRequestType, final String pSerialNumber, final String pCatalogID, final String pLanguage,
            final String pSeatClass, final String pCountryCode, final boolean pSubmit, final JSONArray pItems)
    {
        mRequestType = pRequestType;
        catalogId = pCatalogID;
        seatNumber = pSerialNumber;
        language = pLanguage;
        seatClass = pSeatClass;
        countryCode = pCountryCode;
        submit = pSubmit;
        items = pItems;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. If the items text is not valid
     * JSON, the JSONException is logged and swallowed: the fields read before it stay set, and
     * items keeps its previous value, which is null when called from the Parcel constructor.
     */
    public void readFromParcel(Parcel in)
    {
        try
        {
            mRequestType = RequestType.getRequestTypeById(in.readInt());
            catalogId = in.readString();
            cartId = in.readString();
            seatNumber = in.readString();
            language = in.readString();
            seatClass = in.readString();
            countryCode = in.readString();
            // Only the value 1 counts as true, which matches the 1 or 0 that writeToParcel writes.
            submit = in.readInt() == 1;
            items = new JSONArray(in.readString());
        }
        catch (JSONException e)
        {
            Log.exception(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // mRequestType is dereferenced here, so it must be non-null before the object is written.
        dest.writeInt(mRequestType.getRequestTypeId());
        dest.writeString(catalogId);
        dest.writeString(cartId);
        dest.writeString(seatNumber);
        dest.writeString(language);
        dest.writeString(seatClass);
        dest.writeString(countryCode);
        dest.writeInt(submit ? 1 : 0);
        // items is written as its JSON text (an empty array when unset) and rebuilt with new
        // JSONArray on the reading side.
        dest.writeString(items != null ? items.toString() : "[]");
    }

    public RequestType getRequestType()
    {
        return mRequestType;
    }

    public void setRequestType(RequestType pRequestType)
    {
        mRequestType = pRequestType;
    }
    
    public String getCatalogId()
    {
        return catalogId;
    }
    
    public void setCatalogId(String pCatalogId)
    {
        catalogId = pCatalogId;
    }
    
    public String getLanguage()
    {
        return language;
    }
    
    public void setLanguage(String pLanguage)
    {
        language = pLanguage;
    }
    
    public String getSeatNumber()
    {
        return seatNumber;
    }
    
    public void setSeatNumber(String pSeatNumber)
    {
        seatNumber = pSeatNumber;
    }
    
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("CrewCartFilterParcelable [");
        builder.append("SeatNumber=");
        builder.append(seatNumber);
        builder.append(", CatalogId=");
        builder.append(catalogId);
        builder.append(", CartId=");
        builder.append(cartId);
        builder.append(", Language=");
        builder.append(language);
        builder.append(", SeatClass=");
        builder.append(seatClass);
        builder.append(", Country Code=");
        builder.append(countryCode);
        builder.append(", Submit =");
        builder.append(submit);
        builder.append(", Items =");
        builder.append(items);
        builder.append("]");
        return builder.toString();
    }
    
    /**
     * Used by Parcel.readParcelable and by the binder stubs to rebuild instances; each call
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<CrewCartFilterParcelable> CREATOR = new Parcelable.Creator<CrewCartFilterParcelable>() 
    {
        public final CrewCartFilterParcelable createFromParcel(Parcel in)
        {
            return new CrewCartFilterParcelable(in);
        }

        public final CrewCartFilterParcelable[] newArray(int size)
        {
            return new CrewCartFilterParcelable[size];
        }
    };

    public String getSeatClass()
    {
        return seatClass;
    }

    public void setSeatClass(String pSeatClass)
    {
        seatClass = pSeatClass;
    }

    public String getCountryCode()
    {
        return countryCode;
    }

    public void setCountryCode(String pCountryCode)
    {
        countryCode = pCountryCode;
    }

    public boolean isSubmit()
    {
        return submit;
    }

    public void setSubmit(boolean pSubmit)
    {
        submit = pSubmit;
    }

    public JSONArray getItems()
    {
        return items;
    }

    public void setItems(JSONArray pItems)
    {
        items = pItems;
    }

    public void setCartId(String pCartId)
    {
        cartId = pCartId;
    }

    public String getCartId()
    {
        return cartId;
    }
}
