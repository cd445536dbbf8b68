/*
 * Fetches every shopping cart from the all_items endpoint and passes them to an
 * OnShoppingCartReceiveListener as a set. This request sets only its path and listener. The HTTP
 * method and body come from ShoppingCartRequest.
 */
package aero.panasonic.inflight.services.globalcart.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.globalcart.data.ShoppingCart;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllItemRequest extends ShoppingCartRequest {

	private OnShoppingCartReceiveListener receiveListener;

	public GetAllItemRequest() {
		// The caller's listener is read at response time; with none set, the response is ignored.
		setListener(new JsonRequestListener() {
			@Override
			public void onError(int errorCode) {
				if (receiveListener != null) {
					receiveListener.onError(errorCode);
				}
			}

			@Override
			public void onDataReceived(Bundle metaData, JSONObject object) {
				if (receiveListener != null) {
					try {
						// getJSONArray throws when "data" is missing or is not an array, which
						// ends as error 4098. An empty array yields an empty set.
						JSONArray jsonArray = object.getJSONArray("data");
						// A HashSet merges carts that ShoppingCart treats as equal and keeps no
						// response order.
						Set<ShoppingCart> shoppingCarts = new HashSet<ShoppingCart>();
						for (int i = 0; i < jsonArray.length(); i++) {
							// optJSONObject returns null for an element that is not an object, and
							// that null is passed to the ShoppingCart constructor.
							shoppingCarts.add(new ShoppingCart(jsonArray.optJSONObject(i)));
						}
						receiveListener.onShoppingCartReceived(shoppingCarts);
					} catch (JSONException e) {
						Log.exception(e);
						onError(4098);
					}
				}
			}
		});
	}

	public GetAllItemRequest setOnShoppingCartReceiveListener(OnShoppingCartReceiveListener listener) {
		receiveListener = listener;
		return this;
	}

	@Override
	protected String getRequestPath() {
		return "/inflight/services/catalogs/global_cart/v1/all_items";
	}

	public static interface OnShoppingCartReceiveListener extends RequestListener {
		public void onShoppingCartReceived(Set<ShoppingCart> shoppingCart);
	}
}
