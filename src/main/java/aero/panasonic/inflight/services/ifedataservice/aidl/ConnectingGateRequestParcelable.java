/*
 * Carries a connecting gate request between processes as an Android Parcel: a request type plus
 * language, sort order and sort field strings. writeToParcel flattens the four values, and
 * readFromParcel, reached through CREATOR and the Parcel constructor, restores them in the same
 * order. Unlike the ordinal encoding in ComponentRequestParcelable, the type travels as the id
 * from getRequestTypeId and is mapped back with getRequestTypeById.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcelable class with information about  connecting gate related request.
 */
public class ConnectingGateRequestParcelable implements Parcelable {

    private RequestType mRequestType;
    private String mSortOrder;
    private String mSortField;
    private String language;

    public ConnectingGateRequestParcelable(RequestType requestType, String language, String sort_order, String sort_field) {
        mRequestType = requestType;
        this.language = language;
        mSortOrder = sort_order;
        mSortField = sort_field;
    }

    /**
     * Leaves the language and both sort strings null. Parcel.writeString accepts null and
     * readString returns null, so a request built this way still round-trips with those fields
     * null.
     */
    public ConnectingGateRequestParcelable(RequestType ReqType) {
        mRequestType = ReqType;
    }

    /**
     * Used by CREATOR; all state comes from readFromParcel.
     */
    public ConnectingGateRequestParcelable(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<ConnectingGateRequestParcelable> CREATOR
            = new Parcelable.Creator<ConnectingGateRequestParcelable>() {
        public ConnectingGateRequestParcelable createFromParcel(Parcel in) {
            return new ConnectingGateRequestParcelable(in);
        }

        public ConnectingGateRequestParcelable[] newArray(int size) {
            return new ConnectingGateRequestParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must mirror writeToParcel: type id, language, sort order, sort field. Swapping the
     * two sort reads would silently exchange the order and field values.
     */
    public void readFromParcel(Parcel in) {
        mRequestType = RequestType.getRequestTypeById(in.readInt());
        language = in.readString();
        mSortOrder = in.readString();
        mSortField = in.readString();

    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // mRequestType must be set before writing; a null type throws NullPointerException here.
        parcel.writeInt(mRequestType.getRequestTypeId());
        parcel.writeString(language);
        parcel.writeString(mSortOrder);
        parcel.writeString(mSortField);
    }

    public RequestType getRequestType() {
        return mRequestType;
    }

    public String getLanguage() {
        return language;
    }

    public String getSortOrder() {
        return mSortOrder;
    }

    public String getSortField() {
        return mSortField;
    }

    @Override
    public String toString() {
        return "ConnectingGateRequestParcelable" + " [RequestType=" + mRequestType +
                "Language =" + language +
                "Sort Order = " + mSortOrder +
                "Sort Field = " + mSortField + "]";
    }
}
