/*
 * Asks the pay-per-view service whether a media item must be purchased, and reports the answer to
 * a PurchaseInfoListener. The request carries the media id and the inherited payment token, with
 * the ppv slot empty. The JSON in the reply's "data_response" gives, under "data", the
 * purchase_required flag, the purchasable bundles and possibly a new ppv token. That token is
 * passed to the controller before the callback is posted. An error with code 412 is read as a
 * purchase-required answer taken from the error object. The flag and the bundle list are fields
 * shared by both paths.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RequestCheckPurchaseRequired extends PayPerViewRequestBase {

    private static final String TAG = RequestCheckPurchaseRequired.class.getSimpleName();
    private String mediaId;
    /**
     * Keeps its last value when a later "data" object has no purchase_required key.
     */
    private boolean isPurchaseRequired;
    private static final String PPV_TOKEN = "ppv_token";
    private static final String PURCHASABLE_BUNDLES = "purchasable_media_uris";
    private static final String PURCHASE_REQUIRED = "purchase_required";
    protected static final String MEDIA_URI = "media_uri";
    protected static final String AMOUNT = "amount";
    protected static final String PRICE = "price";
    protected static final String PAYMENT_STATUS = "payment_status";
    protected static final String CURRENCY = "currency";
    /**
     * The same instance serves every response: it is cleared before each parse and passed to the
     * listener by reference.
     */
    private List<PurchasableBundle> availablePurchasablebundles;
    private PayPerViewV1.PurchaseInfoListener mPurchaseInfoListener;

    public RequestCheckPurchaseRequired(PayPerViewController payPerViewController,
                                        PayPerViewV1.PurchaseInfoListener purchaseInfoListener) {
        super(payPerViewController, RequestType.REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED,
                purchaseInfoListener);
        mPurchaseInfoListener = purchaseInfoListener;
        availablePurchasablebundles =  new ArrayList<>();
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    protected PayPerViewRequestParcelable toPayPerViewRequestParcelable() {
        // Sends the payment token and leaves the ppv slot empty; mediaId is null unless setMediaId
        // ran first.
        return new PayPerViewRequestParcelable(RequestType.REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED,
                mediaId, mPaymentToken, "");
    }

    @Override
    public void onPayPerViewDataReceived(Bundle response) {
        Log.v(TAG, "onPayPerViewDataReceived for Is purchasable: " + response);
        // Without a non-null "data_response" string, nothing is parsed and no callback fires.
        if(response.containsKey("data_response")) {
            String res_ponse = response.getString("data_response");

            if(res_ponse != null) {
                availablePurchasablebundles.clear();
                parsingJson(res_ponse);
            }
        }
    }

    @Override
    protected Object parsingJson(String responseString) {

        try {

            JSONObject responseJson = new JSONObject(responseString);
            // "error" is checked before "data". An error without "code", a reply with neither key,
            // or text that is not JSON gives no callback; only the parse failure is logged.
            if(responseJson!= null && responseJson.has("error")) {
                JSONObject error = responseJson.getJSONObject("error");
                if(error != null && error.has("code")) {

                    int errorCode = error.getInt("code");
                    handleError(error,errorCode);
                }
            } else if (responseJson!= null && responseJson.has("data")) {
                JSONObject data = responseJson.getJSONObject("data");
                if (data != null && data.has(PURCHASE_REQUIRED)) {
                    isPurchaseRequired = data.getBoolean(PURCHASE_REQUIRED);
                }
                if (data != null && data.has(PURCHASABLE_BUNDLES)) {
                    getPurchasableBundles(data);
                }
                // The new ppv token goes to the controller through updatePpvToken before the
                // listener is notified.
                if(data != null && data.has(PPV_TOKEN)) {
                    mPayPerViewController.updatePpvToken(data.getString(PPV_TOKEN));
                }
                // Posted even if data had none of the three keys, giving the current flag and an
                // empty list.
                post(isPurchaseRequired, availablePurchasablebundles);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "parsing json error, which is not with a legal json object format");
            Log.e(TAG, "json string: " + responseString);
        }
        return null;
    }

    /**
     * Every entry is marked PAYMENT_REQUIRED, whatever its payment_status. If a JSONException hits
     * the second entry, e.g. because it is not an object, the first bundle stays in the list and
     * the loop stops.
     */
    private void getPurchasableBundles(JSONObject data) {
        try {



            JSONArray purchasableBundles = data.getJSONArray(PURCHASABLE_BUNDLES);

            if(purchasableBundles != null && purchasableBundles.length() > 0) {
                for(int i = 0; i < purchasableBundles.length(); i++) {
                    JSONObject purchase = purchasableBundles.getJSONObject(i);

                    if (purchase != null) {

                        PurchasableBundle purchasableBundle = new PurchasableBundle();

                        if(purchase.has(MEDIA_URI)) {
                            purchasableBundle.setBundleId(purchase.getString(MEDIA_URI));
                        }

                        if(purchase.has(PRICE)) {
                            JSONArray priceArr = purchase.getJSONArray(PRICE);
                            for(int j = 0; j < priceArr.length(); j++) {
                                JSONObject priceJson = priceArr.getJSONObject(j);
                                purchasableBundle.addPrice(new PurchasableBundle.Price(priceJson));
                            }
                        }

                        purchasableBundle.setPaymentStatus(PayPerViewV1.PaymentStatus.PAYMENT_REQUIRED);
                        availablePurchasablebundles.add(purchasableBundle);
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            Log.e(TAG, "parsing json error, which is not with a legal json object format");
            Log.e(TAG, "json string: " + data.toString());
        }
    }

    /**
     * Hands the listener call, as a Runnable, to the base post.
     */
    protected void post(final boolean isPurchaseRequired, final List<PurchasableBundle> purchasableBundles) {
        post(new Runnable() {
            @Override
            public void run() {
                mPurchaseInfoListener.itemPurchaseInfo(isPurchaseRequired, purchasableBundles);
            }
        });
    }

    @Override
    public void post(Runnable runnable) {
        super.post(runnable);
    }

    protected void handleError(JSONObject error, int errorCode) {
        // A 412 error is reported like a successful answer: bundles come from the error object,
        // the flag is set true and the listener is called. Other codes go to the base handleError.
        if(errorCode == 412) {
            parseResponse(error);
            isPurchaseRequired = true;
            post(isPurchaseRequired, availablePurchasablebundles);
        }
        else {
            super.handleError(errorCode);
        }
    }

    private void parseResponse(JSONObject error) {
        try {
            if (error != null && error.has(PURCHASABLE_BUNDLES)) {
                getPurchasableBundles(error);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "parsing json error, which is not with a legal json object format");
            Log.e(TAG, "json string: " + error.toString());
        }
    }

    @Override
    protected void onStop() {
        mPurchaseInfoListener = null;
        availablePurchasablebundles = null;
    }
}
