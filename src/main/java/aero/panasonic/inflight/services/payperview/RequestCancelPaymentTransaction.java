/*
 * Sends a cancel-payment request for the bundle the PayPerViewController holds. The server's
 * response arrives in onPayPerViewDataReceived and is parsed by parsingJson. An error object is
 * passed to handleError. A data object marks the controller's stored bundle PAYMENT_CANCELED, and
 * that bundle is then posted to the listener. onStop drops the listener.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Cancels the payment of the bundle stored by startPaymentTransaction and reports that bundle
 * back, marked canceled.
 */
class RequestCancelPaymentTransaction extends PayPerViewRequestBase {

    private static final String TAG = RequestCancelPaymentTransaction.class.getSimpleName();
    private PayPerViewV1.CancelPaymentTransactionListener mCancelPaymentTransactionListener;

    public RequestCancelPaymentTransaction(PayPerViewController payPerViewController,
                                           PayPerViewV1.CancelPaymentTransactionListener cancelPaymentTransactionListener) {
        super(payPerViewController, RequestType.REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION,
                cancelPaymentTransactionListener);
        mCancelPaymentTransactionListener = cancelPaymentTransactionListener;
    }

    @Override
    protected PayPerViewRequestParcelable toPayPerViewRequestParcelable() {
        return new PayPerViewRequestParcelable(RequestType.REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION);
    }

    @Override
    public void onPayPerViewDataReceived(Bundle response) {
        Log.v(TAG, "onPayPerViewDataReceived for payment cancel: " + response);
        // Nothing is posted when the response is null, has no DATA_RESPONSE entry, or parses to
        // null.
        if (response != null && response.containsKey(DATA_RESPONSE)) {
            PurchasableBundle purchasableBundle = parsingJson(response.getString(DATA_RESPONSE));
            if (purchasableBundle != null) {
                post(purchasableBundle);
            }
        }
    }

    @Override
    protected PurchasableBundle parsingJson(String responseString) {
        try {
            JSONObject responseJson = new JSONObject(responseString);
            // The error check comes first, so a response holding both error and data is treated as
            // an error. A missing code reaches handleError as 0, because optInt defaults to 0.
            if (responseJson.has(ERROR)) {
                handleError(responseJson.getJSONObject(ERROR).optInt(CODE));
            } else if (responseJson.has(DATA)) {
                // Returns the controller's own bundle object, not a new one. For example,
                // {"data":{}} gives that stored bundle with its status set to PAYMENT_CANCELED.
                PurchasableBundle purchasableBundle = mPayPerViewController.getPurchasableBundle();
                purchasableBundle.setPaymentStatus(PayPerViewV1.PaymentStatus.PAYMENT_CANCELED);
                return purchasableBundle;
            }
        } catch (Exception e) {
            // Bad JSON, or a failure while marking the bundle, is only logged, and the method then
            // returns null.
            Log.e(TAG, "json string: " + responseString);
        }
        return null;
    }

    protected void post(final PurchasableBundle purchasableBundle) {
        // The listener is called inside a Runnable handed to the base class's post(Runnable), not
        // on the current stack.
        post(new Runnable() {
            @Override
            public void run() {
                mCancelPaymentTransactionListener.onPaymentCanceled(purchasableBundle);
            }
        });
    }

    @Override
    protected void onStop() {
        // Once stopped, the request keeps no reference to the caller's listener.
        mCancelPaymentTransactionListener = null;
    }
}
