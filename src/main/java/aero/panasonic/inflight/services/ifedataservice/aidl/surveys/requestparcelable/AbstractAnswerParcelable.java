/*
 * Carries one survey answer across a process boundary as an Android Parcelable: an answer id, its
 * text and an optional free-form text for an "other" choice. writeToParcel and readFromParcel
 * handle the three fields in the same order, an int then two strings. The Parcel constructor,
 * which CREATOR uses, hands straight to readFromParcel.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class AbstractAnswerParcelable implements Parcelable {

    private int mAnswerId;
    private String mText;
    private String mOtherText; // In case of other option(Ex. other(Specify))

    public AbstractAnswerParcelable(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The other-text field stays null here; set it with setOtherAnswerText when the answer needs
     * one.
     */
    public AbstractAnswerParcelable(int answerId, String answerText) {
        mAnswerId = answerId;
        mText = answerText;

    }

    public static final Parcelable.Creator<AbstractAnswerParcelable> CREATOR = new Parcelable.Creator() {
        public AbstractAnswerParcelable createFromParcel(Parcel parcel) {
            return new AbstractAnswerParcelable(parcel);
        }

        public AbstractAnswerParcelable[] newArray(int i) {
            return new AbstractAnswerParcelable[i];
        }
    };

    /**
     * Returns 0 because the object holds no file descriptors to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The read order must match writeToParcel exactly; swapping either side would load the answer
     * text into the other-text field and the other way round.
     */
    public void readFromParcel(Parcel in) {
        mAnswerId = in.readInt();
        mText = in.readString();
        mOtherText = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAnswerId);
        dest.writeString(mText);
        dest.writeString(mOtherText);

    }

    public int getAnswerId() {
        return mAnswerId;
    }

    public void setAnswerId(int mAnswerId) {
        this.mAnswerId = mAnswerId;
    }

    public String getAnswerText() {
        return mText;
    }

    public void setAnswerText(String mText) {
        this.mText = mText;
    }

    public String getOtherAnswerText() {
        return mOtherText;
    }

    public void setOtherAnswerText(String mOtherText) {
        this.mOtherText = mOtherText;
    }

    @Override
    public String toString() {
        StringBuilder build = new StringBuilder();
        build.append("AbstractAnswerParcelable [ ");
        build.append("AnswerId = ");
        build.append(mAnswerId);
        build.append(" Text = ");
        build.append(mText);
        build.append(" OtherText = ");
        build.append(mOtherText);
        build.append("]");
        return build.toString();
    }
}
