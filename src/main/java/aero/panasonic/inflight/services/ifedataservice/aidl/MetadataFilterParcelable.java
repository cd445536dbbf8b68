/*
 * Holds the criteria for a metadata query and moves them between processes as a Parcelable. The
 * criteria include seat class, category, media URIs, text search fields, ground flight
 * identifiers, paging and language options. Callers build an instance with the no-arg constructor
 * and the setters, or fill the six ground flight fields at once through setFlightIdentifierAttrs,
 * and can wrap it in a MetadataRequestParcelable. The receiving side rebuilds it through CREATOR
 * and readFromParcel, which has to consume values in the same sequence writeToParcel produced
 * them.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.metadata.FlightIdentifierAttrs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Metadata Filter Parcelable Class
 * 1. variables/ attributes having text values are initialised as empty strings
 * 2. mMatch, mStartOffset and mPageSize are set to -1 to denote that no value is set
 */
public class MetadataFilterParcelable implements Parcelable {

    /**
     * These initializers run for both constructors. In the Parcel constructor, readFromParcel then
     * replaces each value with what the sender wrote, which is null if the sender set that field
     * to null.
     */
    private String mSeatClass = "";
    private String mRootCategory = "";
    private String mCategoryId = "";
    /**
     * No initializer: the no-arg constructor and readFromParcel each assign a new empty ArrayList,
     * and the same holds for mParentMediaUriList.
     */
    private List<String> mMediaUriList;
    private String mMediaUri = "";
    private String mLang = "";
    /**
     * Read and written through getExactMatch and setExactMatch; -1 stands for no value set.
     */
    private int mMatch = -1;
    private String mMediaType = "";
    private String mSearchText = "";
    private String mTitle = "";
    private String mGenre = "";
    private String mCast = "";
    private String mDirector = "";
    private String mActor = "";
    private String mYear = "";
    private String mRating = "";
    private String mGrdFlightNumber = "";
    private String mGrdOrigin = "";
    private String mGrdDestination = "";
    private String mGrdTravelDate = "";
    private String mGrdTailNumber = "";
    private String mGrdAircraftType = "";
    private String mRequestedFields = "";
    private String mFormat = "";
    /**
     * Together with mPageSize, -1 marks paging as unset, so an explicit request such as offset 0
     * with page size 20 stays distinct from no paging at all.
     */
    private int mStartOffset = -1;
    private int mPageSize = -1;
    /**
     * Unlike the other int criteria it has no -1 default, so an unset match type is 0.
     */
    private int mMatchType;
    private String mSubtitleLanguage = "";
    private String mSoundtrackLanguage = "";
    private String mFrequentFlierTier = "";
    private String mParentMediaUri = "";
    private List<String> mParentMediaUriList;

    public MetadataFilterParcelable() {
        mMediaUriList = new ArrayList<String>();
        mParentMediaUriList = new ArrayList<String>();
    }

    public MetadataFilterParcelable(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence here is the wire format and differs from the declaration order. It must match
     * writeToParcel entry by entry. A field added to one method and not the other, or at a
     * different position, shifts every later value into the wrong field.
     */
    public void readFromParcel(Parcel in) {
        this.mSeatClass = in.readString();
        this.mRootCategory = in.readString();
        this.mCategoryId = in.readString();
        this.mMediaUri = in.readString();
        this.mLang = in.readString();
        this.mSearchText = in.readString();
        this.mTitle = in.readString();
        this.mCast = in.readString();
        this.mGenre = in.readString();
        this.mDirector = in.readString();
        this.mActor = in.readString();
        this.mYear = in.readString();
        this.mRating = in.readString();
        this.mMatch = in.readInt();
        this.mMediaType = in.readString();
        this.mGrdFlightNumber = in.readString();
        this.mGrdOrigin = in.readString();
        this.mGrdDestination = in.readString();
        this.mGrdTravelDate = in.readString();
        this.mGrdTailNumber = in.readString();
        this.mGrdAircraftType = in.readString();
        this.mFormat = in.readString();
        this.mStartOffset = in.readInt();
        this.mPageSize = in.readInt();
        this.mMatchType = in.readInt();
        this.mSubtitleLanguage = in.readString();
        this.mSoundtrackLanguage = in.readString();
        this.mFrequentFlierTier = in.readString();
        this.mParentMediaUri = in.readString();
        // readStringList fills an existing list, so a list is created first. Assigning a new one
        // also means a list obtained earlier through getMediaUriList no longer belongs to this
        // object.
        mMediaUriList = new ArrayList<String>();
        in.readStringList(mMediaUriList);
        mParentMediaUriList = new ArrayList<String>();
        in.readStringList(mParentMediaUriList);
        // Requested fields come last on the wire, after both lists, even though the field is
        // declared among the strings.
        this.mRequestedFields = in.readString();

    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.mSeatClass);
        out.writeString(this.mRootCategory);
        out.writeString(this.mCategoryId);
        out.writeString(this.mMediaUri);
        out.writeString(this.mLang);
        out.writeString(this.mSearchText);
        out.writeString(this.mTitle);
        out.writeString(this.mCast);
        out.writeString(this.mGenre);
        out.writeString(this.mDirector);
        out.writeString(this.mActor);
        out.writeString(this.mYear);
        out.writeString(this.mRating);
        out.writeInt(this.mMatch);
        out.writeString(this.mMediaType);
        out.writeString(this.mGrdFlightNumber);
        out.writeString(this.mGrdOrigin);
        out.writeString(this.mGrdDestination);
        out.writeString(this.mGrdTravelDate);
        out.writeString(this.mGrdTailNumber);
        out.writeString(this.mGrdAircraftType);
        out.writeString(this.mFormat);
        out.writeInt(this.mStartOffset);
        out.writeInt(this.mPageSize);
        out.writeInt(this.mMatchType);
        out.writeString(this.mSubtitleLanguage);
        out.writeString(this.mSoundtrackLanguage);
        out.writeString(this.mFrequentFlierTier);
        out.writeString(this.mParentMediaUri);
        // Each list is written as its strings with a count in front; the media URI list goes
        // before the parent media URI list, and readFromParcel reads them in that order.
        out.writeStringList(this.mMediaUriList);
        out.writeStringList(this.mParentMediaUriList);
        out.writeString(this.mRequestedFields);

    }

    public static final Parcelable.Creator<MetadataFilterParcelable> CREATOR = new Parcelable.Creator<MetadataFilterParcelable>() {
        @Override
        public MetadataFilterParcelable createFromParcel(Parcel in) {
            return new MetadataFilterParcelable(in);
        }

        @Override
        public MetadataFilterParcelable[] newArray(int size) {
            return new MetadataFilterParcelable[size];
        }
    };

    public String getSeatClass() {
        return mSeatClass;
    }

    public void setSeatClass(String seatClass) {
        this.mSeatClass = seatClass;
    }

    public String getRootCategory() {
        return mRootCategory;
    }

    public void setRootCategory(String rootCategory) {
        this.mRootCategory = rootCategory;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(String categoryId) {
        this.mCategoryId = categoryId;
    }

    public String getMediaUri() {
        return mMediaUri;
    }

    public void setMediaUri(String mediaUri) {
        this.mMediaUri = mediaUri;
    }

    public String getLang() {
        return mLang;
    }

    public void setLang(String mLang) {
        this.mLang = mLang;
    }

    /**
     * Exposes mMatch under the name exact match; the value is an int where -1 means unset.
     */
    public int getExactMatch() {
        return mMatch;
    }

    public void setExactMatch(int mMatch) {
        this.mMatch = mMatch;
    }

    public String getMediaType() {
        return mMediaType;
    }

    public void setMediaType(String mediaType) {
        this.mMediaType = mediaType;
    }

    public String getSearchText() {
        return mSearchText;
    }

    public void setSearchText(String mSearchText) {
        this.mSearchText = mSearchText;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getGenre() {
        return mGenre;
    }

    public void setGenre(String mGenre) {
        this.mGenre = mGenre;
    }

    public String getCast() {
        return mCast;
    }

    public void setCast(String mCast) {
        this.mCast = mCast;
    }

    public String getDirector() {
        return mDirector;
    }

    public void setDirector(String mDirector) {
        this.mDirector = mDirector;
    }

    public String getActor() {
        return mActor;
    }

    public void setActor(String mActor) {
        this.mActor = mActor;
    }

    public String getYear() {
        return mYear;
    }

    public void setYear(String mYear) {
        this.mYear = mYear;
    }

    public String getRating() {
        return mRating;
    }

    public void setRating(String mRating) {
        this.mRating = mRating;
    }

    /**
     * Returns 0 when never set, since this field has no -1 default.
     */
    public int getMatchType() {
        return mMatchType;
    }

    public void setMatchType(int mMatchType) {
        this.mMatchType = mMatchType;
    }

    /**
     * Returns -1 when no offset was set, by default or after a parcel round trip.
     */
    public int getStartOffset() {
        return mStartOffset;
    }

    public void setStartOffset(int startOffset) {
        this.mStartOffset = startOffset;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    public String getSubtitleLanguage() {
        return mSubtitleLanguage;
    }

    public void setSubtitleLanguage(String subtitleLanguage) {
        this.mSubtitleLanguage = subtitleLanguage;
    }

    public String getSoundtrackLanguage() {
        return mSoundtrackLanguage;
    }

    public void setSoundtrackLanguage(String soundtrackLanguage) {
        this.mSoundtrackLanguage = soundtrackLanguage;
    }

    public String getFrequentFlierTier() {
        return mFrequentFlierTier;
    }

    public void setFrequentFlierTier(String frequentFlierTier) {
        this.mFrequentFlierTier = frequentFlierTier;
    }

    /**
     * Returns the field's list itself, not a copy. Adding to it changes what this filter later
     * writes to the parcel.
     */
    public List<String> getMediaUriList() {
        return mMediaUriList;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes are also written.
     */
    public void setMediaUriList(List<String> mediaUri) {
        this.mMediaUriList = mediaUri;
    }

    public String getGrdFlightNumber() {
        return mGrdFlightNumber;
    }

    public void setGrdFlightNumber(String mGrdFlightNumber) {
        this.mGrdFlightNumber = mGrdFlightNumber;
    }

    public String getGrdOrigin() {
        return mGrdOrigin;
    }

    public void setGrdOrigin(String mGrdOrigin) {
        this.mGrdOrigin = mGrdOrigin;
    }

    public String getGrdDestination() {
        return mGrdDestination;
    }

    public void setGrdDestination(String mGrdDestination) {
        this.mGrdDestination = mGrdDestination;
    }

    public String getGrdTravelDate() {
        return mGrdTravelDate;
    }

    public void setGrdTravelDate(String mGrdTravelDate) {
        this.mGrdTravelDate = mGrdTravelDate;
    }

    public String getGrdTailNumber() {
        return mGrdTailNumber;
    }

    public void setGrdTailNumber(String mGrdTailNumber) {
        this.mGrdTailNumber = mGrdTailNumber;
    }

    /**
     * A null argument does nothing and keeps the earlier ground values. Otherwise all six ground
     * fields are overwritten with whatever the attrs return, including null. Aircraft flight type
     * goes to the aircraft type field and aircraft flight number to the flight number field.
     */
    public void setFlightIdentifierAttrs(FlightIdentifierAttrs flightIdentifierAttrs) {
        if (flightIdentifierAttrs != null) {
            this.setGrdAircraftType(flightIdentifierAttrs.getAircraftFlightType());
            this.setGrdDestination(flightIdentifierAttrs.getDestination());
            this.setGrdFlightNumber(flightIdentifierAttrs.getAircraftFlightNumber());
            this.setGrdOrigin(flightIdentifierAttrs.getOrigin());
            this.setGrdTailNumber(flightIdentifierAttrs.getAircraftTailNumber());
            this.setGrdTravelDate(flightIdentifierAttrs.getTravelDate());
        }
    }

    public String getGrdAircraftType() {
        return mGrdAircraftType;
    }

    public void setGrdAircraftType(String mGrdAircraftType) {
        this.mGrdAircraftType = mGrdAircraftType;
    }

    public String getRequestedFields() {
        return mRequestedFields;
    }

    public void setRequestedFields(String requestedFields) {
        this.mRequestedFields = requestedFields;
    }

    public String getFormat() {
        return mFormat;
    }

    public void setFormat(String format) {
        this.mFormat = format;
    }

    public String getParentMediaUri() {
        return mParentMediaUri;
    }

    public void setParentMediaUri(String aParentMediaUri) {
        this.mParentMediaUri = aParentMediaUri;
    }

    /**
     * Stored by reference, like setMediaUriList.
     */
    public void setParentMediaUriList(List<String> parentMediaUriList) {
        this.mParentMediaUriList = parentMediaUriList;
    }

    public List<String> getParentMediaUriList() {
        return mParentMediaUriList;
    }

    @Override
    public String toString() {
        // Covers most scalar fields and labels mMatch as mExactMatch. It leaves out mActor, both
        // URI lists, mStartOffset, mPageSize, mMatchType, and the subtitle and soundtrack
        // languages.
        return "MetadataFilterParcelable [mSeatClass=" + mSeatClass + ", mRootCategory="
                + mRootCategory + ", mCategoryId=" + mCategoryId + ", mMediaUri=" + mMediaUri +
                ", mLang=" + mLang + ", mExactMatch=" + mMatch + ", mMediaType=" + mMediaType +
                ", mSearchText=" + mSearchText + ", mTitle=" + mTitle + ", mGenre=" + mGenre + ", mYear=" + mYear +
                ", mCast=" + mCast + ", mDirector=" + mDirector + ", mRating=" + mRating +
                ", mGrdFlightNumber=" + mGrdFlightNumber + ", mGrdOrigin=" + mGrdOrigin + ", mGrdDestination=" + mGrdDestination +
                ", mGrdTravelDate=" + mGrdTravelDate + ", mGrdTailNumber=" + mGrdTailNumber + ", mGrdAircraftType=" + mGrdAircraftType +
                ", mFormat=" + mFormat + ", mFrequentFlierTier=" + mFrequentFlierTier + ", mParentMediaUri=" + mParentMediaUri
                + ", mRequestedFields = " + mRequestedFields + "]";
    }

}
