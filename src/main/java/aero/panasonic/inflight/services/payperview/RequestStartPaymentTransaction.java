/*
 * Starts a pay-per-view payment transaction. It builds the payment form URL from the air server
 * host, form ID, language, theme and the inherited mPpvToken, and packs the form and bundle IDs
 * into a parcelable for the data service. When a check-payment reply arrives, it reads the JSON
 * code. A 200 reply with a non-empty payment_token saves the token on the controller and then asks
 * the controller to check whether a purchase is required, while certain error codes are posted to
 * the listener. Every input arrives through a setter, so the URL and parcelable must be built
 * after the setters run.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

class RequestStartPaymentTransaction extends PayPerViewRequestBase {

  private static final String TAG = RequestStartPaymentTransaction.class.getSimpleName();
  private static final String CODE = "code";

  /**
   * Receives the error and started-transaction callbacks; updateListener replaces it and onStop
   * sets it to null.
   */
  private PayPerViewV1.StartPaymentTransactionListener mStartPaymentTransactionListener;
  private PurchasableBundle purchasableBundle;
  private String                               paymentFormUrl;
  private String                               formId;
  private String                               formLanguage;
  private String                               themeId;
  /**
   * Chooses which reply onPayPerViewDataReceived acts on, and is also sent in the parcelable; only
   * the check-payment type leads to processing.
   */
  private RequestType                          mSubRequestType;
  private String                               ppvToken;
  private static final String HTTPS_SCHEME = "https://";
  private static final String PAYMENT_TOKEN = "payment_token";


  public RequestStartPaymentTransaction(PayPerViewController payPerViewController,
                                        PayPerViewV1.StartPaymentTransactionListener startPaymentTransactionListener) {
    super(payPerViewController, RequestType.REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION,
          startPaymentTransactionListener);
    mStartPaymentTransactionListener = startPaymentTransactionListener;
    // This runs before any setter, so form_id, lang and theme_id are empty in this first URL;
    // setPaymentFormUrl rebuilds it once they are set.
    paymentFormUrl = getFormUrl();
  }


  void updateListener(PayPerViewV1.StartPaymentTransactionListener startPaymentTransactionListener) {
    mStartPaymentTransactionListener = startPaymentTransactionListener;
  }

  @Override
  protected PayPerViewRequestParcelable toPayPerViewRequestParcelable() {
    // purchasableBundle must be set through setPurchasableBundle before this runs, because its
    // bundle ID is read with no null check.
    return new PayPerViewRequestParcelable(RequestType.REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION, formId,
                                           purchasableBundle.getBundleId(), mSubRequestType);
  }

  @Override
  public void onPayPerViewDataReceived(Bundle bundle) {
    Log.v(TAG, "onPayPerViewDataReceived for: " + mSubRequestType);
    try {
      // A reply for any other sub-request type, or one without a data_response entry, only
      // produces the log line above.
      if (bundle.containsKey("data_response") && mSubRequestType ==
                                                 RequestType
                                                     .REQUEST_PAYPER_VIEW_CHECK_PAYMENT_TRANSACTION) {
        JSONObject json = new JSONObject(bundle.getString("data_response"));
        if (json != null) {
          processTransaction(json);
        }
      }
    } catch (JSONException ex) {
      Log.e(TAG, "Json exception occurred: " + ex.getMessage());
    }
  }

  private void processTransaction(JSONObject jsonResponse) {
    try {
      // A reply without a code keeps 0, which reaches the default branch and does nothing.
      int code = 0;
      if (jsonResponse.has(CODE)) {
        code = jsonResponse.getInt(CODE);
      }
      switch (code) {
        case 200:
          if (jsonResponse.has("data")) {
            JSONObject dataObject = jsonResponse.getJSONObject("data");
            String paymentToken = "";
            if (dataObject.has(PAYMENT_TOKEN)) {
              paymentToken = dataObject.getString(PAYMENT_TOKEN);
            }
            // An absent or empty token saves nothing and posts nothing. A valid token is saved
            // before checkPurchaseRequired is called with this request.
            if (paymentToken != null && !paymentToken.isEmpty()) {
              mPayPerViewController.savePaymentToken(paymentToken);
              mPayPerViewController.checkPurchaseRequired(this);
            }

          }
          break;
        // 400 and 405 map to a server error, 404 and 500 to an invalid card, and 503 to service
        // not found; any other non-200 code posts no callback.
        case 400:
        case 405:
          postError(PayPerViewV1.Error.ERROR_SERVER_ERROR);
          break;
        case 404:
        case 500:
          postError(PayPerViewV1.Error.ERROR_INVALID_CARD);
          break;
        case 503:
          postError(PayPerViewV1.Error.ERROR_SERVICE_NOT_FOUND);
          break;
        default:
          break;
      }
    } catch (JSONException ex) {
      Log.e(TAG, "Json exception occurred: " + ex.getMessage());
    }

  }

  /**
   * The listener is invoked inside a Runnable handed to post, not directly inside
   * processTransaction.
   */
  private void postError(final PayPerViewV1.Error error) {
    post(new Runnable() {
      @Override
      public void run() {
        mStartPaymentTransactionListener.onPayPerViewError(error);
      }
    });
  }

  @Override
  protected PurchasableBundle parsingJson(String jsonObject) {
    // Returns a new PurchasableBundle without reading the given string.
    return new PurchasableBundle();
  }

  /**
   * Reports a started transaction with the given bundle through the same post path that errors
   * use.
   */
  protected void post(final PurchasableBundle purchasableBundle) {
    post(new Runnable() {
      @Override
      public void run() {
        mStartPaymentTransactionListener.onPaymentTransactionStarted(purchasableBundle);
      }
    });
  }

  @Override
  protected void post(Runnable r) {
    super.post(r);
  }

  protected void setPurchasableBundle(PurchasableBundle purchasableBundle) {
    this.purchasableBundle = purchasableBundle;
  }

  protected PurchasableBundle getPurchasableBundle() {
    return purchasableBundle;
  }

  /**
   * Call this after setFormId, setFormLanguage and setThemeId so that the rebuilt URL carries
   * their values.
   */
  protected void setPaymentFormUrl() {
    paymentFormUrl = getFormUrl();
  }

  protected String getPaymentFormUrl() {
    return paymentFormUrl;
  }

  protected void setThemeId(String themeId) {
    this.themeId = themeId;
  }

  protected void setSubRequestType(RequestType subRequestType) {
    this.mSubRequestType = subRequestType;
  }

  protected void setFormId(String formId) {
    this.formId = formId;
  }

  private String getFormUrl() {
    String baseUrl = HTTPS_SCHEME + HostNameManager.getAirServerHostName() + "/inflight/services/payment/v1/form";
    StringBuilder stringBuilder = new StringBuilder(baseUrl);
    stringBuilder.append("?").append("form_id=").append(formId != null ? formId : "");
    stringBuilder.append("&").append("app_id=").append("ppv");
    stringBuilder.append("&").append("ppv_token=").append(mPpvToken);
    stringBuilder.append("&").append("lang=").append(formLanguage != null ? formLanguage : "");
    stringBuilder.append("&").append("theme_id=").append(themeId != null ? themeId : "");
    return stringBuilder.toString();
  }

  @Override
  protected void onStop() {
    Log.v(TAG, "releasing request references. ");
    // This clears the only listener reference the request holds; updateListener can set a new one.
    mStartPaymentTransactionListener = null;
  }

  public void setFormLanguage(String formLanguage) {
    this.formLanguage = formLanguage;
  }
}
