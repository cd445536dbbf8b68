package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A parcelable class to pass catalog management request parameters to
 * the communication channel of running application.
 *
 */
public class CatalogManagementRequestParcelable implements Parcelable {
    @SuppressWarnings("unused")
    public static final Creator<CatalogManagementRequestParcelable> CREATOR =
            new Creator<CatalogManagementRequestParcelable>() {
                public CatalogManagementRequestParcelable createFromParcel(Parcel parcel) {
                    return new CatalogManagementRequestParcelable(parcel);
                }

                public CatalogManagementRequestParcelable[] newArray(int size) {
                    return new CatalogManagementRequestParcelable[size];
                }
            };
    private RequestType mRequestType;
    private List<aero.panasonic.inflight.services.ifedataservice.aidl.CatalogManagementRequestParcelable.SeatIdPair> mSeatIdPairs;
    private String mSeatClass;
    private String mLanguage;

    /**
     * Constructor
     *
     * @param requestType Type of the request.
     */
    public CatalogManagementRequestParcelable(RequestType requestType) {
        // Fields a constructor does not take are set to null, so their getters may return null.
        mRequestType = requestType;
        mSeatClass = null;
        mLanguage = null;
        mSeatIdPairs = null;
    }

    /**
     * Constructor
     *
     * @param requestType Type of the request.
     * @param seatClass   Seat class.
     * @param language    Language code.
     */
    public CatalogManagementRequestParcelable(
            RequestType requestType, String seatClass, String language) {
        mRequestType = requestType;
        mSeatClass = seatClass;
        mLanguage = language;
        mSeatIdPairs = null;
    }

    /**
     * Constructor
     *
     * @param requestType Type of the request.
     * @param seatIdPairs {@link #mSeatIdPairs}.
     */
    public CatalogManagementRequestParcelable(
            RequestType requestType, List<SeatIdPair> seatIdPairs) {
        mRequestType = requestType;
        mSeatClass = null;
        mLanguage = null;
        // Copies the list, so later changes to the caller's list do not affect this request. A
        // null list throws NullPointerException.
        mSeatIdPairs = new ArrayList<>(seatIdPairs);
    }

    /**
     * Constructs an instance of this class from a {@link Parcel} instance. This constructor is used when data is being read from a Parcel that is created by {@link #writeToParcel ( Parcel, int )}
     *
     * @param in a Parcel from which the values of the fields are read
     */
    public CatalogManagementRequestParcelable(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match writeToParcel: request type id, seat class, language, then seat pairs.
     */
    public void readFromParcel(Parcel in) {
        mRequestType = RequestType.getRequestTypeById(in.readInt());
        mSeatClass = in.readString();
        mLanguage = in.readString();
        mSeatIdPairs = in.readArrayList(SeatIdPair.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The request type is sent by getRequestTypeId, not by ordinal, so it must be read back
        // with getRequestTypeById.
        dest.writeInt(mRequestType.getRequestTypeId());
        dest.writeString(mSeatClass);
        dest.writeString(mLanguage);
        dest.writeList(mSeatIdPairs);
    }

    public String getSeatClass() {
        return mSeatClass;
    }

    public void setSeatClass(String seatClass) {
        mSeatClass = seatClass;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public List<SeatIdPair> getSeatIdPairs() {
        return mSeatIdPairs;
    }

    /**
     * The old list is cleared before being replaced, so any list returned earlier by
     * getSeatIdPairs becomes empty. The new list is a copy of the argument.
     */
    public void setSeatIdPairs(List<SeatIdPair> seatIdPairs) {
        if (mSeatIdPairs != null) {
            mSeatIdPairs.clear();
        }
        mSeatIdPairs = new ArrayList<>(seatIdPairs);
    }

    public RequestType getRequestType() {
        return mRequestType;
    }

    public void setRequestType(RequestType requestType) {
        mRequestType = requestType;
    }

    /**
     * first holds the seat id and second the seat class, in that order.
     */
    public static class SeatIdPair extends Pair<String, String> implements Serializable {

        /**
         * Constructor for SeatIdPair.
         *
         * @param seatId    Seat id.
         * @param seatClass Seat class.
         */
        @SuppressWarnings("WeakerAccess")
        public SeatIdPair(String seatId, String seatClass) {
            super(seatId, seatClass);
        }

        /**
         * Converting SeatIdPair into Json Object.
         *
         * @return SeatIdPair as JSONObject
         */
        @SuppressWarnings("WeakerAccess")
        public JSONObject toJson() {
            // Produces an object with keys id and seat_class. On JSONException the stack trace is
            // printed and the object is returned with whatever was put before.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", first);
                jsonObject.put("seat_class", second);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

    }
}
