package aero.panasonic.inflight.services.recommendation;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.IRecommendationCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.IRecommendationService;
import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.requestparcelable.RecommendationRequestParcelable;
import aero.panasonic.inflight.services.recommendation.request.GetEnsembleMediaRequest;
import aero.panasonic.inflight.services.recommendation.request.GetRecommendationRequest;
import aero.panasonic.inflight.services.recommendation.request.GetSimilarMediaRequest;
import aero.panasonic.inflight.services.recommendation.request.GetTrendingMediaRequest;
import aero.panasonic.inflight.services.recommendation.request.RecommendationBaseRequest;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Binder service for recommendation requests. Clients register a callback under a reference ID and
 * then send requests under that ID. Each request gets an ID of the form request type name plus a
 * counter, and the reply is delivered under that ID.
 */
public class RecommendationsService extends IRecommendationService.Stub {
  private static final String TAG = RecommendationsService.class.getSimpleName();
  private static RecommendationsService INSTANCE = null;

  /**
   * Keyed by client reference ID. Registering the same ID again replaces the earlier callback.
   */
  private Map<Integer, IRecommendationCallback> callbackMap =
      Collections.synchronizedMap(new HashMap<Integer, IRecommendationCallback>());
  private RequestQueue requestQueue;
  private volatile int reqeustId = 0;


  /**
   * The context is used only on the first call. Later calls return that first instance whatever
   * context they pass.
   */
  public static RecommendationsService getInstance(Context context) {
    if (INSTANCE == null) {
      INSTANCE = new RecommendationsService(context);
    }
    return INSTANCE;
  }

  private RecommendationsService(Context context) {
    requestQueue = RequestQueue.getInstance(context, InFlightServices.RECOMMENDATION_V1_SERVICE);
  }

  /**
   * Checks if the client can communicate with the service. Every client version is accepted.
   *
   * @param clientAPIVersion An int, representing the api version of the client
   * @return always true
   * @throws RemoteException
   */
  @Override
  public boolean isCompatible(int clientAPIVersion) throws RemoteException {
    return true;
  }

  /**
   * Associates a reference ID with a callback capable of handling a callback from the service.
   * This referenceID can then be sent with a request and a response can be expected to be sent
   * to the callback registered with this referenceID
   *
   * @param referenceID An integer, representing a reference to the client
   * @param iCallback   An IRecommendationCallback, capable of handling a callback
   *                    from the service based on a sent request
   * @throws RemoteException
   */
  @Override
  public void registerRecommendationCallback(int referenceID, IRecommendationCallback iCallback) throws
                                                                                                 RemoteException {
    // A null callback is stored too, and responses for that ID are then skipped because the lookup
    // finds null.
    callbackMap.put(referenceID, iCallback);
    if (iCallback != null) {
      iCallback.onRecommendationServiceReady();
    }
  }

  /**
   * Sends a request to the Recommendation V1 service. Clients will receive a response to any
   * successful and/or erroneous requests at the callback which was registered with the referenceID.
   *
   * @param referenceID       An integer, representing a reference to a callback which
   *                          will receive the service's response to the request
   * @param requestParcelable Request parcelable received from service consumer
   *                          which contains the request type and the parameters to be passed into it
   * @return A string, representing the requestID of the request sent; the responding callback
   * receives the response under this requestID.
   * @throws RemoteException
   */
  @Override
  public String sendRecommendationRequest(int referenceID, final RecommendationRequestParcelable requestParcelable)
      throws
      RemoteException {
    Log.v(TAG, "sendRecommendationRequest() " + String.valueOf(referenceID));
    final RequestType requestType = requestParcelable.getRequestType();
    final String requestId = getRequestId(requestType.name());
    StringRequest request = getRecommendationRequestByType(requestType, requestParcelable)
        .setRecommendationReceivedListener(new RecommendationBaseRequest.RecommendationReceivedListener() {

          @Override
          public void onRecommendationReceived(JSONObject result) {
            Bundle resultBundle = new Bundle();
            resultBundle.putString("data_response", result.toString());
            // The callback is looked up when the response arrives, not when the request is sent.
            // Unregistering in between drops the response, and re-registering redirects it.
            IRecommendationCallback recServiceCallback = callbackMap.get(referenceID);
            if (recServiceCallback != null) {
              try {
                Log.v(TAG, "onRecommendationReceived: " + String.valueOf(resultBundle));
                recServiceCallback.onRecommendationRequestSuccess(requestId, resultBundle);
              } catch (RemoteException e) {
                Log.exception(e);
                callbackMap.remove(referenceID);
              }
            }
          }

          @Override
          public void onError(
              int errorVolleyCode) {
            Log.v(TAG, "Error received: " + String.valueOf(errorVolleyCode));
            IRecommendationCallback recServiceCallback = callbackMap.get(referenceID);
            if (recServiceCallback != null) {
              try {
                recServiceCallback.onRecommendationRequestError(requestId, errorVolleyCode);
              } catch (RemoteException e) {
                Log.exception(e);
                // Same removal as in the success path, so a client that cannot be reached stops
                // receiving errors as well.
                callbackMap.remove(referenceID);
              }
            }
          }
        }).getRequest();
    // The tag is the same ID that is returned to the client and passed to its callback.
    request.setTag(requestId);
    JsonRequest.printRequest(request);
    Log.v(TAG, "Put it to Queue " + String.valueOf(referenceID));
    requestQueue.submitRequest(request);
    return requestId;
  }

  private RecommendationBaseRequest getRecommendationRequestByType(RequestType requestType,
                                                                   RecommendationRequestParcelable
                                                                       recommendationRequestParcelable) {
    switch (requestType) {
      case REQUEST_RECOMMENDATIONS:
        return new GetRecommendationRequest(recommendationRequestParcelable);
      case REQUEST_SIMILAR_MEDIA:
        return new GetSimilarMediaRequest(recommendationRequestParcelable);
      case REQUEST_TRENDING_MEDIA:
        return new GetTrendingMediaRequest(recommendationRequestParcelable);
      case REQUEST_ENSEMBLE_MEDIA:
        return new GetEnsembleMediaRequest(recommendationRequestParcelable);
      default:
        // Request types not listed here are sent as a plain recommendations request.
        return new GetRecommendationRequest(recommendationRequestParcelable);
    }
  }

  /**
   * Unregisters the RecommendationCallback associated with referenceID
   *
   * @param referenceID An integer, representing a reference to the client
   * @throws RemoteException
   */
  @Override
  public void unregisterRecommendationCallback(int referenceID) throws RemoteException {
    if (callbackMap != null) {
      callbackMap.remove(referenceID);
    }
  }

  /**
   * Synchronized so concurrent binder calls never get the same number. The counter is shared
   * across all types, e.g. REQUEST_RECOMMENDATIONS0, then REQUEST_SIMILAR_MEDIA1. After
   * Integer.MAX_VALUE it wraps to negative numbers.
   */
  private synchronized String getRequestId(String requestType) {
    return requestType + (reqeustId++);
  }
}
