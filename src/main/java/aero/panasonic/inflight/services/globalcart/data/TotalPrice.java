package aero.panasonic.inflight.services.globalcart.data;

import aero.panasonic.inflight.services.utils.Log;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a ShoppingCart TotalPrice object containing various parameters of prices
 */
public class TotalPrice {

    private String currency;
    private double totalAmount;
    private double totalDiscountAmount;

    TotalPrice(JSONObject totalPrice) throws JSONException {

        if(totalPrice == null) {
            throw new JSONException("null json object");
        }

        // Missing values default to "USD", Double.MAX_VALUE for the total and -1.0 for the
        // discount.
        this.currency = totalPrice.optString("currency", "USD");
        this.totalAmount = totalPrice.optDouble("total_amount", Double.MAX_VALUE);
        this.totalDiscountAmount = totalPrice.optDouble("total_discount_amount", -1.0D);

    }

    /**
     * Method that returns the currency
     */
    public String getCurrency() {
        return this.currency;
    }

    /**
     * This method puts each total price data into JsonArray.
     * For example:
     *   [
     *       {
     *           "currency": "USD",
     *           "total_amount": 300,
     *           "total_discount_amount": 0
     *       }
     *   ]
     * @param totalPrices list of total prices to convert
     */
    public static JSONArray toJsonArray(List<TotalPrice> totalPrices) {
        JSONArray totalPricesJs = new JSONArray();
        if(totalPrices != null) {
            Iterator i = totalPrices.iterator();

            while(i.hasNext()) {
                TotalPrice tp = (TotalPrice)i.next();

                // A price that fails to serialize is logged and skipped. A null list gives an
                // empty array.
                try {
                    JSONObject e = new JSONObject();
                    e.put("currency", tp.getCurrency());
                    // Parsed values are written back as they are. A missing total comes out as
                    // Double.MAX_VALUE, which is finite, so org.json accepts it.
                    e.put("total_amount", tp.totalAmount);
                    e.put("total_discount_amount", tp.totalDiscountAmount);
                    totalPricesJs.put(e);
                } catch (JSONException jsonException) {
                    Log.exception(jsonException);
                }
            }
        }

        return totalPricesJs;
    }
}
