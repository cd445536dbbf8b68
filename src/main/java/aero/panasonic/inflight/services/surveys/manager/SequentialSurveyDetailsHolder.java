/*
 * Keeps the navigation state of one survey whose question collections are shown one at a time in
 * list order. The constructor loads the first collection. moveNext advances only when every
 * required question in the current collection has a saved answer, and it pushes the index it
 * leaves onto a stack that movePrevious pops to go back. isNextAvailable and isPreviousAvailable
 * report through listeners without moving. saveAnswer writes answers into the current collection's
 * questions, which later moveNext and isNextAvailable checks read.
 */
package aero.panasonic.inflight.services.surveys.manager;

import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyDetails;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestion;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveySavedAnswer;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.AbstractAnswerParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.SurveyRequestParcelable;
import aero.panasonic.inflight.services.surveys.request.SurveyGetNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyGetPreviousRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsNextRequest;
import aero.panasonic.inflight.services.surveys.request.SurveyIsPreviousRequest;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class SequentialSurveyDetailsHolder extends SurveyDetailsHolder {

    private static final String TAG = SequentialSurveyDetailsHolder.class.getSimpleName();
    private SurveyDetails surveyDetails;
    private Integer initialIndex = 0;
    /**
     * Starts at -1 so the constructor's pre-increment makes it 0. After that it only changes to
     * indexes that pass ifValidIndex, so it stays in step with currentCollection.
     */
    private Integer currentIndex = -1;

    private SurveyQuestionCollection currentCollection;
    /**
     * Holds the indexes of collections left by moveNext, with the most recent on top. Because
     * movePrevious pops it, going back retraces the path taken forward rather than stepping to
     * currentIndex - 1.
     */
    protected Stack<Integer> mVisitedQuestionStack;

    public SequentialSurveyDetailsHolder(SurveyDetails surveyDetails) {
        this.surveyDetails = surveyDetails;
        mVisitedQuestionStack = new Stack<>();
        // Needs at least one collection: with an empty list, get(0) throws and the holder cannot
        // be built.
        currentCollection = this.surveyDetails.getCollections().get(++currentIndex);
    }

    @Override
    public SurveyQuestionCollection getCurrentSurveyCollection() {
        Log.v(TAG, "getCurrentSurveyCollection: " + currentCollection);
        return currentCollection;
    }

    /**
     * Walks the questions in order. A required question whose saved answer is null or empty ends
     * the walk with false, and reaching the last position (measured against the current
     * collection's size) gives true. Example: with three questions where the second is required
     * and unanswered, the walk stops at index 1 and returns false. An empty collection never
     * enters the loop, so it also gives false.
     */
    private boolean isCollectionAnswered(SurveyQuestionCollection collection) {
        boolean ret = false;
        int index = 0;
        for (SurveyQuestion q : collection.getQuestions()) {
            if (q.getRequired() && (q.getSavedAnswer() == null || q.getSavedAnswer().isEmpty())) {
                break;
            }
            if (index == currentCollection.getQuestions().size() - 1) {
                ret = true;
                break;
            }
            index++;
        }
        return ret;
    }

    @Override
    protected void isPreviousAvailable(SurveyIsPreviousRequest.PreviousAvailabilityStatusReceivedListener previousAvailabilityStatusReceivedListener) {

        // Checks only whether a collection exists before the current index; it does not look at
        // the visited stack that movePrevious uses.
        if (ifValidIndex(surveyDetails.getCollections(), currentIndex - 1)) {
            previousAvailabilityStatusReceivedListener.onPreviousAvailabilityStatusReceived(true);
        } else {
            previousAvailabilityStatusReceivedListener.onPreviousAvailabilityStatusReceived(false);
        }

    }

    @Override
    protected void isNextAvailable(SurveyIsNextRequest.NextAvailabilityStatusReceivedListener nextAvailabilityStatusReceivedListener) {
        Log.v(TAG, "Is next Available: " + currentCollection.getQuestions());
        // Next is reported only when a following collection exists and the current one is
        // answered. On the last collection the answer is false whatever has been saved.
        if (ifValidIndex(surveyDetails.getCollections(), currentIndex + 1)) {
            if (isCollectionAnswered(currentCollection)) {
                nextAvailabilityStatusReceivedListener.onNextAvailabilityStatusReceived(true);
            } else {
                nextAvailabilityStatusReceivedListener.onNextAvailabilityStatusReceived(false);
            }
        } else {
            nextAvailabilityStatusReceivedListener.onNextAvailabilityStatusReceived(false);
        }


    }

    /**
     * Move current Index to next question
     *
     * @param nextQuestionReceivedListener Listener
     */
    @Override
    protected void moveNext(SurveyGetNextRequest.NextQuestionReceivedListener nextQuestionReceivedListener) {
        Log.v(TAG, "moveNext.. " + currentIndex);
        // With no collection after the current one, the survey is reported complete even if
        // required questions here are unanswered. Example: three collections and currentIndex 2
        // give index 3, which fails ifValidIndex.
        if (ifValidIndex(surveyDetails.getCollections(), currentIndex + 1)) {
            if (isCollectionAnswered(currentCollection)) {
                ++currentIndex;
                Log.v(TAG, " next  Available");
                Log.v(TAG, "Push to Stack.. " + (currentIndex - 1));
                // The index left behind is pushed after the increment, hence currentIndex - 1, so
                // that movePrevious can return to it.
                mVisitedQuestionStack.push(currentIndex - 1); // push the current question to stack
                currentCollection = surveyDetails.getCollections().get(currentIndex);
                nextQuestionReceivedListener.onNextQuestionReceived(currentIndex, currentCollection);
            } else {
                Log.v(TAG, "Return same question");
                // Required answers are missing, so the listener gets the unchanged index and
                // collection again instead of an error.
                currentCollection = surveyDetails.getCollections().get(currentIndex);
                nextQuestionReceivedListener.onNextQuestionReceived(currentIndex, currentCollection);
            }
        } else {
            Log.v(TAG, "Survey Completed");
            //next not available
            nextQuestionReceivedListener.onSurveyComplete();
        }
    }

    /**
     * Move to previous Question if available
     *
     * @param previousQuestionReceivedListener Listener
     */
    @Override
    protected void movePrevious(SurveyGetPreviousRequest.PreviousQuestionReceivedListener previousQuestionReceivedListener) {
        // An empty stack maps to -1, which ifValidIndex rejects, so a previous request on the
        // first collection reports completion instead of moving.
        int previousIndex = mVisitedQuestionStack.empty() ? -1 : mVisitedQuestionStack.pop();
        Log.v(TAG, "Pop from Stack.. " + previousIndex);
        if (ifValidIndex(surveyDetails.getCollections(), previousIndex)) {
            currentIndex = previousIndex;
            Log.v(TAG, "Index is: " + currentIndex);
            currentCollection = surveyDetails.getCollections().get(currentIndex);
            previousQuestionReceivedListener.onPreviousQuestionReceived(currentIndex, currentCollection);
        } else {
            previousQuestionReceivedListener.onSurveyComplete();
        }
    }

    @Override
    protected List<SurveyQuestion> getQuestions() {
        return currentCollection.getQuestions();
    }

    @Override
    protected void saveAnswer(SurveyRequestParcelable requestParcelable) {
        Log.v(TAG, "SaveAnswer: " + requestParcelable + ",  question size: " + currentCollection.getQuestions().size());
        // Only the current collection is searched, so an id belonging to another collection
        // matches nothing and its answer is dropped without notice.
        for (SurveyQuestion question : currentCollection.getQuestions()) {
            if (question.contains(requestParcelable.getQuestionId())) {
                // The match is made on the containing question; getQuestion then resolves the id
                // to the question that actually stores the answer.
                SurveyQuestion surveyQuestion = question.getQuestion(requestParcelable.getQuestionId());
                List<SurveySavedAnswer> savedAnswerList = new ArrayList<>();
                for (AbstractAnswerParcelable answerParcelable : requestParcelable.getAnswerParcelable()) {
                    savedAnswerList.add(new SurveySavedAnswer(answerParcelable));
                }
                // Replaces any earlier answers with one saved answer per answer parcelable. An
                // empty parcelable list stores an empty list, which isCollectionAnswered treats as
                // unanswered for a required question.
                surveyQuestion.setSavedAnswer(savedAnswerList);
                break;
            }
        }
    }
}
