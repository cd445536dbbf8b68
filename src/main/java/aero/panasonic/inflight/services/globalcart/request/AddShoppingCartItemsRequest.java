/*
 * Builds and sends the request that adds items to one shopping cart, and hands the parsed cart
 * back through a listener. Callers set the cart id, an item map and an
 * OnShoppingCartItemAddListener through chained setters before the request runs. getBody turns
 * those fields into the POST body. The JsonRequestListener installed in the constructor turns the
 * response's "data" object into a ShoppingCart, or passes an error code on.
 */
package aero.panasonic.inflight.services.globalcart.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.globalcart.data.ShoppingCart;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddShoppingCartItemsRequest extends ShoppingCartRequest {

	private Map<String, Integer> items;
	private String shoppingCartId;
	private OnShoppingCartItemAddListener itemAddListener;

	public AddShoppingCartItemsRequest() {
		// The inner listener reads itemAddListener when a response arrives, not when it is built,
		// so the caller's listener may be set after construction. If no listener is set, results
		// and errors are dropped.
		setListener(new JsonRequestListener() {
			@Override
			public void onError(int errorCode) {
				if (itemAddListener != null) {
					itemAddListener.onError(errorCode);
				}
			}

			@Override
			public void onDataReceived(Bundle metaData, JSONObject object) {
				if (itemAddListener != null) {
					try {
						ShoppingCart shoppingCart = new ShoppingCart(object.optJSONObject("data"));
						itemAddListener.onShoppingCartItemAdded(shoppingCart);
					} catch (JSONException e) {
						Log.exception(e);
						// Parse failures go through this same inner onError, so the caller sees
						// them as error code 4098.
						onError(4098);
					}
				}
			}
		});
	}

	public AddShoppingCartItemsRequest setShoppingCartId(String shoppingCartId) {
		this.shoppingCartId = shoppingCartId;
		return this;
	}

	public AddShoppingCartItemsRequest setItems(Map<String, Integer> items) {
		this.items = items;
		return this;
	}

	public AddShoppingCartItemsRequest setOnShoppingCartItemAddListener(OnShoppingCartItemAddListener listener) {
		itemAddListener = listener;
		return this;
	}

	@Override
	protected String getRequestPath() {
		return "/inflight/services/catalogs/global_cart/v1/add_items";
	}

	@Override
	public int getMethod() {
		// Method code 1 is shared by the add, update and delete requests, which all send a JSON
		// body.
		return 1;
	}

	@Override
	public byte[] getBody() {
		// Builds {"params":{"cart_id":id,"items":[{"uri":key,"quantity":value},...]}}; for
		// example, {"sku1":2} gives items [{"uri":"sku1","quantity":2}].
		JSONObject body = new JSONObject();
		JSONObject params = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			params.put("cart_id", shoppingCartId);
			// A null map still sends an empty items array rather than leaving the key out.
			if (items != null) {
				for (Map.Entry<String, Integer> entry : items.entrySet()) {
					try {
						JSONObject item = new JSONObject();
						item.put("uri", entry.getKey());
						item.put("quantity", entry.getValue());
						jsonArray.put(item);
					} catch (JSONException e) {
						Log.exception(e);
					}
				}
			}
			params.put("items", jsonArray);
			body.put("params", params);
		} catch (JSONException e) {
			Log.exception(e);
		}

		// The body is encoded with the platform default charset.
		return body.toString().getBytes();
	}

	public static interface OnShoppingCartItemAddListener extends RequestListener {
		public void onShoppingCartItemAdded(ShoppingCart shoppingCart);
	}
}
