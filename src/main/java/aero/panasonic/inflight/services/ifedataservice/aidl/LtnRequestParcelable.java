/*
 * Carries one request across an Android Binder boundary as a Parcelable: a request type plus ICAO
 * code, provider id, article id and URL strings. The sender fills it through the setters and the
 * platform calls writeToParcel. The receiver gets a copy through CREATOR, whose constructor runs
 * readFromParcel in the same field order.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class LtnRequestParcelable implements Parcelable {

    /**
     * Package-private like the other fields, so readFromParcel and code in this package can assign
     * it directly; all fields start null.
     */
    RequestType mRequestType;

    String mArticleId;

    String mProviderId;

    String mUrl;

    String mIcaoCode;

    /**
     * Leaves every field null; setRequestType has to be called before writeToParcel, which calls
     * getRequestTypeId on mRequestType.
     */
    public LtnRequestParcelable() {

    }

    public LtnRequestParcelable(Parcel in) {

        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes: type id, ICAO code, provider id, article
     * id, URL. Swapping two strings on one side only would put the values in the wrong fields
     * without any error.
     */
    void readFromParcel(Parcel in) {

        mRequestType = RequestType.getRequestTypeById(in.readInt());
        mIcaoCode = in.readString();
        mProviderId = in.readString();
        mArticleId = in.readString();
        mUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // The enum crosses the parcel as its numeric id and is turned back into a RequestType by
        // getRequestTypeById on the receiving side.
        out.writeInt(mRequestType.getRequestTypeId());
        out.writeString(mIcaoCode);
        out.writeString(mProviderId);
        out.writeString(mArticleId);
        out.writeString(mUrl);

    }

    public static final Creator<LtnRequestParcelable> CREATOR = new Creator<LtnRequestParcelable>() {
        @Override
        public LtnRequestParcelable createFromParcel(Parcel in) {
            return new LtnRequestParcelable(in);
        }

        @Override
        public LtnRequestParcelable[] newArray(int size) {
            return new LtnRequestParcelable[size];
        }
    };

    public void setRequestType(RequestType type) {
        this.mRequestType = type;
    }

    public RequestType getRequestType() {
        return this.mRequestType;
    }

    public void setIcaoCode(String icaoCode) {
        this.mIcaoCode = icaoCode;
    }

    public String getIcaoCode() {
        return this.mIcaoCode;
    }

    public void setProviderId(String providerId) {
        this.mProviderId = providerId;
    }

    public String getProviderId() {
        return this.mProviderId;
    }

    public void setArticleId(String articleId) {
        this.mArticleId = articleId;
    }

    public String getArticleId() {
        return this.mArticleId;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getUrl() {
        return this.mUrl;
    }


}
