package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains data about payment of a media, that is index media uri and price.
 * {@link #bundleId}:- Media index uri
 * {@link #priceList}:- List of {@link Price}
 */

public class PurchasableBundle {

    private static final String TAG = PurchasableBundle.class.getSimpleName();
    private String bundleId;
    private List<Price> priceList;
    private PayPerViewV1.PaymentStatus paymentStatus;

    /**
     * Gets the enumerated payment status.
     * @return PayPerViewV1.PaymentStatus, for example {@link PayPerViewV1.PaymentStatus#PAYMENT_COMPLETED}
     * or {@link PayPerViewV1.PaymentStatus#PAYMENT_FAILED}. 
     */
    public PayPerViewV1.PaymentStatus getPaymentStatus() {
        return paymentStatus;
    }

    /**
     * Sets an enumerated payment status.
     * @param paymentStatus PayPerViewV1.PaymentStatus, for example {@link PayPerViewV1.PaymentStatus#PAYMENT_COMPLETED}
     * or {@link PayPerViewV1.PaymentStatus#PAYMENT_FAILED}.
     */
    protected void setPaymentStatus(PayPerViewV1.PaymentStatus paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    /**
     * Gets the prices.
     * @return List {@link Price} A non-null {@code List} of {@link Price}.
     */
    public List<Price> getPrice() {
        // With no prices added, each call returns a new empty list, so adding to the returned list
        // does not change this bundle.
        return priceList != null?priceList:new ArrayList<Price>();
    }

    /**
     * Adds a price to {@link #priceList}.
     * @param price {@link Price}.
     */
    protected void addPrice(Price price) {
        // The list is created lazily on the first add, which is why getPrice must handle null.
        if(priceList == null) {
            priceList = new ArrayList<>();
        }
        priceList.add(price);
    }

    /**
     * Gets unique media id.
     * @return String.
     */
    public String getBundleId() {
        return bundleId;
    }

    /**
     * Sets the unique media id.
     * @param bundleId String.
     */
    protected void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    /**
     * Builds one bundle from a JSON entry and never returns null. A null entry yields an empty
     * bundle, and absent keys leave their fields null. A JSONException from a price entry is
     * logged, and the bundle keeps the prices read before it.
     */
    static PurchasableBundle getPurchasableBundles(JSONObject purchase) {
        Log.v(TAG, "Purchasable Bundle from json: " + purchase);
        PurchasableBundle purchasableBundle = new PurchasableBundle();
        try {
            if(purchase != null) {
                if(purchase.has("media_uri")) {
                    purchasableBundle.setBundleId(purchase.optString("media_uri"));
                }
                if(purchase.has("price")) {
                    JSONArray priceArr = purchase.optJSONArray("price");
                    for(int j = 0; j < priceArr.length(); j++) {
                        JSONObject priceJson = priceArr.getJSONObject(j);
                        purchasableBundle.addPrice(new Price(priceJson));
                    }
                }
                if(purchase.has("payment_status")) {

                    // The status is stored as the PaymentStatus ordinal, matching toJson.
                    // Reordering the enum constants changes what stored values mean; for example,
                    // 0 always maps to whichever constant is declared first.
                    int ordinal = purchase.optInt("payment_status");
                    // A negative ordinal, or one at or past the number of constants, is ignored
                    // and the status stays null, so values() is never indexed out of range.
                    if(ordinal >= 0 && ordinal < PayPerViewV1.PaymentStatus.values().length) {
                        purchasableBundle.setPaymentStatus(PayPerViewV1.PaymentStatus.values()[ordinal]);
                    }
                }
            }
            Log.v(TAG, "Purchasable Bundle from json: " + purchasableBundle);
        } catch (JSONException ex) {
            Log.exception(ex);
        }
        return purchasableBundle;
    }

    /**
     * Inverse of getPurchasableBundles. "price" is always written, as an empty array when no price
     * was added. "payment_status" is written only when a status is set.
     */
    JSONObject toJson() {
        JSONObject jsonPurchasableBundle = new JSONObject();
        try {
            jsonPurchasableBundle.put("media_uri", bundleId);
            JSONArray priceArray = new JSONArray();
            for (Price price:getPrice()) {
                JSONObject priceJson = price.toJson();
                priceArray.put(priceJson);
            }
            jsonPurchasableBundle.put("price", priceArray);
            if (paymentStatus != null) {
                jsonPurchasableBundle.put("payment_status", paymentStatus.ordinal());
            }
        }  catch (JSONException ex) {
            Log.exception(ex);
        }
        Log.v(TAG, "Purchasable Bundle in json: " + jsonPurchasableBundle);
        return jsonPurchasableBundle;
    }

    @Override
    public String toString() {
        return "[ BundleId: " + bundleId + "price: " + priceList + "Payment Status: " + paymentStatus +" ]";
    }

    /**
     * This class contains pricing informations like currency and amount.
     */
    public static class Price {

        private String amount;
        private String currency;

        protected Price() {

        }

        /**
         * Reads only the keys that are present. A null object or missing keys leave amount and
         * currency null. Amount is kept as the string received, not as a number.
         */
        protected Price(JSONObject priceJson) {
            try {
                if(priceJson != null && priceJson.has("amount")) {
                    amount = priceJson.optString("amount");
                }
                if(priceJson != null && priceJson.has("currency")) {
                    currency = priceJson.optString("currency");
                }
            } catch (Exception ex) {
                Log.exception(ex);
            }
        }

        /**
         * Gets the amount.
         * @return String.
         */
        public String getAmount() {
            return amount;
        }

        /**
         * Sets the amount.
         * @param amount String.
         */
        public void setAmount(String amount) {
            this.amount = amount;
        }

        /**
         * Gets the currency.
         * @return String.
         */
        public String getCurrency() {
            return currency;
        }

        /**
         * Sets the currency.
         * @param currency String.
         */
        public void setCurrency(String currency) {
            this.currency = currency;
        }

        /**
         * org.json drops a key whose value is null, so an unset amount or currency is left out of
         * the output rather than written as null.
         */
        JSONObject toJson() {
            JSONObject priceJson = new JSONObject();
            try {
                priceJson.put("amount", amount);
                priceJson.put("currency", currency);
            } catch (JSONException ex) {
                Log.exception(ex);
            }
            return priceJson;
        }

        @Override
        public String toString() {
            return "amount: " + amount + ", Currency: " + currency;
        }
    }
}
