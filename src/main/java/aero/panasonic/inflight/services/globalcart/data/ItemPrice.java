/*
 * Holds one item price parsed from JSON, which Item reads through package-private getters when it
 * writes its price array.
 */
package aero.panasonic.inflight.services.globalcart.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a ShoppingCart Item Price object containing parameters of prices
 */
final class ItemPrice {

    private double amountPerItem;
    private String currency;

    ItemPrice(JSONObject price) throws JSONException {

        if(price == null) {
            throw new JSONException("null json object");
        }

        // A missing amount becomes Double.MAX_VALUE and a missing currency "USD", while a null
        // object throws instead.
        this.amountPerItem = price.optDouble("amount_per_item", Double.MAX_VALUE);
        this.currency = price.optString("currency", "USD");
    }

    final String getCurrency() {
        return this.currency;
    }

    final double getAmountPerItem() {
        return this.amountPerItem;
    }

}
