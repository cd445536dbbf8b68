/*
 * Walks survey 7 through the surveys service returned by the data service's requestService,
 * against the shared air server. Each test first loads the survey in English for client 6 and
 * takes that reply off the queue. Navigation calls then answer through the callback, so every call
 * is followed by received() before the next one, which keeps calls and replies paired on the
 * single queue. The first page holds a required question. Next stays unavailable until an answer
 * is saved; after that, next and previous move between the two pages, and a further next at the
 * end reports completed.
 */
package aero.panasonic.inflight.services.surveys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.ISurveysCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.ISurveysService;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.AbstractAnswerParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.requestparcelable.SurveyRequestParcelable;
import aero.panasonic.inflight.services.service.IfeDataService;
import aero.panasonic.inflight.services.surveys.manager.SurveyManager;

import airserver.SharedAirServer;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A survey loaded from the air server stand-in and walked through the binder that the data
 * service's requestService hands out.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveysServiceTest {


    /**
     * Success Bundles and Integer error codes from the callback, in arrival order.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    @Before
    public void startAirServer() throws Exception {
        // Called before every test, inside the Robolectric sandbox.
        SharedAirServer.startOnce();
    }

    @AfterClass
    public static void stopAirServer() {
        SharedAirServer.stop();
    }

    private Bundle received() throws InterruptedException {
        Object result = results.poll(30, TimeUnit.SECONDS);
        // An Integer error code fails here, with the code as the message.
        assertTrue(String.valueOf(result), result instanceof Bundle);
        return (Bundle) result;
    }

    /** Binds the surveys service for client 6 and loads survey 7 in English. */
    private ISurveysService surveySevenLoaded() throws Exception {
        IfeDataService dataService = Robolectric.setupService(IfeDataService.class);
        IDataApi api = IDataApi.Stub.asInterface(dataService.onBind(new Intent()));
        // SURVEYS_SERVICE selects the surveys binder, and asInterface gives its local stub.
        ISurveysService surveys = ISurveysService.Stub.asInterface(api.requestService("com.example.app", "SURVEYS_SERVICE"));
        surveys.registerSurveysCallback(6, new ISurveysCallback.Stub() {
            // The ready signal is not waited on. The tests wait for the load reply instead.
            @Override
            public void onSurveysServiceReady() {
            }

            @Override
            public void onSurveyRequestSuccess(String reqID, Bundle response) {
                results.add(response);
            }

            @Override
            public void onSurveyRequestError(String reqID, int errorCode) {
                results.add(errorCode);
            }
        });
        Bundle load = new Bundle();
        load.putString("SURVEY_LANG", "eng");
        // Survey ids are passed as a list, here holding only 7.
        load.putIntegerArrayList("SURVEY_IDS", new ArrayList<>(Collections.singletonList(7)));
        surveys.sendSurveyRequest(load, 6);
        // Takes the load reply off the queue so it is not read as the first navigation answer.
        received();
        return surveys;
    }

    @Test
    public void aRequiredAnswerOpensTheNextPagePreviousGoesBackAndTheAnswersAreSubmitted() throws Exception {
        ISurveysService surveys = surveySevenLoaded();

        Bundle survey = new Bundle();
        // Navigation calls name the survey by SURVEY_ID in a bundle.
        survey.putInt(SurveyManager.SURVEY_ID, 7);
        // getQuestions answers directly, with no callback. Page 0 is question collection 1.
        assertEquals(1, surveys.getQuestions(survey, 0).getQuestionCollectionId());

        // Before any answer is saved, next is unavailable and getNext stays at index 0.
        surveys.isNextAvailable(survey, 6);
        assertEquals(false, received().getBoolean("data"));
        surveys.getNext(survey, 6);
        assertEquals(0, received().getInt("current_index"));

        // Saves the answer "Yes" for survey 7, collection 1. No reply is read from the queue
        // afterwards.
        surveys.saveAnswers(new SurveyRequestParcelable(7, 1, 11,
                Collections.singletonList(new AbstractAnswerParcelable(1, "Yes"))), 0);
        surveys.isNextAvailable(survey, 6);
        assertEquals(true, received().getBoolean("data"));
        surveys.getNext(survey, 6);
        assertEquals(1, received().getInt("current_index"));
        assertEquals(2, surveys.getQuestions(survey, 0).getQuestionCollectionId());

        surveys.isPreviousAvailable(survey, 6);
        assertEquals(true, received().getBoolean("data"));
        surveys.getPrevious(survey, 6);
        assertEquals(0, received().getInt("current_index"));
        surveys.getNext(survey, 6);
        assertEquals(1, received().getInt("current_index"));
        // Calling getNext on the last page reports completed instead of an index.
        surveys.getNext(survey, 6);
        assertEquals(true, received().getBoolean("completed"));

        surveys.submitSurvey(survey, 6);
        // The reply's data is a JSON string whose inner data object names the survey and counts
        // one response.
        JSONObject kept = new JSONObject(received().getString("data")).getJSONObject("data");
        assertEquals(7, kept.getInt("survey_id"));
        assertEquals(1, kept.getInt("responses"));
    }

    @Test
    public void goingBackFromTheFirstPageStaysOnTheFirstPage() throws Exception {
        ISurveysService surveys = surveySevenLoaded();

        Bundle survey = new Bundle();
        survey.putInt(SurveyManager.SURVEY_ID, 7);
        // getPrevious on the first page answers completed. The position stays at 0, as the next
        // getNext then shows.
        surveys.getPrevious(survey, 6);
        assertEquals(true, received().getBoolean("completed"));
        surveys.getNext(survey, 6);
        assertEquals(0, received().getInt("current_index"));
        assertEquals(1, surveys.getQuestions(survey, 0).getQuestionCollectionId());
    }
}
