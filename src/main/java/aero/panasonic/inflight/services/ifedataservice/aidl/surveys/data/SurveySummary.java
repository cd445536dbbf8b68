/*
 * Holds the summary of one survey: its id, title and long and short descriptions. Instances come
 * from a JSON object, where missing keys default to "" or -1, or from a Parcel. toJson writes the
 * same four keys back. Equality and hashing depend only on the survey id.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Class to represent a Survey Summary object
 *
 */
public class SurveySummary implements Parcelable {

    private String mLongDesc;
    private String mShortDesc;
    private Integer mSurveyId;
    private String mTitle;

    public static final Parcelable.Creator<SurveySummary> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new SurveySummary(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new SurveySummary[size];
        }
    };

    public SurveySummary(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order is id, title, long description, short description, matching writeToParcel; both
     * must change together.
     */
    public void readFromParcel(Parcel in) {
        mSurveyId = in.readInt();
        mTitle = in.readString();
        mLongDesc = in.readString();
        mShortDesc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeInt unboxes mSurveyId, so it must be non-null before writing.
        out.writeInt(mSurveyId);
        out.writeString(mTitle);
        out.writeString(mLongDesc);
        out.writeString(mShortDesc);
    }

    private static final String LONG_DESCRIPTION = "long_description";
    private static final String SHORT_DESCRIPTION = "short_description";
    private static final String SURVEY_ID = "survey_id";
    private static final String TITLE = "title";

    /**
     * Constructor to build from json
     * 
     * @param json
     *            the json containing summary info
     * @throws JSONException
     */
    public SurveySummary(JSONObject json) throws JSONException {
        // A null object is rejected with a JSONException instead of leaving fields unset.
        if (json == null) {
            throw new JSONException("null json object");

        }

        setLongDescription(json.optString(LONG_DESCRIPTION, ""));
        setShortDescription(json.optString(SHORT_DESCRIPTION, ""));
        // A missing "survey_id" yields -1, e.g. {"title": "Meals"} gives id -1, title "Meals" and
        // both descriptions "".
        setSurveyId(json.optInt(SURVEY_ID, -1));
        setTitle(json.optString(TITLE, ""));
    }

    private void setLongDescription(String longDesc) {
        this.mLongDesc = longDesc;
    }

    private void setShortDescription(String shortDesc) {
        this.mShortDesc = shortDesc;
    }

    private void setTitle(String title) {
        this.mTitle = title;
    }

    private void setSurveyId(int id) {
        this.mSurveyId = id;
    }

    /**
     * To get long description of survey
     * 
     * @return
     */
    public String getLongDescription() {
        return mLongDesc;
    }

    /**
     * To get short description of survey
     * 
     * @return
     */
    public String getShortDescription() {
        return mShortDesc;
    }

    /**
     * To get title of survey
     * 
     * @return
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * To get id of survey
     * 
     * @return
     */
    public int getSurveyId() {
        return mSurveyId;
    }

    /**
     * A method to create a JSONObject from SurveySummary
     * 
     * @return {@link JSONObject}
     * @throws JSONException
     */
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Keys are the ones the JSON constructor reads, so parsing this output restores the same
        // four values.
        json.put(LONG_DESCRIPTION, this.mLongDesc);
        json.put(SHORT_DESCRIPTION, this.mShortDesc);
        json.put(TITLE, this.mTitle);
        json.put(SURVEY_ID, this.mSurveyId);
        return json;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Both terms are the id's hash, so for id 7 the result is 31 * 7 + 7 = 224. mSurveyId must
        // be non-null, since hashCode is called on it directly.
        int result = mSurveyId.hashCode();
        result = prime * result + ((mSurveyId == null) ? 0 : mSurveyId.hashCode());

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof SurveySummary) {
            SurveySummary toCompare = (SurveySummary) o;
            // Compares ids only, matching hashCode; the argument's mSurveyId must be non-null.
            return toCompare.mSurveyId.equals(this.mSurveyId);

        }
        return false;
    }

}
