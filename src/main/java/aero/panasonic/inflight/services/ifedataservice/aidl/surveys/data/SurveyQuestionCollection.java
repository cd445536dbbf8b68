/*
 * Holds one survey question collection: an id, display text, the id of the default next collection
 * and an ordered list of SurveyQuestion entries. It is built either from a JSON object, where each
 * element of the "questions" array becomes a SurveyQuestion, or from a Parcel written by
 * writeToParcel. toJson turns it back into the same JSON shape, and toPostJson turns it into an
 * array of per-question answer payloads. Equality and hashing use only the collection id.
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
 * Class to represent a Survey Question Collection, each question collection contains a collection
 * of questions
 *
 */
public class SurveyQuestionCollection implements Parcelable {
    /** The collection id for this question collection */
    private Integer collectionId;

    /** The collection's text */
    private String collectionText;

    /** The default collection id to navigate to next */
    private Integer defaultNextCollectionId;

    /** A list of questions related to this question collection */
    protected List<SurveyQuestion> questions;

    // keys to parse the json
    private static final String COLLECTION_ID = "cid";
    private static final String COLLECTION_TEXT = "collection_text";
    private static final String DEFAULT_NEXT_COLLECTION_ID = "default_next_collection_id";
    private static final String QUESTIONS = "questions";

    public static final Parcelable.Creator<SurveyQuestionCollection> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new SurveyQuestionCollection(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new SurveyQuestionCollection[size];
        }
    };

    public SurveyQuestionCollection(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the order writeToParcel writes: id, text, default next id, then the question list.
     * Changing either side alone misaligns every later field.
     */
    public void readFromParcel(Parcel in) {
        collectionId = in.readInt();
        collectionText = in.readString();
        defaultNextCollectionId = in.readInt();

        questions = new ArrayList<>();
        in.readList(questions, SurveyQuestion.class.getClassLoader());

    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeInt unboxes the Integer fields, so both ids must be non-null here; an instance
        // built from a null JSON object leaves them null.
        out.writeInt(collectionId);
        out.writeString(collectionText);
        out.writeInt(defaultNextCollectionId);
        out.writeList(questions);
    }

    /**
     * Constructor which takes json and create an object of SurveyQuestionCollection  
     * @param obj if null then it won't be parsed and member variables will have default value  
     */
    public SurveyQuestionCollection(JSONObject obj) {
        // With a null object no field is set, so the ids, text and question list all stay null.
        if (obj != null) {
            try {
                // Missing keys fall back to defaults, e.g. {"cid": 4} gives id 4, text "" and
                // default next id -1.
                setQuestionCollectionId(obj.optInt(COLLECTION_ID, -1));
                setCollectionText(obj.optString(COLLECTION_TEXT, ""));
                setDefaultNextCollectionId(obj.optInt(DEFAULT_NEXT_COLLECTION_ID, -1));

                // The list is created before parsing, so a missing "questions" array leaves an
                // empty list rather than null.
                setQuestions(new ArrayList<SurveyQuestion>());
                JSONArray questionArray = obj.optJSONArray(QUESTIONS);
                if (questionArray != null) {
                    for (int i = 0; i < questionArray.length(); i++) {
                        // getJSONObject throws JSONException for a non-object element; the catch
                        // below logs it and keeps the questions already added.
                        SurveyQuestion question = new SurveyQuestion(questionArray.getJSONObject(i));
                        addQuestion(question);
                    }
                }

            } catch (JSONException exception) {
                Log.exception(exception);

            }
        }
    }

    public int getQuestionCollectionId() {
        return collectionId;
    }

    private void setQuestionCollectionId(int id) {
        collectionId = id;
    }

    public List<SurveyQuestion> getQuestions() {
        return questions;
    }

    private void setQuestions(ArrayList<SurveyQuestion> questionList) {
        questions = questionList;
    }

    private void setCollectionText(String text) {
        collectionText = text;
    }

    public String getCollectionText() {
        return collectionText;
    }

    /**
     * @param question
     *            Adds a question to the current list of questions
     */
    private void addQuestion(SurveyQuestion question) {
        this.questions.add(question);
    }

    public Integer getDefaultNextCollectionId() {
        return defaultNextCollectionId;
    }

    private void setDefaultNextCollectionId(int id) {
        defaultNextCollectionId = id;
    }

    /**
     * Creates a JSON object from the objects member variables
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(COLLECTION_ID, collectionId);
            jsonObject.put(COLLECTION_TEXT, collectionText);
            jsonObject.put(DEFAULT_NEXT_COLLECTION_ID, defaultNextCollectionId);
            
            JSONArray jsonQuestions = new JSONArray();
            // Needs a non-null question list; each entry is serialized with its own toJson, in
            // list order.
            for (SurveyQuestion question : questions) {
                jsonQuestions.put(question.toJson());
            }
            jsonObject.put(QUESTIONS, jsonQuestions);
            
        } catch (JSONException exception) {
            Log.exception(exception);
        }
        return jsonObject;
    }

    /**
     * Generates the json payload for posting the answers to the questions
     * 
     */
    public JSONArray toPostJson() {
        // One entry per question in list order; on a JSONException the error is logged and only
        // the entries put before it are returned.
        JSONArray jsonArray = new JSONArray();
        try {
            for (SurveyQuestion question : questions) {
                jsonArray.put(question.toPostJson());
            }

        } catch (JSONException exception) {
            Log.exception(exception);
        }

        return jsonArray;
    }

    @Override
    public int hashCode() {
        // The result is 31 * 0 + the id's hash, which for an Integer is the id itself, so id 12
        // gives 12.
        final int prime = 31;
        int result = 0;
        result = prime * result + collectionId.hashCode();

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof SurveyQuestionCollection) {
            SurveyQuestionCollection collection = (SurveyQuestionCollection) o;
            // Only ids are compared, so collections with the same id but different text or
            // questions are equal; the argument's id must be non-null.
            return collection.collectionId.equals(collectionId);
        }

        return false;
    }

    @Override
    public String toString() {
        StringBuilder questionCollectionString = new StringBuilder();
        questionCollectionString.append("CollectionId: " + collectionId);
        questionCollectionString.append(", Questions: " + questions);

        return questionCollectionString.toString();
    }
}
