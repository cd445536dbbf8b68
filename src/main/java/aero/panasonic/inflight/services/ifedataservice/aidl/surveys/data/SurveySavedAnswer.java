package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.AbstractAnswerParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stored answer: its id, the displayed text and the "other" text. Carried across processes as a
 * Parcel and persisted as JSON.
 */
public class SurveySavedAnswer implements Parcelable {
    private static final String TAG = SurveySavedAnswer.class.getSimpleName();

    public static final Parcelable.Creator<SurveySavedAnswer> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new SurveySavedAnswer(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new SurveySavedAnswer[size];
        }
    };

    public SurveySavedAnswer(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match writeToParcel: id, text, other.
     */
    public void readFromParcel(Parcel in) {
        answerId = in.readInt();
        answerText = in.readString();
        answerOther = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(answerId);
        out.writeString(answerText);
        out.writeString(answerOther);
    }

    private static final String ANSWER_ID = "answer_id";
    private static final String ANSWER_TEXT = "answer_text";
    private static final String ANSWER_OTHER = "answer_other";

    private int answerId;
    private String answerText;
    private String answerOther;

    /**
     * Construct a SurveySavedAnswer from the input JSON.
     * 
     * 
     * @param json
     *            a JSONObject containing the answer's content.
     * @throws JSONException
     *             if a problem occurred creating the object from the JSON, particularly
     *             if the input json is null.
     */
    SurveySavedAnswer(JSONObject json) throws JSONException {
        // A null input is reported as a JSONException, so callers handle a single exception type.
        if (json == null) {
            throw new JSONException("null json object");

        }
        // Missing keys give an id of -1 and empty strings.
        setAnswerId(json.optInt(ANSWER_ID, -1));
        setText(json.optString(ANSWER_TEXT, ""));
        setAnswerOther(json.optString(ANSWER_OTHER, ""));
    }

    /**
     * Constructor to create a survey answer from query (internal use)
     * 
     * @param id
     *            the id of the answer
     * @param answerText
     *            the text of the answer
     */
    SurveySavedAnswer(int id, String answerText, String otherAnswer) {
        // Values are stored as given, with no null checks.
        this.answerId = id;
        this.answerText = answerText;
        this.answerOther = otherAnswer;
    }


    public SurveySavedAnswer(AbstractAnswerParcelable ans) {
        this.answerId = ans.getAnswerId();
        this.answerText = ans.getAnswerText();
        this.answerOther = ans.getOtherAnswerText();
    }

    /**
     * Set the text of the answer to given text
     * 
     * @param text
     *            the text to update
     */
    private void setText(String text) {
        this.answerText = text;
    }

    /**
     * Set the id of the answer to given id
     * 
     * @param id
     *            the id of the answer to be assigned
     */
    private void setAnswerId(int id) {
        this.answerId = id;
    }

    /**
     * Set the other answer for the question
     * 
     * @param otherAnswer
     *            the other answer
     * 
     */
    private void setAnswerOther(String otherAnswer) {
        this.answerOther = otherAnswer;
    }

    /**
     * A method to create json from {@link SurveySavedAnswer}
     * 
     * @return {@link JSONObject}
     * @throws JSONException
     */
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(ANSWER_ID, this.answerId);
        json.put(ANSWER_TEXT, this.answerText);
        json.put(ANSWER_OTHER, this.answerOther);
        return json;
    }

    /**
     * A method to create json from {@link SurveySavedAnswer} for POSTing
     * 
     * @param aQuestionType the type of question
     * @return json representation of the answer, formatted for posting
     * @throws JSONException
     */
    JSONObject toPostJson(String aQuestionType) throws JSONException {
        // answer_id is always present. The other field depends on the question type.
        JSONObject json = new JSONObject();
        json.put(ANSWER_ID, this.answerId);

        // the type of question will determine the correct answer field
        switch(aQuestionType) {
            case "mcqOther" :
                //intentional fall-through
            case "mcqOtherMany" :
                json.put(ANSWER_TEXT, this.answerOther);
                break;
            case "freeTextResponse" :
                json.put(ANSWER_OTHER, this.answerOther);
                break;
            case "ordinalResponse" :
                json.put(ANSWER_TEXT, this.answerOther);
                break;
        }

        return json;
    }
    
    /**
     * Return the answer id of this answer
     * 
     * @return Integer
     */
    public Integer getAnswerId() {
        // Boxes the primitive id, so this never returns null.
        return this.answerId;
    }

    /**
     * Return the answer text for this answer(the display input captured)
     * 
     * @return String
     */
    public String getText() {
        return this.answerText;
    }

    /**
     * Return the other answer for this answer
     * 
     * @return String
     */
    public String getAnswerOther() {
        return this.answerOther;
    }

    @Override
    public String toString() {
        StringBuilder ansString = new StringBuilder();
        ansString.append("AnswerId: " + this.answerId);
        ansString.append(", Answer text: " + this.answerText);
        ansString.append(", Answer Other: " + this.answerOther);

        return ansString.toString();
    }

}
