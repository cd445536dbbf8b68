/*
 * Wraps the list of available surveys as SurveyDetails entries, built from the "data" array of a
 * JSON object or from a Parcel. toJson writes the entries back under the same "data" key. Equality
 * and hashing delegate to the list itself.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Class to represent a Survey Summary List, that contains a list of available surveys
 *
 */
public class SurveySummaryList implements Parcelable {

    private List<SurveyDetails> mSurveySummaryList;

    public static final Parcelable.Creator<SurveySummaryList> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new SurveySummaryList(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new SurveySummaryList[size];
        }
    };

    public SurveySummaryList(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The list is replaced with a fresh ArrayList, which readList fills with the stored entries
     * using the class loader passed here.
     */
    public void readFromParcel(Parcel in) {
        mSurveySummaryList = new ArrayList<>();
        in.readList(mSurveySummaryList, SurveySummary.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeList(mSurveySummaryList);
    }

    private static final String DATA = "data";

    /**
     * To build from json
     * 
     */
    public SurveySummaryList(JSONObject json) throws JSONException {
        // A null object is rejected; past this check the constructor always leaves a non-null
        // list, empty when "data" is missing.
        if (json == null) {
            throw new JSONException("null json object");

        }

        JSONArray dataArray = json.optJSONArray(DATA);
        setSurveySummaryList(new ArrayList<SurveyDetails>());
        if (dataArray != null) {
            for (int i = 0; i < dataArray.length(); i++) {

                // getJSONObject throws JSONException for a non-object element, and that exception
                // leaves the constructor.
                SurveyDetails surveySummary = new SurveyDetails(dataArray.getJSONObject(i));
                addSurveySummary(surveySummary);
            }
        }
    }

    /**
     * Stores the given list reference, so the caller and this instance share it.
     */
    public void setSurveySummaryList(ArrayList<SurveyDetails> optJSONArray) {
        this.mSurveySummaryList = optJSONArray;

    }

    public List<SurveyDetails> getSurveySummaryList() {
        return this.mSurveySummaryList;
    }

    private void addSurveySummary(SurveyDetails surveySummary) {
        mSurveySummaryList.add(surveySummary);
    }
    /**
     * A method to create a JSONObject from SurveySummaryList
     * 
     * @return {@link JSONObject}
     */
    public JSONObject toJson()  {
        JSONObject json = new JSONObject();
        try {
            // The array is put only after the loop, so if a JSONException is raised while
            // building, the error is logged and the result has no "data" key.
            JSONArray synopsisList = new JSONArray();
            for (SurveyDetails survey : mSurveySummaryList) {
                synopsisList.put(survey.toJson());
                
            }
            json.put(DATA, synopsisList);
        }catch (JSONException exception) {
            Log.exception(exception);
            
        }
        
        return json;
    }

    @Override
    public int hashCode() {
        // List.hashCode combines each entry's hash in order; a null list hashes to 0.
        return mSurveySummaryList == null ? 0 : mSurveySummaryList.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof SurveySummaryList) {
            SurveySummaryList toCompare = (SurveySummaryList) o;
            // Lists are equal when they hold equal entries in the same order; the argument's list
            // must be non-null.
            return toCompare.mSurveySummaryList.equals(this.mSurveySummaryList);

        }
        return false;
    }

}
