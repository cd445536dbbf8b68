/*
 * Turns a shopping cart item's JSON into fields and back again. The package-private constructor
 * reads uri, quantity, title and the price array, making an ItemPrice for each entry. toJson
 * writes the same keys from those fields, and toJsonArray runs it over a list of items.
 */
package aero.panasonic.inflight.services.globalcart.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a ShoppingCart item containing parameters of items
 */
public class Item {
    private String uri;
    private int quantity;
    private ArrayList prices;
    private String title;

    Item(JSONObject itemJs) throws JSONException {

        if(itemJs == null) {
            throw new JSONException("null json object");
        }

        // Missing keys get placeholders rather than errors: uri becomes "invalid_uri", quantity -1
        // and title "invalid_title".
        this.uri = itemJs.optString("uri", "invalid_uri");
        this.quantity = itemJs.optInt("quantity", -1);
        this.prices = new ArrayList();
        // A missing or non-array price leaves the list empty, while an entry that is not an object
        // makes getJSONObject throw and ends construction.
        JSONArray priceJsArray = itemJs.optJSONArray("price");
        if(priceJsArray != null) {
            for(int i = 0; i < priceJsArray.length(); ++i) {
                this.prices.add(new ItemPrice(priceJsArray.getJSONObject(i)));
            }
        }

        this.title = itemJs.optString("title", "invalid_title");
    }

    /**
     * Prices are written from the ItemPrice getters, so a price read without amount_per_item comes
     * back out as Double.MAX_VALUE.
     */
    private JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("uri", uri);
        obj.put("quantity", quantity);
        JSONArray priceArray = new JSONArray();
        Iterator i = prices.iterator();

        while(i.hasNext()) {
            ItemPrice p = (ItemPrice)i.next();
            JSONObject price = new JSONObject();
            price.put("currency", p.getCurrency());
            price.put("amount_per_item", p.getAmountPerItem());
            priceArray.put(price);
        }

        obj.put("price", priceArray);
        obj.put("title", title);

        return obj;
    }

    /**
     * This method gets the whole item and convert it into JSON array
     * @param items - {@link aero.panasonic.inflight.services.globalcart.data.Item} list
     * @return JSONArray
     * {
     *   “uri”: “globalcart://item/ecf4cba0100f480b830d1f9eabd1ed38”,
     *   “quantity”: 2,
     *   “price”: [?
     *   {
     *   “currency”: “USD”,
     *   “amount_per_item": 239.9
     *   }
     *   ],?
     *   “title”: “The “BlueBox” crowd surfing hat”
     * }
     */
    public static JSONArray toJsonArray(List<Item> items) {
        JSONArray itemsJs = new JSONArray();
        // A null list yields an empty array.
        if(items != null) {
            Iterator i = items.iterator();

            while(i.hasNext()) {
                Item item = (Item)i.next();

                // An item whose toJson throws is left out after its stack trace prints, and the
                // remaining items are still added.
                try {
                    itemsJs.put(item.toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return itemsJs;
    }
}
