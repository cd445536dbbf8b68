/*
 * Completes the purchase of a PurchasableBundle and reports the outcome to a
 * CompletePaymentTransactionListener. The caller sets the bundle, payment token and ppv token
 * before the request is built, and the request sends the bundle id with both tokens. The reply's
 * "data_response" JSON is parsed into the same bundle instance, marked PAYMENT_COMPLETED or
 * PAYMENT_FAILED. That instance is posted to onPaymentCompleted, and a ppv token found in the
 * reply is stored through the controller.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import org.json.JSONObject;

class RequestCompletePaymentTransaction extends PayPerViewRequestBase {

    private static final String TAG = RequestCompletePaymentTransaction.class.getSimpleName();
    /**
     * Both building the request and parsing the reply read this bundle, so setPurchasableBundle
     * must run first. The listener receives this same instance with its status changed.
     */
    private PurchasableBundle purchasableBundle;
    private String paymentToken;
    private String ppvToken;
    private static final String PPV_TOKEN = "ppv_token";
    private static final String AMOUNT_CHARGED = "amount_charged";
    private PayPerViewV1.CompletePaymentTransactionListener mCompletePaymentTransactionListener;

    public RequestCompletePaymentTransaction(PayPerViewController payPerViewController,
                                    PayPerViewV1.CompletePaymentTransactionListener completePaymentTransactionListener) {
        super(payPerViewController, RequestType.REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION,
                completePaymentTransactionListener);
        mCompletePaymentTransactionListener = completePaymentTransactionListener;
    }

    @Override
    protected PayPerViewRequestParcelable toPayPerViewRequestParcelable() {
        return new PayPerViewRequestParcelable(RequestType.REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION,
                purchasableBundle.getBundleId(), paymentToken, ppvToken);
    }

    @Override
    public void onPayPerViewDataReceived(Bundle response) {
        Log.v(TAG, "onPayPerViewDataReceived for purchase complete: " + response);
        if(response.containsKey("data_response")) {
            String res_ponse = response.getString("data_response");

            if(response != null) {
                // Posts whatever parsingJson returns, so a failure also reaches onPaymentCompleted
                // with status PAYMENT_FAILED.
                post(parsingJson(res_ponse));
            }
        }
    }

    @Override
    protected PurchasableBundle parsingJson(String responseString) {

        try {
            JSONObject responseJson = new JSONObject(responseString);
            if(responseJson!= null && responseJson.has("error")) {
                JSONObject error = responseJson.getJSONObject("error");
                if(error != null && error.has("code")) {

                    int errorCode = error.getInt("code");
                    // After the base handleError runs, control falls through and the bundle is
                    // marked PAYMENT_FAILED, then returned and posted.
                    handleError(errorCode);
                }
            }
            else if (responseJson!= null && responseJson.has("data")) {
                JSONObject data = responseJson.getJSONObject("data");
                // A ppv_token in the reply is stored through the controller's updatePpvToken.
                if(data.has(PPV_TOKEN)) {
                    String ppv = data.getString(PPV_TOKEN);
                    mPayPerViewController.updatePpvToken(ppv);
                }
                if(data.has(AMOUNT_CHARGED)) {
                    String amountCharged = data.getString(AMOUNT_CHARGED);
                }
                // PAYMENT_COMPLETED needs only a "data" object; ppv_token and amount_charged are
                // optional.
                purchasableBundle.setPaymentStatus(PayPerViewV1.PaymentStatus.PAYMENT_COMPLETED);
                return purchasableBundle;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "parsing json error, which is not with a legal json object format");
            Log.e(TAG, "json string: " + responseString);
        }
        // Reached for an error reply, a reply with neither "error" nor "data", or any exception.
        purchasableBundle.setPaymentStatus(PayPerViewV1.PaymentStatus.PAYMENT_FAILED);
        return purchasableBundle;
    }

    protected void post(final PurchasableBundle purchasableBundle) {
        post(new Runnable() {
            @Override
            public void run() {
                mCompletePaymentTransactionListener.onPaymentCompleted(purchasableBundle);
            }
        });
    }

    @Override
    public void post(Runnable runnable) {
        super.post(runnable);
    }

    protected void setPaymentToken(String paymentToken) {
        this.paymentToken = paymentToken;
    }

    protected void setPpvToken(String ppvToken) {
        this.ppvToken = ppvToken;
    }

    protected void setPurchasableBundle(PurchasableBundle purchasableBundle) {
        this.purchasableBundle = purchasableBundle;
    }

    @Override
    protected void onStop() {
        // Only the listener is dropped; the bundle and both tokens stay set.
        mCompletePaymentTransactionListener = null;
    }
}
