/*
 * Carries the parameters of a recommendation request so they can cross a process boundary as a
 * Parcelable: request type, content type, categories, paired seat, media URI lists and response
 * limits. Callers build it with one of the constructors or the setters. writeToParcel flattens
 * every field in a fixed order, and the Parcel constructor restores them through readFromParcel in
 * that same order. The int limits and the max rating start at -1 and mResponseFields starts at
 * null, so any field a constructor or setter leaves alone is sent with that default.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.requestparcelable;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RecommendationRequestParcelable implements Parcelable {

	/**
	 * Sent as its numeric id, so writeToParcel needs it non-null; every constructor except the
	 * Parcel one takes it as an argument.
	 */
	private RequestType mRequestType;
	private String mContentType = "";
	/**
	 * The three lists start empty rather than null because readFromParcel fills these same
	 * instances with readStringList instead of assigning new ones.
	 */
	private List<String> mCategories = new ArrayList<>();
	private String mPairedSeatNumber = "";
	private List<String> mBlackListedMediaUris = new ArrayList<>();
	private List<String> mMediaUris =  new ArrayList<>();
	/**
	 * -1 stays in place for any limit that no constructor or setter sets; for example, the
	 * two-argument constructor leaves all three limits and mMaxRating at -1.
	 */
	private int mMediaResponseLimit =  -1;
	private int mPopularMediaResponseLimit = -1;
	private int mRecommendedMediaResponseLimit = -1;
	private int mMaxRating = -1;
	private String mResponseFields = null;
	//-- constructors
	public RecommendationRequestParcelable(RequestType type, String contentType){
		// Sets only type and content type; categories, seat, lists and limits keep their initial
		// values.
		mRequestType = type;
		mContentType = contentType;
	}
	
	/**
	 * The lists are stored as given, not copied, so later changes by the caller show up in this
	 * request. This constructor differs from the next one only in putting the int before the list,
	 * so argument order decides whether the list becomes the blacklist or the URI list.
	 */
	public RecommendationRequestParcelable(RequestType type, String contentType, List<String> categories, String pairedSeatNumber, int LIMIT, List<String> blacklist){
		mRequestType = type;
		mContentType = contentType;
		mCategories = categories;
		mPairedSeatNumber = pairedSeatNumber;
		mBlackListedMediaUris = blacklist;
		mMediaResponseLimit = LIMIT;
	}
	
	/**
	 * Fills mMediaUris instead of the blacklist, which stays an empty list.
	 */
	public RecommendationRequestParcelable(RequestType type, String contentType, List<String> categories, String pairedSeatNumber, List<String> uriList, int LIMIT){
		mRequestType =type;
		mContentType = contentType;
		mCategories = categories;
		mPairedSeatNumber = pairedSeatNumber;
		mMediaUris = uriList;
		mMediaResponseLimit = LIMIT;	
	}
	
	/**
	 * Sets separate popular and recommended limits while mMediaResponseLimit stays at -1.
	 */
	public RecommendationRequestParcelable(RequestType type, String contentType, List<String> categories, String pairedSeatNumber, List<String> blacklist, int popularMediaLIMIT, int recommendedMediaLIMIT){
		mRequestType =type;
		mContentType = contentType;
		mCategories = categories;
		mPairedSeatNumber = pairedSeatNumber;
		mBlackListedMediaUris= blacklist;
		mPopularMediaResponseLimit = popularMediaLIMIT;
		mRecommendedMediaResponseLimit = recommendedMediaLIMIT;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Used by CREATOR; field initializers run before readFromParcel, so the lists it fills already
	 * exist.
	 */
	public RecommendationRequestParcelable(Parcel source){
		readFromParcel(source);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. A change to either method
	 * needs the same change in the other, or every later field is read from the wrong place.
	 */
	public void readFromParcel(Parcel in){
		mRequestType = RequestType.getRequestTypeById(in.readInt());
		mContentType = in.readString();
		// Fills the existing mCategories instance, so when this is called on an object already in
		// use, its current list objects are reused.
		in.readStringList(mCategories);
		mPairedSeatNumber = in.readString();
		in.readStringList(mBlackListedMediaUris);
		in.readStringList(mMediaUris);
		mMediaResponseLimit = in.readInt();
		mPopularMediaResponseLimit = in.readInt();
		mRecommendedMediaResponseLimit = in.readInt();
		mMaxRating = in.readInt();
		mResponseFields = in.readString();
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The enum travels as its id and is rebuilt by getRequestTypeById on the reading side.
		dest.writeInt(mRequestType.getRequestTypeId());
		dest.writeString(mContentType);
		dest.writeStringList(mCategories);
		dest.writeString(mPairedSeatNumber);
		dest.writeStringList(mBlackListedMediaUris);
		dest.writeStringList(mMediaUris);
		dest.writeInt(mMediaResponseLimit);
		dest.writeInt(mPopularMediaResponseLimit);
		dest.writeInt(mRecommendedMediaResponseLimit);
		dest.writeInt(mMaxRating);
		dest.writeString(mResponseFields);
		
	}

	/**
	 * Lets the Parcel framework rebuild single instances and arrays of them when this class is
	 * unmarshalled.
	 */
	public static final Parcelable.Creator<RecommendationRequestParcelable> CREATOR = new Parcelable.Creator() {
		public RecommendationRequestParcelable createFromParcel(Parcel in) {
			return new RecommendationRequestParcelable(in);
		}

		public RecommendationRequestParcelable[] newArray(int size) {
			return new RecommendationRequestParcelable[size];
		}
	};

	//-- Getters and setters
	public RequestType getRequestType() {
		return mRequestType;
	}

	public void setRequestType(RequestType mRequestType) {
		this.mRequestType = mRequestType;
	}

	public String getContentType() {
		return mContentType;
	}

	public void setContentType(String mContentType) {
		this.mContentType = mContentType;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter the request.
	 */
	public List<String> getCategories() {
		return mCategories;
	}

	/**
	 * Sets the same field that getCategories returns, despite the different name.
	 */
	public void setMediaAttrCategories(List<String> categories) {
		this.mCategories = categories;
	}

	public String getPairedSeatNumber() {
		return mPairedSeatNumber;
	}

	public void setPairedSeatNumber(String pairedSeatNumber) {
		this.mPairedSeatNumber = pairedSeatNumber;
	}

    public List<String> getMediaUris() {
        return mMediaUris;
    }

    public void setMediaUris(List<String> mediaUris) {
        this.mMediaUris = mediaUris;
    }
    
    public int getMediaResponseLimit(){
    	return mMediaResponseLimit;
    }
    
    public void setMediaResponseLimit(int mediaResponseLimit){
    	mMediaResponseLimit = mediaResponseLimit;
    }

	public List<String> getBlackListedMediaUris() {
		return mBlackListedMediaUris;
	}

	public void setBlackListedMediaUris(List<String> blackListedMediaUris) {
		this.mBlackListedMediaUris = blackListedMediaUris;
	}
	public int getPopularMediaResponseLimit() {
		return mPopularMediaResponseLimit;
	}

	public void setPopularMediaResponseLimit(int mPopularMediaResponseLimit) {
		this.mPopularMediaResponseLimit = mPopularMediaResponseLimit;
	}

	public int getRecommendedMediaResponseLimit() {
		return mRecommendedMediaResponseLimit;
	}

	public void setRecommendedMediaResponseLimit(int mRecommendedMediaResponseLimit) {
		this.mRecommendedMediaResponseLimit = mRecommendedMediaResponseLimit;
	}

	public int getMaxRating() {
		return mMaxRating;
	}

	public void setMaxRating(int mMaxRating) {
		this.mMaxRating = mMaxRating;
	}
	public String getResponseFields() {
		return mResponseFields;
	}

	public void setResponseFields(String mResponseFields) {
		this.mResponseFields = mResponseFields;
	}

	@Override
	public String toString() {
		// Lists only request type, categories and paired seat; the other fields are left out of
		// the text.
		StringBuilder builder = new StringBuilder();
		builder.append("RecommendationRequestParcelable [ RequestType = ");
		builder.append(mRequestType);
		builder.append(" , Categories = ");
		builder.append(mCategories);
		builder.append(" , pairedSeatNumber = ");
		builder.append(mPairedSeatNumber);
		builder.append("]");
		return builder.toString();
	}
		
}
