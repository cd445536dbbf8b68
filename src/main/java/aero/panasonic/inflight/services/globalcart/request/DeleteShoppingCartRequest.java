/*
 * Builds and sends the request that deletes one shopping cart by id. The result is reported to an
 * OnShoppingCartDeleteListener. A response with no "error" key counts as success; a response with
 * one becomes an error callback.
 */
package aero.panasonic.inflight.services.globalcart.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteShoppingCartRequest extends ShoppingCartRequest {

	private String shoppingCartId;
	private OnShoppingCartDeleteListener deleteListener;

	public DeleteShoppingCartRequest() {
		// The caller's listener is read when the response arrives, so it may be set after
		// construction; with none set, nothing is reported.
		setListener(new JsonRequestListener() {
			@Override
			public void onError(int errorCode) {
				if (deleteListener != null) {
					deleteListener.onError(errorCode);
				}
			}

			@Override
			public void onDataReceived(Bundle metaData, JSONObject object) {
				if (deleteListener != null) {
					// The error code comes from error.code when that key exists; otherwise the
					// fallback 4098 is used. Either way it goes through the inner onError to the
					// caller.
					if (object.has("error")) {
						JSONObject errorObject = object.optJSONObject("error");
						if (errorObject.has("code")) {
							int errorCode = errorObject.optInt("code");
							onError(errorCode);
						} else {
							onError(4098);
						}
					} else {
						deleteListener.onShoppingCartDeleted();
					}
				}
			}
		});
	}

	/**
	 * Despite its name, this setter registers the delete listener.
	 */
	public DeleteShoppingCartRequest setOnShoppingCartCreateListener(OnShoppingCartDeleteListener listener) {
		deleteListener = listener;
		return this;
	}

	public DeleteShoppingCartRequest setShoppingCartId(String id) {
		shoppingCartId = id;
		return this;
	}

	@Override
	protected String getRequestPath() {
		return "/inflight/services/catalogs/global_cart/v1/delete_cart";
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public byte[] getBody() {
		// Sends {"params":{"cart_id":id}}. Under org.json a null id leaves cart_id out of params.
		JSONObject body = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			params.put("cart_id", shoppingCartId);
			body.put("params", params);
		} catch (JSONException e) {
			Log.exception(e);
		}

		return body.toString().getBytes();
	}

	public static interface OnShoppingCartDeleteListener extends RequestListener {
		public void onShoppingCartDeleted();
	}
}
