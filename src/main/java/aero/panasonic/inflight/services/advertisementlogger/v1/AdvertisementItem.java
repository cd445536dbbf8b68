/*
 * Value object describing one ad impression for the logger. The five strings are fixed at
 * construction; only the event type and the elapsed duration can change afterwards.
 */
package aero.panasonic.inflight.services.advertisementlogger.v1;

import aero.panasonic.inflight.services.utils.Log;

public class AdvertisementItem {

    /**
     * Instance field used both as the log tag and as the toString prefix.
     */
    private String TAG = AdvertisementItem.class.getSimpleName();

    private String adId = "";
    private String zonePath = "";
    private String destinationType = "";
    private String destinationName = "";
    private String mLanguage = "";
    /**
     * Stays -1 until setElapsedDuration is called.
     */
    private long elapsedDuration = -1;
    /**
     * Every new item starts as a START event until setEventType changes it.
     */
    private AdEventType eventType = AdEventType.START;


    /**
     * Leaves the ad id and zone path empty, and no setters exist for them, so logImpression
     * rejects such an item.
     */
    public AdvertisementItem(){}

    public AdvertisementItem(String adId, String zonePath, String destinationType, String destinationName, String language) {
        this.adId = adId;
        this.zonePath = zonePath;
        this.destinationType = destinationType;
        this.destinationName = destinationName;
        this.mLanguage = language;

        Log.v(TAG, "AdvertisementItem: " + adId +", " + zonePath + ", " + destinationName + ", " + destinationType + ", " + language);

    }

    public String getAdvertisementId() {
        return adId;
    }

    public String getZonePath() {
        return zonePath;
    }

    public String getDestinationType() {
        return destinationType;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public long getElapsedDuration() {
        return elapsedDuration;
    }

    public void setElapsedDuration(long duration) {
        this.elapsedDuration = duration;
    }

    public AdEventType getEventType() {
        return eventType;
    }

    public void setEventType(AdEventType eventType) {
        this.eventType = eventType;
    }

    @Override
    public String toString() {
        // Prints only the id, event type and duration; the zone path, destination and language are
        // left out.
        StringBuilder builder = new StringBuilder(TAG);
        builder.append(": adId: ").append(adId).append(", ").append("Event type: ").append(eventType).append(", ").append("Elapsed duration: ").append(elapsedDuration);
        return builder.toString();
    }
}
