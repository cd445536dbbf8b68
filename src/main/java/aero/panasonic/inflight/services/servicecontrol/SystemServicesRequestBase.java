/*
 * Shared logic for fetching a services list. executeAsync hands the request to the
 * SystemServicesInfoController. The receive methods take a file URI whose content is a JSON array
 * of service entries and read it through IfeFileProvider. They rebuild systemServiceInfos, push
 * the list to the controller with updateServicesList, and post the matching listener callback on
 * the controller's client handler. Subclasses only fix the request type.
 */
package aero.panasonic.inflight.services.servicecontrol;

import aero.panasonic.inflight.services.service.IfeFileProvider;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class SystemServicesRequestBase {

    private static final String TAG = SystemServicesRequestBase.class
            .getSimpleName();
    private SystemServicesInfoController controller;
    /**
     * The handler comes from the controller, and every listener callback is posted through it
     * instead of running on the calling thread.
     */
    private SystemServicesInfoController.ClientHandler clientHandler;
    /**
     * Set from executeAsync until cancelRequest; executing again while it is set cancels the
     * earlier request first.
     */
    private boolean mRequestInProgress;
    private String mRequestId;
    protected SystemServiceV1.AvailableServicesListReadyListener listener;
    private RequestType mRequestType;
    /**
     * The same list object is reused across responses: each successful parse clears and refills
     * it, and getSystemServiceInfos returns it.
     */
    private ArrayList systemServiceInfos;

    public SystemServicesRequestBase(SystemServicesInfoController controller,
                                     RequestType requestType,
                                     SystemServiceV1.AvailableServicesListReadyListener listener) {
        super();
        this.controller = controller;
        this.mRequestType = requestType;
        this.listener = listener;
        // The handler is read from the controller before any null check, so the controller must
        // not be null; the checks below only log.
        this.clientHandler = controller.getClientHandler();

        mRequestInProgress = false;
        if (controller == null) {
            Log.e(TAG, "SystemServiceInfoController cannot be null!");
        }
        if (listener == null) {
            Log.w(TAG, "availableServicesListener is null!");
        }
        if (clientHandler == null) {
            Log.e(TAG, "ClientHandler is null");
        }

        systemServiceInfos = new ArrayList();
    }

    public RequestType getRequestType() {
        return mRequestType;
    }

    /**
     * A null id is stored as the empty string, so getRequestId returns null only before any id is
     * set.
     */
    public void setRequestId(String id) {
        if (id == null) {
            id = "";
        }

        mRequestId = id;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public void executeAsync() {
        // A running request is cancelled first, which also resets its id to empty, before it is
        // resubmitted.
        if (mRequestInProgress) {
            cancelRequest();
        }
        mRequestInProgress = true;

        controller.executeRequest(this);
    }

    public void cancelRequest() {
        controller.cancelRequest(this);
        setRequestId("");
        mRequestInProgress = false;
    }

    public void post(Runnable action) {
        clientHandler.post(action);
    }

    /**
     * A null or empty response is only logged, so the listener then gets neither a ready call nor
     * an error call.
     */
    public void onAvailableServicesListReceived(final String fileUri) {
        Log.v(TAG, "onAvailableServicesListReceived()");
        Log.v(TAG, fileUri);
        final String response = IfeFileProvider.getResponseString(controller.getContentResolver(), fileUri);
        Log.v(TAG, response);
        try {
            if (!(response == null || response.isEmpty())) {
                JSONArray responseJsonArray = new JSONArray(response);
                // The list is cleared only after the text parses as an array. If an element is not
                // an object, the list keeps the entries added so far and the controller update is
                // skipped.
                systemServiceInfos.clear();
                // convert the json response to a list of systemServiceInfos
                for (int i = 0; i < responseJsonArray.length(); i++) {
                    JSONObject aJsonObject = responseJsonArray.getJSONObject(i);


                    // For example, {"media_uri":"x","enabled":true} yields code x and state
                    // ENABLED. The type is then forced to ped, which overrides a "seat" value read
                    // from param4 in the old format.
                    SystemServiceV1.SystemServiceInfo tempServiceInfo = new SystemServiceV1.SystemServiceInfo(aJsonObject);

                    // entries of the available list are ped services
                    tempServiceInfo.setServiceTypeToPed();
                    systemServiceInfos.add(tempServiceInfo);
                }

                // The controller receives this same list object, and the ready notification is
                // then posted on the client handler.
                controller.updateServicesList(systemServiceInfos);
                post(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onAvailableServicesListReady();
                        }
                        else {
                            Log.w(TAG, "response received, but the listener is null. response: " + response);
                        }
                    }
                });
            }
            else {
                Log.e(TAG, "Response is empty: " + response);
            }
        }
        catch (JSONException e) {
            Log.exception(e);
            post(new Runnable() {
                @Override
                public final void run() {
                    if (listener != null) {
                        listener.onAvailableServicesListError();
                    }
                }
            });
        }
    }

    /**
     * Works like onAvailableServicesListReceived, but tags every entry as seat and signals
     * onSeatServicesListReady. A parse failure still goes to onAvailableServicesListError, the
     * listener's only error callback.
     */
    public void onSeatServicesListReceived(final String fileUri) {
        Log.v(TAG, "onSeatServicesListReceived()");
        Log.v(TAG, fileUri);
        final String response = IfeFileProvider.getResponseString(controller.getContentResolver(), fileUri);
        Log.v(TAG, response);
        try {
            if (!(response == null || response.isEmpty())) {
                JSONArray responseJsonArray = new JSONArray(response);
                systemServiceInfos.clear();
                // convert the json response to a list of systemServiceInfos
                for (int i = 0; i < responseJsonArray.length(); i++) {
                    JSONObject aJsonObject = responseJsonArray.getJSONObject(i);
                    SystemServiceV1.SystemServiceInfo tempServiceInfo = new SystemServiceV1.SystemServiceInfo(aJsonObject);
                    //set the type to seat, as the object from the service call doesnt have that information.
                    tempServiceInfo.setServiceTypeToSeat();
                    systemServiceInfos.add(tempServiceInfo);
                }

                controller.updateServicesList(systemServiceInfos);
                post(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onSeatServicesListReady();
                        }
                        else {
                            Log.w(TAG, "response received, but the listener is null. response: " + response);
                        }
                    }
                });
            }
            else {
                Log.e(TAG, "Response is empty: " + response);
            }
        }
        catch (JSONException e) {
            Log.exception(e);
            post(new Runnable() {
                @Override
                public final void run() {
                    if (listener != null) {
                        listener.onAvailableServicesListError();
                    }
                }
            });
        }
    }

    /**
     * Returns the live list rather than a copy, so its content changes when the next response is
     * parsed.
     */
    public List<SystemServiceV1.SystemServiceInfo> getSystemServiceInfos() {
        return systemServiceInfos;
    }

    /**
     * The listener learns only that an error happened. The specific error value is used only in
     * the log, when no listener is set.
     */
    public void onAvailableServicesListError(final SystemServiceV1.SystemServiceInfoError systemServiceInfoError) {
        post(new Runnable() {
            @Override
            public final void run() {
                if (listener != null) {
                    listener.onAvailableServicesListError();
                }
                else {
                    Log.e(TAG, "error received, but the listener is null. error: " + systemServiceInfoError.toString());
                }
            }
        });
    }
}
