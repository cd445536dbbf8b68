/*
 * Bundles the answers for one survey question into a Parcelable: survey, collection and question
 * ids plus a list of answer parcelables. A Parcel is written as three ints followed by the list
 * and read back in the same order through the Parcel constructor, which CREATOR uses. The answers
 * go through writeList and readList, so each element is flattened as a value and rebuilt with
 * AbstractAnswerParcelable's class loader.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SurveyRequestParcelable implements Parcelable {

    /**
     * When built from a Parcel, the list field has no initializer and is still null here, so
     * readFromParcel creates a fresh list before filling it.
     */
    public SurveyRequestParcelable(Parcel in) {
        readFromParcel(in);
    }

    private int mSurveyId;
    private int mCollectionId;
    private int mQuestionId;
    private List<AbstractAnswerParcelable> mAnswerParcelableList;

    public SurveyRequestParcelable(int surveyId, int collectionId, int questionId,
            List<AbstractAnswerParcelable> answerParcelableList) {
        mSurveyId = surveyId;
        mCollectionId = collectionId;
        mQuestionId = questionId;
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // up in what gets written.
        mAnswerParcelableList = answerParcelableList;

    }

    public static final Parcelable.Creator<SurveyRequestParcelable> CREATOR = new Parcelable.Creator() {
        public SurveyRequestParcelable createFromParcel(Parcel parcel) {
            return new SurveyRequestParcelable(parcel);
        }

        public SurveyRequestParcelable[] newArray(int i) {
            return new SurveyRequestParcelable[i];
        }
    };

    public void readFromParcel(Parcel in) {
        mSurveyId = in.readInt();
        mCollectionId = in.readInt();
        mQuestionId = in.readInt();
        // readList adds into the given list, so it must exist
        if (mAnswerParcelableList == null) {
            mAnswerParcelableList = new ArrayList<AbstractAnswerParcelable>();
        }
        // readList appends, so calling readFromParcel on an object that already holds answers
        // keeps the old ones ahead of the newly read ones.
        in.readList(mAnswerParcelableList, AbstractAnswerParcelable.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSurveyId);
        dest.writeInt(mCollectionId);
        dest.writeInt(mQuestionId);
        // Every element must be a type Parcel can write; AbstractAnswerParcelable qualifies
        // because it is Parcelable.
        dest.writeList(mAnswerParcelableList);
    }

    public int getSurveyId() {
        return mSurveyId;
    }

    public void setSurveyId(int mSurveyId) {
        this.mSurveyId = mSurveyId;
    }

    public int getCollectionId() {
        return mCollectionId;
    }

    public void setCollectionId(int mCollectionId) {
        this.mCollectionId = mCollectionId;
    }

    public int getQuestionId() {
        return mQuestionId;
    }

    public void setQuestionId(int mQuestionId) {
        this.mQuestionId = mQuestionId;
    }

    /**
     * Returns the live list, so edits by the caller change this request.
     */
    public List<AbstractAnswerParcelable> getAnswerParcelable() {
        return mAnswerParcelableList;
    }

    public void setAnswerParcelable(List<AbstractAnswerParcelable> mAnswerParcelable) {
        this.mAnswerParcelableList = mAnswerParcelable;
    }

    @Override
    public String toString() {
        StringBuilder build = new StringBuilder();
        build.append("SurveyrequestParcelable [ ");
        build.append("SurveyId = ");
        build.append(mSurveyId);
        build.append(" , CollectionId = ");
        build.append(mCollectionId);
        build.append(" , QuestionId = ");
        build.append(mQuestionId);
        build.append(" , answer = ");
        build.append(mAnswerParcelableList);
        build.append("]");
        return build.toString();
    }
}
