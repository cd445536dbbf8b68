/*
 * Carries one ad-logging request across a Binder call as a Parcelable. The AdvertisementItem
 * constructor copies the item's fields, and readFromParcel restores them on the receiving side
 * through CREATOR. writeToParcel and readFromParcel must use the same field order and the same
 * types, or every later field is read wrongly. The getters and setters let either side inspect or
 * adjust the fields before sending or after receiving.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.adlogger;

import aero.panasonic.inflight.services.advertisementlogger.v1.AdvertisementItem;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class helps for sending parcelable objects from 3rd party application
 * to IFEDataService.
 */
public class AdLoggerRequestParcelable implements Parcelable {

    private RequestType mRequestType;

    private String adId = "";

    private String zonePath = "";

    private String language = "";

    private String destinationType = "";

    /**
     * The "" and -1 initial values are always replaced, because each constructor assigns every
     * field.
     */
    private long elapsedDuration = -1;

    /**
     * Holds the ordinal of the item's event type, not the enum itself, so reordering that enum's
     * constants changes the number sent.
     */
    private int eventType;

    /**
     *
     * @param requestType RequestType
     * @param advertisementItem AdvertisementItem
     */
    public AdLoggerRequestParcelable(RequestType requestType, AdvertisementItem advertisementItem) {
        this.mRequestType = requestType;
        adId = advertisementItem.getAdvertisementId();
        zonePath = advertisementItem.getZonePath();
        // Every request built from an item gets "impression" here, whatever the item holds; only
        // setDestinationType changes it.
        destinationType = "impression";
        language = advertisementItem.getLanguage();
        elapsedDuration = advertisementItem.getElapsedDuration();
        // Calling ordinal() throws a NullPointerException if the item has no event type.
        eventType = advertisementItem.getEventType().ordinal();
    }

    public AdLoggerRequestParcelable(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Android unparcels through this static CREATOR, and IAdLoggerService.Stub calls it directly
     * when a request arrives.
     */
    public static final Parcelable.Creator<AdLoggerRequestParcelable> CREATOR = new Parcelable.Creator() {
        public AdLoggerRequestParcelable createFromParcel(Parcel in) {
            return new AdLoggerRequestParcelable(in);
        }

        public AdLoggerRequestParcelable[] newArray(int size) {
            return new AdLoggerRequestParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     *
     * @param in Parcel
     */
    public void readFromParcel(Parcel in) {
        // The order here is id, adId, zonePath, destinationType, language, duration, eventType, so
        // language comes after destinationType even though the constructor sets them the other way
        // round.
        this.mRequestType = RequestType.getRequestTypeById(in.readInt());
        this.adId = in.readString();
        this.zonePath = in.readString();
        this.destinationType = in.readString();
        this.language = in.readString();
        this.elapsedDuration = in.readLong();
        this.eventType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The request type travels as its numeric id, and getRequestTypeById maps it back on read;
        // a null mRequestType throws here.
        dest.writeInt(mRequestType.getRequestTypeId());
        dest.writeString(adId);
        dest.writeString(zonePath);
        dest.writeString(destinationType);
        dest.writeString(language);
        dest.writeLong(elapsedDuration);
        dest.writeInt(eventType);
    }

    public RequestType getRequestType() {
        return mRequestType;
    }

    public void setRequestType(RequestType mRequestType) {
        this.mRequestType = mRequestType;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getZonePath() {
        return zonePath;
    }

    public void setZonePath(String zonePath) {
        this.zonePath = zonePath;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDestinationType() {
        return destinationType;
    }

    public void setDestinationType(String type) {
        this.destinationType = type;
    }

    public long getElapsedDuration() {
        return elapsedDuration;
    }

    public void setElapsedDuration(long elapsedDuration) {
        this.elapsedDuration = elapsedDuration;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    @Override
    public String toString() {
        // Language is left out of this text.
        return "AdLoggerRequestParcelable [RequestType=" + mRequestType + ", Ad id = " + adId + ", zone path = "
                + zonePath + ", type = " + destinationType + ", Elapsed duration = " + elapsedDuration
                + ", Event type = " + eventType + " ]";
    }
}
