/*
 * Defines the operations every survey navigation holder provides, plus a factory that picks the
 * implementation from a survey's flow value. SurveyManager reaches the navigation and save methods
 * through its request thread.
 */
package aero.panasonic.inflight.services.surveys.manager;

import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyDetails;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestion;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.SurveyRequestParcelable;
import aero.panasonic.inflight.services.surveys.request.SurveyGetNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyGetPreviousRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsPreviousRequest;

import java.util.List;

public abstract class SurveyDetailsHolder {

    /**
     * The flow is compared to SEQUENTIAL ignoring case, so any capitalisation of sequential gives
     * a SequentialSurveyDetailsHolder. Every other flow yields null.
     */
    public static SurveyDetailsHolder getSurvey(SurveyDetails surveyDetails) {
        SurveyDetailsHolder holder;
        if (surveyDetails.getFlow().equalsIgnoreCase(SurveyManager.SEQUENTIAL))
            holder = new SequentialSurveyDetailsHolder(surveyDetails);
        else
            holder = null;

        return holder;
    }

    protected SurveyDetailsHolder() {

    }

    /**
     * Bounds check shared by subclasses. Example: for a list of size 3, indexes 0 to 2 pass while
     * -1 and 3 fail; this is how navigation detects the start and the end.
     */
    protected boolean ifValidIndex(List collection, int index) {
        return (index >= 0) && (index < collection.size());
    }

    public abstract SurveyQuestionCollection getCurrentSurveyCollection();

    protected abstract void movePrevious(SurveyGetPreviousRequest.PreviousQuestionReceivedListener previousQuestionReceivedListener);

    protected abstract void moveNext(SurveyGetNextRequest.NextQuestionReceivedListener nextQuestionReceivedListener);

    protected abstract void isNextAvailable(SurveyIsNextRequest.NextAvailabilityStatusReceivedListener nextAvailabilityStatusReceivedListener);

    protected abstract void isPreviousAvailable(SurveyIsPreviousRequest.PreviousAvailabilityStatusReceivedListener previousAvailabilityStatusReceivedListener);

    protected abstract List<SurveyQuestion> getQuestions();

    protected abstract void saveAnswer(SurveyRequestParcelable requestParcelable);
}
