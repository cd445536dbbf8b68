/*
 * Builds and sends the request that sets item quantities in one shopping cart, and returns the
 * resulting cart through a listener. The cart id, the map of item uri to quantity and an
 * OnShoppingCartItemUpdateListener are set through chained setters. getBody serializes them into a
 * POST body, and the constructor's JsonRequestListener parses the "data" object of the reply into
 * a ShoppingCart.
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

public class UpdateShoppingCartItemsRequest extends ShoppingCartRequest {

	private Map<String, Integer> items;
	private String shoppingCartId;
	private OnShoppingCartItemUpdateListener updateListener;

	public UpdateShoppingCartItemsRequest() {
		// The listener field is read when the response arrives, so it can be set after
		// construction; if it is null, the outcome is dropped.
		setListener(new JsonRequestListener() {
			@Override
			public void onError(int errorCode) {
				if (updateListener != null) {
					updateListener.onError(errorCode);
				}
			}

			@Override
			public void onDataReceived(Bundle metaData, JSONObject object) {
				if (updateListener != null) {
					try {
						ShoppingCart shoppingCart = new ShoppingCart(object.optJSONObject("data"));
						updateListener.onShoppingCartItemUpdated(shoppingCart);
					} catch (JSONException e) {
						Log.exception(e);
						// A JSONException while building the ShoppingCart goes through the inner
						// onError and reaches the caller as code 4098.
						onError(4098);
					}
				}
			}
		});
	}

	public UpdateShoppingCartItemsRequest setShoppingCartId(String shoppingCartId) {
		this.shoppingCartId = shoppingCartId;
		return this;
	}

	public UpdateShoppingCartItemsRequest setItems(Map<String, Integer> items) {
		this.items = items;
		return this;
	}

	public UpdateShoppingCartItemsRequest setOnShoppingCartItemUpdateListener(OnShoppingCartItemUpdateListener listener) {
		updateListener = listener;
		return this;
	}

	@Override
	protected String getRequestPath() {
		return "/inflight/services/catalogs/global_cart/v1/update_items_quantity";
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public byte[] getBody() {
		// The body has the same shape as the add request:
		// {"params":{"cart_id":id,"items":[{"uri":key,"quantity":value}]}}. For example,
		// {"sku1":0} sends quantity 0 for sku1.
		JSONObject body = new JSONObject();
		JSONObject params = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			params.put("cart_id", shoppingCartId);
			// With a null map the request still sends "items": [].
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

		// Encoded with the platform default charset.
		return body.toString().getBytes();
	}

	public static interface OnShoppingCartItemUpdateListener extends RequestListener {
		public void onShoppingCartItemUpdated(ShoppingCart shoppingCart);
	}
}
