/*
 * Models one survey question with its answer choices, nested sub-questions and, optionally, saved
 * answers, and converts it to JSON, to a post payload and to an Android Parcel. Alongside the
 * lists it keeps a lookup map from question id to question, covering itself and its direct
 * sub-questions, which contains and getQuestion use. The map is rebuilt each time an instance is
 * created, from JSON or from a Parcel, with the question's own id inserted last. Saved answers are
 * set only through setSavedAnswer and are not part of the parcel layout.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyQuestion implements Parcelable {

    private static final String TAG = SurveyQuestion.class.getSimpleName();

    private static final String QUESTION_ID = "qid";
    private static final String QUESTION_TEXT = "question_text";
    private static final String QUESTION_TYPE = "question_type";
    private static final String IS_REQUIRED = "required";
    private static final String ANSWERS = "answers";
    private static final String SUB_QUESTIONS = "sub_questions";
    private static final String SAVED_ANSWER = "saved_answer";

    private Integer questionId;
    private String questionText;
    private String questionType;
    private boolean isRequired;
    private List<SurveyAnswer> answers;
    private ArrayList<SurveyQuestion> subQuestions;
    /**
     * Stays null until setSavedAnswer is called. Both JSON writers treat null as an empty array.
     */
    private List<SurveySavedAnswer> mSavedAnswer;
    /**
     * Covers only this question and its immediate sub-questions. For question 10 with
     * sub-questions 11 and 12, where 12 has sub-question 13, contains(13) is false. When ids
     * repeat, the last entry put is kept.
     */
    private HashMap<Integer, SurveyQuestion> mQuestionAggregate;

    @Override
    public int describeContents() {
        return 0;
    }

    public SurveyQuestion(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<SurveyQuestion> CREATOR = new Creator<SurveyQuestion>() {
        @Override
        public SurveyQuestion createFromParcel(Parcel in) {
            return new SurveyQuestion(in);
        }

        @Override
        public SurveyQuestion[] newArray(int size) {
            return new SurveyQuestion[size];
        }
    };

    /**
     * Must match writeToParcel's order: id, text, type, required flag as an int (1 means true),
     * answers, sub-questions.
     */
    public void readFromParcel(Parcel in) {
        questionId = in.readInt();
        questionText = in.readString();
        questionType = in.readString();
        isRequired = in.readInt() == 1;

        answers = new ArrayList<>();
        subQuestions = new ArrayList<>();
        in.readList(answers, SurveyAnswer.class.getClassLoader());
        in.readList(subQuestions, SurveyQuestion.class.getClassLoader());

        // The aggregate is not parcelled, so it is rebuilt here. Putting this question's id after
        // the loop makes this question win over any sub-question that shares its id.
        mQuestionAggregate = new HashMap<>();
        for (SurveyQuestion subQuestion : subQuestions) {
            mQuestionAggregate.put(subQuestion.getId(), subQuestion);
        }
        mQuestionAggregate.put(questionId, this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(questionId);
        dest.writeString(questionText);
        dest.writeString(questionType);
        dest.writeInt(isRequired ? 1 : 0);

        // Saved answers are not written, so a question rebuilt from the parcel has none.
        dest.writeList(answers);
        dest.writeList(subQuestions);
    }

    /**
     * A missing qid becomes -1, text and type become empty strings, and required becomes false.
     * Sub-questions are parsed recursively by this same constructor, and each builds its own
     * aggregate.
     */
    public SurveyQuestion(JSONObject questionJsonObject) throws JSONException {
        if (questionJsonObject == null) {
            throw new JSONException("null json object");
        }
        // Created first because addSubQuestions writes into it during the loop below.
        mQuestionAggregate = new HashMap<>();
        setId(questionJsonObject.optInt(QUESTION_ID, -1));
        setText(questionJsonObject.optString(QUESTION_TEXT, ""));
        setType(questionJsonObject.optString(QUESTION_TYPE, ""));
        setRequired(questionJsonObject.optBoolean(IS_REQUIRED, false));

        setAnswers(new ArrayList<>());
        JSONArray answersJsonArray = questionJsonObject.optJSONArray(ANSWERS);
        if (answersJsonArray != null) {
            for (int iterator = 0; iterator < answersJsonArray.length(); iterator++) {
                addAnswer(new SurveyAnswer(answersJsonArray.getJSONObject(iterator)));
            }
        }

        setSubQuestions(new ArrayList<>());
        JSONArray subQuestionsJsonArray = questionJsonObject.optJSONArray(SUB_QUESTIONS);
        if (subQuestionsJsonArray != null) {
            for (int iterator = 0; iterator < subQuestionsJsonArray.length(); iterator++) {
                addSubQuestions(new SurveyQuestion(subQuestionsJsonArray.getJSONObject(iterator)));
            }
        }
        // Put last so the question itself replaces any sub-question that reported the same id.
        // Several sub-questions missing qid all map to -1, and only the last one survives.
        mQuestionAggregate.put(questionId, this);
    }

    private void addSubQuestions(SurveyQuestion surveyQuestion) {
        subQuestions.add(surveyQuestion);
        mQuestionAggregate.put(surveyQuestion.getId(), surveyQuestion);
    }

    private void addAnswer(SurveyAnswer surveyAnswer) {
        answers.add(surveyAnswer);
    }

    /**
     * Writes both the saved answers, under saved_answer, and the answer choices, under answers.
     * Any element's JSONException propagates.
     */
    JSONObject toJson() throws JSONException {
        JSONObject questionJsonObject = new JSONObject();

        questionJsonObject.put(QUESTION_ID, questionId);
        questionJsonObject.put(QUESTION_TEXT, questionText);
        questionJsonObject.put(QUESTION_TYPE, questionType);
        questionJsonObject.put(IS_REQUIRED, isRequired);

        JSONArray savedAnswersJsonArray = new JSONArray();
        if (mSavedAnswer != null) {
            for (SurveySavedAnswer savedAnswer : mSavedAnswer) {
                savedAnswersJsonArray.put(savedAnswer.toJson());
            }
        }
        questionJsonObject.put(SAVED_ANSWER, savedAnswersJsonArray);

        JSONArray answersJsonArray = new JSONArray();
        for (SurveyAnswer answer : answers) {
            answersJsonArray.put(answer.toJson());
        }
        questionJsonObject.put(ANSWERS, answersJsonArray);

        JSONArray subQuestionsJsonArray = new JSONArray();
        for (SurveyQuestion subQuestion : subQuestions) {
            subQuestionsJsonArray.put(subQuestion.toJson());
        }
        questionJsonObject.put(SUB_QUESTIONS, subQuestionsJsonArray);

        return questionJsonObject;

    }

    /**
     * Post form: the saved answers, each formatted with this question's type, take the place of
     * the answer choices under the answers key, and no saved_answer key is written. Sub-questions
     * are nested in their toJson form.
     */
    JSONObject toPostJson() throws JSONException {
        JSONObject questionJsonObject = new JSONObject();

        questionJsonObject.put(QUESTION_ID, questionId);
        questionJsonObject.put(QUESTION_TEXT, questionText);
        questionJsonObject.put(QUESTION_TYPE, questionType);
        questionJsonObject.put(IS_REQUIRED, isRequired);

        JSONArray savedAnswersJsonArray = new JSONArray();
        if (mSavedAnswer != null) {
            for (SurveySavedAnswer savedAnswer : mSavedAnswer) {
                savedAnswersJsonArray.put(savedAnswer.toPostJson(questionType));
            }
        }
        questionJsonObject.put(ANSWERS, savedAnswersJsonArray);

        JSONArray subQuestionsJsonArray = new JSONArray();
        for (SurveyQuestion subQuestion : subQuestions) {
            subQuestionsJsonArray.put(subQuestion.toJson());
        }
        questionJsonObject.put(SUB_QUESTIONS, subQuestionsJsonArray);
        return questionJsonObject;
    }

    public Integer getId() {
        return questionId;
    }

    public void setId(Integer id) {
        questionId = id;
    }

    public String getType() {
        return questionType;
    }

    public void setType(String type) {
        questionType = type;
    }

    public String getText() {
        return questionText;
    }

    public void setText(String text) {
        questionText = text;
    }

    public boolean getRequired() {
        return isRequired;
    }

    public void setRequired(boolean isRequired) {
        this.isRequired = isRequired;
    }

    public List<SurveyAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<SurveyAnswer> answers) {
        this.answers = answers;
    }

    public List<SurveyQuestion> getSubQuestions() {
        return subQuestions;
    }

    public void setSubQuestions(ArrayList<SurveyQuestion> subQuestions) {
        this.subQuestions = subQuestions;
    }

    public List<SurveySavedAnswer> getSavedAnswer() {
        return mSavedAnswer;
    }

    public void setSavedAnswer(List<SurveySavedAnswer> savedAnswer) {
        this.mSavedAnswer = savedAnswer;
    }

    /**
     * Autoboxes the id and checks the aggregate, so it finds only this question or a direct
     * sub-question.
     */
    public boolean contains(int questionId) {
        return mQuestionAggregate.containsKey(questionId);
    }

    /**
     * Returns null when the id belongs neither to this question nor to a direct sub-question;
     * deeper descendants are not found.
     */
    public SurveyQuestion getQuestion(int questionId) {
        //Return itself when the id is its own
        if (this.questionId == questionId) {
            return this;
        } else {
            //get question object if found from the aggregate else null
            return mQuestionAggregate.containsKey(questionId)
                    ? mQuestionAggregate.get(questionId) : null;
        }
    }

    @Override
    public String toString() {
        // Sub-questions print recursively through their own toString, and saved answers print as
        // null when never set.
        return new StringBuilder()
                .append("QuestionId: ")
                .append(questionId)
                .append(", SubQuestions: ")
                .append(subQuestions)
                .append(", Saved answers: ")
                .append(mSavedAnswer)
                .toString();
    }
}
