package aero.panasonic.inflight.services.globalcart.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the whole shopping cart which contains list of items.
 */
public class ShoppingCart {

    private String cartId;
    private ArrayList totalPrices;
    private int totalItems;
    private ArrayList items;

    public ShoppingCart(JSONObject shoppingCart) throws JSONException {

        if(shoppingCart == null) {
            throw new JSONException("null json object");
        }

        // Missing fields default to "invalid_cart_id", no total prices, zero items and an empty
        // item list.
        this.cartId = shoppingCart.optString("cart_id", "invalid_cart_id");

        this.totalPrices = new ArrayList();
        JSONArray i = shoppingCart.optJSONArray("total_price");
        if(i != null) {
            for(int i1 = 0; i1 < i.length(); ++i1) {
                // getJSONObject throws on a non-object element, so one bad total price fails the
                // whole cart.
                this.totalPrices.add(new TotalPrice(i.getJSONObject(i1)));
            }
        }

        this.totalItems = shoppingCart.optInt("total_items", 0);

        this.items = new ArrayList();
        JSONArray items_i = shoppingCart.optJSONArray("items");
        if(items_i != null) {
            for(int i1 = 0; i1 < items_i.length(); ++i1) {
                // optJSONObject yields null for a non-object element, and the Item constructor
                // then throws, failing the whole cart.
                this.items.add(new Item(items_i.optJSONObject(i1)));
            }
        }

    }

    /**
     * Method used to get shopping cart id
     * @return String shopping cart identifier
     */
    public String getShoppingCartId() {
        return this.cartId;
    }

    /**
     * Method that returns List of {@link TotalPrice}
     */
    public List<TotalPrice> getTotalPrice() {
        // The internal list is returned, so a caller's changes show up in this cart.
        return this.totalPrices;
    }

    /**
     * Method that returns List of {@link Item}
     */
    public List<Item> getItems() {
        return this.items;
    }

    @Override
    public int hashCode() {
        // Equality is by cart id only, so the hash is derived from the id alone.
        return this.cartId.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Two carts are equal when their ids match, whatever their prices or items.
        return !(obj instanceof ShoppingCart)?false:((ShoppingCart)obj).cartId.equals(this.cartId);
    }
}
