package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.Utils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

/**
 * Turns a finished Job into a Message for IfeDataService.handler. The what code depends on the
 * request type family and on success or error.
 */
class ResponseDeliveryRunnable
  implements Runnable
{
  private static String TAG = ResponseDeliveryRunnable.class.getSimpleName();
  private Bitmap bitmap;
  private DataError dataError;
  /**
   * -1 means success. Only the DataError constructor sets 0. responseType is 0 only for the String
   * constructor.
   */
  private int errorFlag = -1;
  private int responseType = -1;
  private Job request;
  private String responseBody;
  private String stringResponse;

  public ResponseDeliveryRunnable(Job paramJob, DataError paramDataError)
  {
    this.request = paramJob;
    this.dataError = paramDataError;
    this.errorFlag = 0;
  }

  /**
   * responseType stays -1 here. The bitmap reaches the bundle only for image request types;
   * otherwise the bundle carries a null payload.
   */
  public ResponseDeliveryRunnable(Job paramJob, Bitmap paramBitmap)
  {
    this.request = paramJob;
    this.bitmap = paramBitmap;
  }

  public ResponseDeliveryRunnable(Job paramJob, String paramString)
  {
    this.request = paramJob;
    this.stringResponse = paramString;
    this.responseType = 0;
  }

  // paramInt 0: string response, 1: bitmap response.
  private Bundle createBundle(int paramInt, RequestType paramRequestType, String paramString)
  {
    // The payload is always stored under "data_response", and image bundles also carry the URL
    // under "KEY_URL". Any other paramInt stores only the type and id.
    Bundle localBundle = new Bundle();
    if (paramInt == 0)
    {
      localBundle.putString("data_response", this.responseBody);
    }
    else if (paramInt == 1)
    {
      localBundle.putParcelable("data_response", this.bitmap);
      localBundle.putString("KEY_URL", this.request.getRequestUrl());
    }
    localBundle.putString("request_type", paramRequestType.name());
    localBundle.putString("request_id", paramString);
    return localBundle;
  }

  @Override
  public void run()
  {
    RequestType localRequestType = this.request.getRequestType();
    Log.v(TAG, (new StringBuilder()).append("requestType = ").append(localRequestType.name()).append(", isError = ").append(this.errorFlag).toString());
    // The first matching check wins. Most error codes are one above their success code (2/3,
    // 12/13), but seat (31/32), component upload (92/94) and extv (107/108) differ. A type
    // matching no check is sent with what left at 0.
    if (this.errorFlag == 0)
    {
      Bundle localBundle2 = new Bundle();
      localBundle2.putInt("error", this.dataError.getErrorId());
      Message localMessage2 = new Message();
      if (Utils.isFlightDataService(localRequestType))
        localMessage2.what = 13;
      else if (Utils.isBroadcastMapService(localRequestType))
        localMessage2.what = 23;
      else if (Utils.isMetadataService(localRequestType))
        localMessage2.what = 3;
      else if (Utils.isSeatService(localRequestType))
        localMessage2.what = 32;
      else if (Utils.isAirportInfoService(localRequestType))
        localMessage2.what = 43;
      else if (Utils.isSystemService(localRequestType))
        localMessage2.what = 53;
      else if ((Utils.isParentalControlGetRequest(localRequestType)) || (Utils.isParentalControlSetRequest(localRequestType)))
        localMessage2.what = 63;
      else if ((Utils.isCatalogRequest(localRequestType)) || (Utils.isCatalogAdjustmentRequest(localRequestType)) || (Utils.isCatalogPushInventoryRequest(localRequestType)))
        localMessage2.what = 73;
      else if (Utils.isSessionRequest(localRequestType))
        localMessage2.what = 83;
      else if (Utils.isComponentUploadRequest(localRequestType))
        localMessage2.what = 94;
      else if (Utils.isServiceDiscoveryRequest(localRequestType))
        localMessage2.what = 103;
      else if (Utils.isAnalyticsRequest(localRequestType))
        localMessage2.what = 113;
      else if (Utils.isLiveTextNewsRequest(localRequestType))
        localMessage2.what = 123;
      else if (Utils.isExtvMetadataRequest(localRequestType))
        localMessage2.what = 108;
      else if (Utils.isAdvertisingRequest(localRequestType))
        localMessage2.what = 133;
      else if (Utils.isPayPerViewRequest(localRequestType))
        localMessage2.what = 143;
      else if ((Utils.isCatalogManagementRequest(localRequestType)) || (Utils.isCatalogStatusRequest(localRequestType)))
        localMessage2.what = 153;
      else if (Utils.isConnectingGateRequest(localRequestType))
        localMessage2.what = 163;
      else if (Utils.isCrewOrderRequest(localRequestType))
        localMessage2.what = 173;
      else if (Utils.isEPGRequest(localRequestType))
        localMessage2.what = 183;
      else if (Utils.isRoutesInfoRequest(localRequestType))
        localMessage2.what = 193;
      else if (Utils.isExConnectRequest(localRequestType))
        localMessage2.what = 203;
      else if (Utils.isPassengerDataRequest(localRequestType))
        localMessage2.what = 213;

      // Error and success messages both carry the remote reference in arg1 and the request id in
      // obj.
      localMessage2.arg1 = this.request.getRemoteRefId();
      localMessage2.obj = this.request.getRequestId();
      localMessage2.setData(localBundle2);
      Log.v(TAG, (new StringBuilder()).append("onErrorResponse: ").append(this.dataError.getErrorId()).toString());
      IfeDataService.handler.sendMessage(localMessage2);
    }
    else
    {
      Bundle localBundle1;
      if (Utils.isImageRequest(localRequestType))
      {
        Log.v(TAG, (new StringBuilder()).append("onResponse: Image bitmap: ").append(this.bitmap).toString());
        localBundle1 = createBundle(1, this.request.getRequestType(), this.request.getRequestId());
      }
      else
      {
        // For the String constructor, the raw response becomes the bundle payload.
        if (this.responseType == 0)
          this.responseBody = this.stringResponse;
        else if (this.responseType == 1)
          this.responseBody = ((Object) null).toString();
        else if (this.responseType == 2)
          this.responseBody = ((Object) null).toString();
        localBundle1 = createBundle(0, this.request.getRequestType(), this.request.getRequestId());
      }
      Message localMessage3 = new Message();
      // The parental-control get and set types share 62 on success. The error chain checks both
      // and uses 63.
      if (Utils.isFlightDataService(localRequestType))
      {
        localMessage3.what = 12;
      }
      else if (Utils.isBroadcastMapService(localRequestType))
      {
        localMessage3.what = 22;
      }
      else if (Utils.isMetadataService(localRequestType))
      {
        localMessage3.what = 2;
      }
      else if (Utils.isSeatService(localRequestType))
      {
        localMessage3.what = 31;
      }
      else if (Utils.isAirportInfoService(localRequestType))
      {
        localMessage3.what = 42;
      }
      else if (Utils.isSystemService(localRequestType))
      {
        localMessage3.what = 52;
      }
      else if ((Utils.isParentalControlGetRequest(localRequestType)) || (Utils.isParentalControlSetRequest(localRequestType)))
      {
        localMessage3.what = 62;
      }
      else if ((Utils.isCatalogRequest(localRequestType)) || (Utils.isCatalogAdjustmentRequest(localRequestType)) || (Utils.isCatalogPushInventoryRequest(localRequestType)))
      {
        localMessage3.what = 72;
      }
      else if (Utils.isSessionRequest(localRequestType))
      {
        localMessage3.what = 82;
      }
      else if (Utils.isComponentUploadRequest(localRequestType))
      {
        localMessage3.what = 92;
      }
      else if (Utils.isServiceDiscoveryRequest(localRequestType))
      {
        localMessage3.what = 102;
      }
      else if (Utils.isAnalyticsRequest(localRequestType))
      {
        localMessage3.what = 112;
      }
      else if (Utils.isLiveTextNewsRequest(localRequestType))
      {
        localMessage3.what = 122;
      }
      else if (Utils.isExtvMetadataRequest(localRequestType))
      {
        localMessage3.what = 107;
      }
      else if (Utils.isAdvertisingRequest(localRequestType))
      {
        localMessage3.what = 132;
      }
      else if (Utils.isPayPerViewRequest(localRequestType))
      {
        localMessage3.what = 142;
      }
      else if ((Utils.isCatalogManagementRequest(localRequestType)) || (Utils.isCatalogStatusRequest(localRequestType)))
      {
        localMessage3.what = 152;
      }
      else if (Utils.isConnectingGateRequest(localRequestType))
      {
        localMessage3.what = 162;
      }
      else if (Utils.isCrewOrderRequest(localRequestType))
      {
        localMessage3.what = 172;
      }
      else if (Utils.isEPGRequest(localRequestType))
      {
        localMessage3.what = 182;
      }
      else if (Utils.isRoutesInfoRequest(localRequestType))
      {
        localMessage3.what = 192;
      }
      else if (Utils.isExConnectRequest(localRequestType))
      {
        localMessage3.what = 202;
      }
      else if (Utils.isPassengerDataRequest(localRequestType))
      {
        localMessage3.what = 212;
      }
      localMessage3.arg1 = this.request.getRemoteRefId();
      localMessage3.obj = this.request.getRequestId();
      localMessage3.setData(localBundle1);
      IfeDataService.handler.sendMessage(localMessage3);
    }
  }

}
