/*
 * Turns one finished Job into an android.os.Message and sends it to IfeDataService.handler. A
 * runnable is built in one of three modes: with a DataError for an error, with a Bitmap for an
 * image result, or with a String for a text result. run() picks the message code from the job's
 * request type, stores the remote ref id in arg1 and the request id in obj, and attaches a Bundle
 * with the payload. Error and success codes come from parallel if/else chains over the same Utils
 * predicates in the same order, so the first predicate that matches decides the code.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.Utils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

class ResponseDeliveryRunnable
  implements Runnable
{
  private static String TAG = ResponseDeliveryRunnable.class.getSimpleName();
  private Bitmap bitmap;
  private DataError dataError;
  /**
   * Only the DataError constructor sets this to 0. The bitmap and string runnables keep -1 and
   * take the success path in run().
   */
  private int errorFlag = -1;
  /**
   * Set to 0 only by the String constructor. The bitmap runnable keeps -1.
   */
  private int responseType = -1;
  private Job request;
  private String responseBody;
  private String stringResponse;

  public ResponseDeliveryRunnable(Job job, DataError error)
  {
    this.request = job;
    this.dataError = error;
    this.errorFlag = 0;
  }

  /**
   * Leaves errorFlag and responseType at -1. The bitmap is attached only when the request type
   * passes Utils.isImageRequest.
   */
  public ResponseDeliveryRunnable(Job job, Bitmap bitmap)
  {
    this.request = job;
    this.bitmap = bitmap;
  }

  public ResponseDeliveryRunnable(Job job, String response)
  {
    this.request = job;
    this.stringResponse = response;
    this.responseType = 0;
  }

  // payloadType 0: string response, 1: bitmap response.
  private Bundle createBundle(int payloadType, RequestType requestType, String requestId)
  {
    // The payload is always stored under "data_response", and image bundles also carry the URL
    // under "KEY_URL". Any other payloadType stores only the type and id.
    Bundle localBundle = new Bundle();
    if (payloadType == 0)
    {
      localBundle.putString("data_response", this.responseBody);
    }
    else if (payloadType == 1)
    {
      localBundle.putParcelable("data_response", this.bitmap);
      localBundle.putString("KEY_URL", this.request.getRequestUrl());
    }
    // Every bundle, whatever its payload type, carries the request type as its enum name() string
    // and the request id as given.
    localBundle.putString("request_type", requestType.name());
    localBundle.putString("request_id", requestId);
    return localBundle;
  }

  @Override
  public void run()
  {
    // The Job must be set, because it is dereferenced immediately and again for the ids below.
    RequestType localRequestType = this.request.getRequestType();
    Log.v(TAG, (new StringBuilder()).append("requestType = ").append(localRequestType.name()).append(", isError = ").append(this.errorFlag).toString());
    if (this.errorFlag == 0)
    {
      Bundle errorBundle = new Bundle();
      // The error bundle carries only the numeric id from DataError.getErrorId under "error".
      errorBundle.putInt("error", this.dataError.getErrorId());
      // If no predicate matches, what keeps the int default 0. Each error code is its success code
      // plus one (for example 12 and 13, or 107 and 108), except component upload, which uses 92
      // and 94.
      Message errorMessage = new Message();
      if (Utils.isFlightDataService(localRequestType))
        errorMessage.what = 13;
      else if (Utils.isBroadcastMapService(localRequestType))
        errorMessage.what = 23;
      else if (Utils.isMetadataService(localRequestType))
        errorMessage.what = 3;
      else if (Utils.isSeatService(localRequestType))
        errorMessage.what = 32;
      else if (Utils.isAirportInfoService(localRequestType))
        errorMessage.what = 43;
      else if (Utils.isSystemService(localRequestType))
        errorMessage.what = 53;
      else if ((Utils.isParentalControlGetRequest(localRequestType)) || (Utils.isParentalControlSetRequest(localRequestType)))
        errorMessage.what = 63;
      else if ((Utils.isCatalogRequest(localRequestType)) || (Utils.isCatalogAdjustmentRequest(localRequestType)) || (Utils.isCatalogPushInventoryRequest(localRequestType)))
        errorMessage.what = 73;
      else if (Utils.isSessionRequest(localRequestType))
        errorMessage.what = 83;
      else if (Utils.isComponentUploadRequest(localRequestType))
        errorMessage.what = 94;
      else if (Utils.isServiceDiscoveryRequest(localRequestType))
        errorMessage.what = 103;
      else if (Utils.isAnalyticsRequest(localRequestType))
        errorMessage.what = 113;
      else if (Utils.isLiveTextNewsRequest(localRequestType))
        errorMessage.what = 123;
      else if (Utils.isExtvMetadataRequest(localRequestType))
        errorMessage.what = 108;
      else if (Utils.isAdvertisingRequest(localRequestType))
        errorMessage.what = 133;
      else if (Utils.isPayPerViewRequest(localRequestType))
        errorMessage.what = 143;
      else if ((Utils.isCatalogManagementRequest(localRequestType)) || (Utils.isCatalogStatusRequest(localRequestType)))
        errorMessage.what = 153;
      else if (Utils.isConnectingGateRequest(localRequestType))
        errorMessage.what = 163;
      else if (Utils.isCrewOrderRequest(localRequestType))
        errorMessage.what = 173;
      else if (Utils.isEPGRequest(localRequestType))
        errorMessage.what = 183;
      else if (Utils.isRoutesInfoRequest(localRequestType))
        errorMessage.what = 193;
      else if (Utils.isExConnectRequest(localRequestType))
        errorMessage.what = 203;
      else if (Utils.isPassengerDataRequest(localRequestType))
        errorMessage.what = 213;

      // arg1 and obj carry the same identity fields as in success messages, so the receiver can
      // match either kind to its job.
      errorMessage.arg1 = this.request.getRemoteRefId();
      errorMessage.obj = this.request.getRequestId();
      errorMessage.setData(errorBundle);
      Log.v(TAG, (new StringBuilder()).append("onErrorResponse: ").append(this.dataError.getErrorId()).toString());
      // sendMessage only queues the message, so it is handled later on the handler's own thread.
      IfeDataService.handler.sendMessage(errorMessage);
    }
    else
    {
      Bundle responseBundle;
      // Image types always get the bitmap bundle. A String-built runnable for an image type
      // therefore sends a null bitmap.
      if (Utils.isImageRequest(localRequestType))
      {
        Log.v(TAG, (new StringBuilder()).append("onResponse: Image bitmap: ").append(this.bitmap).toString());
        responseBundle = createBundle(1, this.request.getRequestType(), this.request.getRequestId());
      }
      else
      {
        // Only responseType 0 copies the string. A bitmap runnable for a non-image type keeps -1
        // and sends a null "data_response".
        if (this.responseType == 0)
          this.responseBody = this.stringResponse;
        else if (this.responseType == 1)
          this.responseBody = ((Object) null).toString();
        else if (this.responseType == 2)
          this.responseBody = ((Object) null).toString();
        responseBundle = createBundle(0, this.request.getRequestType(), this.request.getRequestId());
      }
      Message responseMessage = new Message();
      // The parental-control get and set types share 62 on success. The error chain checks both
      // and uses 63.
      if (Utils.isFlightDataService(localRequestType))
      {
        responseMessage.what = 12;
      }
      else if (Utils.isBroadcastMapService(localRequestType))
      {
        responseMessage.what = 22;
      }
      else if (Utils.isMetadataService(localRequestType))
      {
        responseMessage.what = 2;
      }
      else if (Utils.isSeatService(localRequestType))
      {
        responseMessage.what = 31;
      }
      else if (Utils.isAirportInfoService(localRequestType))
      {
        responseMessage.what = 42;
      }
      else if (Utils.isSystemService(localRequestType))
      {
        responseMessage.what = 52;
      }
      else if ((Utils.isParentalControlGetRequest(localRequestType)) || (Utils.isParentalControlSetRequest(localRequestType)))
      {
        responseMessage.what = 62;
      }
      else if ((Utils.isCatalogRequest(localRequestType)) || (Utils.isCatalogAdjustmentRequest(localRequestType)) || (Utils.isCatalogPushInventoryRequest(localRequestType)))
      {
        responseMessage.what = 72;
      }
      else if (Utils.isSessionRequest(localRequestType))
      {
        responseMessage.what = 82;
      }
      else if (Utils.isComponentUploadRequest(localRequestType))
      {
        responseMessage.what = 92;
      }
      else if (Utils.isServiceDiscoveryRequest(localRequestType))
      {
        responseMessage.what = 102;
      }
      else if (Utils.isAnalyticsRequest(localRequestType))
      {
        responseMessage.what = 112;
      }
      else if (Utils.isLiveTextNewsRequest(localRequestType))
      {
        responseMessage.what = 122;
      }
      else if (Utils.isExtvMetadataRequest(localRequestType))
      {
        responseMessage.what = 107;
      }
      else if (Utils.isAdvertisingRequest(localRequestType))
      {
        responseMessage.what = 132;
      }
      else if (Utils.isPayPerViewRequest(localRequestType))
      {
        responseMessage.what = 142;
      }
      else if ((Utils.isCatalogManagementRequest(localRequestType)) || (Utils.isCatalogStatusRequest(localRequestType)))
      {
        responseMessage.what = 152;
      }
      else if (Utils.isConnectingGateRequest(localRequestType))
      {
        responseMessage.what = 162;
      }
      else if (Utils.isCrewOrderRequest(localRequestType))
      {
        responseMessage.what = 172;
      }
      else if (Utils.isEPGRequest(localRequestType))
      {
        responseMessage.what = 182;
      }
      else if (Utils.isRoutesInfoRequest(localRequestType))
      {
        responseMessage.what = 192;
      }
      else if (Utils.isExConnectRequest(localRequestType))
      {
        responseMessage.what = 202;
      }
      else if (Utils.isPassengerDataRequest(localRequestType))
      {
        responseMessage.what = 212;
      }
      // These are the same identity fields as in the error message, attached with the payload
      // bundle.
      responseMessage.arg1 = this.request.getRemoteRefId();
      responseMessage.obj = this.request.getRequestId();
      responseMessage.setData(responseBundle);
      IfeDataService.handler.sendMessage(responseMessage);
    }
  }

}
