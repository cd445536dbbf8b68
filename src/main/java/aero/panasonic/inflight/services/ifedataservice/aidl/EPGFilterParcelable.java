/*
 * Holds filter values for EPG requests and ships them between processes as an Android Parcel.
 * Three constructors fill different subsets: a time range with offset, duration, channels,
 * category and requested fields; a search with titles, call sign, category and text; and image
 * URLs alone. Fields a constructor skips keep their empty-string or zero defaults. writeToParcel
 * flattens all thirteen values in a fixed order, and readFromParcel, reached through CREATOR,
 * restores them in the same order.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcelable class with information about EPG related filter.
 */
public class EPGFilterParcelable implements Parcelable {

    /**
     * No constructor parameter or setter assigns mLanguage. A locally built filter therefore sends
     * the empty string, and only a parcel-read filter can carry another value.
     */
    private String mLanguage = "";
    private String channelUris = "";
    private String startDateTime = "";
    private String endDateTime = "";
    private String category = "";
    private String programTitle = "";
    private String channelCallSign = "";
    private String channelTitle = "";
    private String searchText = "";
    private String requestedFields = "";
    private String imageUrls = "";
    /**
     * The int fields default to 0, so a filter from the search or image-URL constructor sends a
     * start offset of 0 and a duration of 0.
     */
    private int startOffsetMinutes;
    private int duration;

    public EPGFilterParcelable(String startDateTime, String endDateTime, int startOffsetMinutes, int duration,
                               String channelUris, String category, String requestedFields) {
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.startOffsetMinutes = startOffsetMinutes;
        this.duration = duration;
        this.channelUris = channelUris;
        this.category = category;
        this.requestedFields = requestedFields;
    }

    /**
     * Leaves channelUris, requestedFields and imageUrls empty and both ints at 0.
     */
    public EPGFilterParcelable(String startDateTime, String endDateTime, String programTitle,
                               String channelCallSign, String channelTitle, String category,
                               String searchText) {
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.programTitle = programTitle;
        this.channelCallSign = channelCallSign;
        this.channelTitle = channelTitle;
        this.category = category;
        this.searchText = searchText;
    }

    /**
     * Every other string stays empty and both ints stay 0. Only imageUrls carries data.
     */
    public EPGFilterParcelable(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * Used by CREATOR. The field initializers run first, then readFromParcel overwrites every
     * field, including mLanguage.
     */
    public EPGFilterParcelable(Parcel src) {
        readFromParcel(src);
    }

    public static final Parcelable.Creator<EPGFilterParcelable> CREATOR
            = new Parcelable.Creator<EPGFilterParcelable>() {
        public EPGFilterParcelable createFromParcel(Parcel in) {
            return new EPGFilterParcelable(in);
        }

        public EPGFilterParcelable[] newArray(int size) {
            return new EPGFilterParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must mirror writeToParcel exactly. The ints are interleaved: startOffsetMinutes
     * follows startDateTime, and duration follows endDateTime. Moving any read across them
     * misaligns everything after it.
     */
    public void readFromParcel(Parcel in) {
        mLanguage = in.readString();
        channelUris = in.readString();
        startDateTime = in.readString();
        startOffsetMinutes = in.readInt();
        endDateTime = in.readString();
        duration = in.readInt();
        category = in.readString();
        programTitle = in.readString();
        channelCallSign = in.readString();
        channelTitle = in.readString();
        searchText = in.readString();
        // imageUrls is read before requestedFields, matching the write order rather than the order
        // the fields are declared.
        imageUrls = in.readString();
        requestedFields = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mLanguage);
        parcel.writeString(channelUris);
        parcel.writeString(startDateTime);
        parcel.writeInt(startOffsetMinutes);
        parcel.writeString(endDateTime);
        parcel.writeInt(duration);
        parcel.writeString(category);
        parcel.writeString(programTitle);
        parcel.writeString(channelCallSign);
        parcel.writeString(channelTitle);
        parcel.writeString(searchText);
        parcel.writeString(imageUrls);
        parcel.writeString(requestedFields);
    }

    public String getChannelUris() {
        return channelUris;
    }

    public void setChannelUris(String channelUris) {
        this.channelUris = channelUris;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    /**
     * Exposes startOffsetMinutes. There is no setter, so only the first constructor or
     * readFromParcel sets it.
     */
    public int getStartOffset() {
        return startOffsetMinutes;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    /**
     * Exposes duration. Like the start offset, it has no setter and is 0 unless the time-range
     * constructor or a parcel supplied it.
     */
    public int getRangeDuration() {
        return duration;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public String getChannelCallSign() {
        return channelCallSign;
    }

    public void setChannelCallSign(String channelCallSign) {
        this.channelCallSign = channelCallSign;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getRequestedFields() {
        return requestedFields;
    }

    public void setRequestedFields(String requestedFields) {
        this.requestedFields = requestedFields;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * Lists every field except mLanguage.
     */
    @Override
    public String toString() {
        return "EPGFilterParcelable" + " [ChannelUri =" + channelUris +
                ", StartDateTime = " + startDateTime +
                ", StartOffset = " + startOffsetMinutes +
                ", EndDateTime = " + endDateTime +
                ", Range Duration = " + duration +
                ", category = " + category +
                ", ProgramTitle = " + programTitle +
                ", ChannelCallSign = " + channelCallSign +
                ", ChannelTitle = " + channelTitle +
                ", SearchText = " + searchText +
                ", RequestedField = " + requestedFields +
                ", Image urls = " + imageUrls + "]";
    }
}
