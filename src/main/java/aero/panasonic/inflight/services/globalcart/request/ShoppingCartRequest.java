package aero.panasonic.inflight.services.globalcart.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;

import android.provider.Settings;

import java.util.Map;

/**
 * Base of the global cart requests. The server keeps the carts of each device and calling package
 * apart, so every request names both in its headers.
 */
public abstract class ShoppingCartRequest extends JsonRequest {

	private String packageName;

	public ShoppingCartRequest setPackageName(String packageName) {
		this.packageName = packageName;
		return this;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = super.getHeaders();
		headers.put(Constants.PACKAGE_NAME, packageName);
		headers.put(Settings.Secure.ANDROID_ID, Constants.getAndroidId());
		return headers;
	}
}
