package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Surveys keyed by survey id, in the order they appear in the response's "data" array. This class
 * is not Parcelable itself; getParcelableMap gives a form that is.
 */
public class SurveyDetailsList {

    private static final String TAG = SurveyDetailsList.class.getSimpleName();

    private static final String DATA = "data";

    private LinkedHashMap surveyDetailsMap;

    /**
     * A missing "data" array gives an empty map. With a duplicate survey id the later survey
     * replaces the value. LinkedHashMap keeps the position of the first insertion.
     */
    public SurveyDetailsList(JSONObject responseJsonObject) throws JSONException {
        if (responseJsonObject == null) {
            throw new JSONException("null json object");
        }
        JSONArray dataJsonArray = responseJsonObject.optJSONArray(DATA);
        setSurveyDetailsList(new LinkedHashMap<Integer, SurveyDetails>());
        if (dataJsonArray != null) {
            for (int iterator = 0; iterator < dataJsonArray.length(); iterator++) {
                SurveyDetails surveyDetails = new SurveyDetails(dataJsonArray.getJSONObject(iterator));
                Log.v(TAG, "addSurveyDetails: ".concat(String.valueOf(surveyDetails.getSurveyId())));
                surveyDetailsMap.put(surveyDetails.getSurveyId(), surveyDetails);
            }
        }
    }

    public void setSurveyDetailsList(LinkedHashMap<Integer, SurveyDetails> surveyDetailsMap) {
        this.surveyDetailsMap = surveyDetailsMap;
    }

    public Map<Integer, SurveyDetails> getSurveyDetailsList() {
        Log.v(TAG, "getSurveyDetailsList: " + surveyDetailsMap.toString());
        return surveyDetailsMap;
    }

    /**
     * The wrapper holds this same map rather than a copy, so later changes to the map show through
     * it.
     */
    public ParcelableMap getParcelableMap() {
        return new ParcelableMap(surveyDetailsMap);
    }

    /**
     * Iterates in insertion order, so the "data" array keeps the response order. On a JSON error
     * the object is returned without "data".
     */
    public JSONObject toJson() {
        JSONObject surveysListJsonObject = new JSONObject();
        try {
            JSONArray surveyDetailsJsonArray = new JSONArray();
            for (Integer surveyId : (Set<Integer>) surveyDetailsMap.keySet()) {
                SurveyDetails surveyDetails = (SurveyDetails) surveyDetailsMap.get(surveyId);
                surveyDetailsJsonArray.put(surveyDetails.toJson());
            }
            surveysListJsonObject.put(DATA, surveyDetailsJsonArray);
        } catch (JSONException ex) {
            Log.exception(ex);
        }
        return surveysListJsonObject;
    }

    @Override
    public int hashCode() {
        return (null == surveyDetailsMap ? 0 : surveyDetailsMap.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SurveyDetailsList
                && ((SurveyDetailsList) obj).surveyDetailsMap.equals(surveyDetailsMap);
    }

    /**
     * Parcel layout: the entry count, then for each entry the int key followed by the parcelled
     * SurveyDetails.
     */
    public static class ParcelableMap implements Parcelable {

        private Map<Integer, SurveyDetails> parcelableSurveyDetailsMap;

        ParcelableMap(Map<Integer, SurveyDetails> surveyDetailsList) {
            parcelableSurveyDetailsMap = surveyDetailsList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public ParcelableMap(Parcel in) {
            readFromParcel(in);
        }

        public static final Creator<ParcelableMap> CREATOR = new Creator<ParcelableMap>() {
            @Override
            public ParcelableMap createFromParcel(Parcel in) {
                return new ParcelableMap(in);
            }

            @Override
            public ParcelableMap[] newArray(int size) {
                return new ParcelableMap[size];
            }
        };

        //Restores the map from the `Parcel` by recreating the objects stored inside the parcel
        //Important: Map entries are restored in the same order in which they were added to parcel
        public void readFromParcel(Parcel in) {
            //Get the number of entries stored in Map data field
            int entryCounter = in.readInt();

            //Pre allocate required memory for Map
            parcelableSurveyDetailsMap = new LinkedHashMap<>(entryCounter);

            //Create SurveyDetails objects inside Map from parcel
            for (int iterator = 0; iterator < entryCounter; iterator++) {
                // Java evaluates arguments left to right, so the key is read before the value,
                // matching writeToParcel. Swapping the two arguments breaks the format.
                parcelableSurveyDetailsMap.put(
                        in.readInt(),
                        in.readParcelable(SurveyDetails.class.getClassLoader()));
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            //To obtain the size of map i.e the number of entries(key and value pairs)
            int entrySize = parcelableSurveyDetailsMap.size();
            // The count comes first so readFromParcel knows how many pairs follow; a count of zero
            // yields an empty map.
            dest.writeInt(entrySize);

            //Set of the map's key_value pair objects(entry objects)
            Set<Map.Entry<Integer, SurveyDetails>> entries = parcelableSurveyDetailsMap.entrySet();

            // Iterates over the <key, value> pair of the map
            for (Map.Entry<Integer, SurveyDetails> entry : entries) {
                //Returns key from each iteration and write it
                dest.writeInt(entry.getKey());

                //Returns values from each iteration and write it
                dest.writeParcelable(entry.getValue(), flags);
            }
        }

        public Map<Integer, SurveyDetails> getSurveyDetailsMap() {
            return parcelableSurveyDetailsMap;
        }
    }
}
