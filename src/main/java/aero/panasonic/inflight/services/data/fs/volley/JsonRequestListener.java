package aero.panasonic.inflight.services.data.fs.volley;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Receives the JSON body of a {@link JsonRequest}'s response.
 */
public interface JsonRequestListener extends RequestListener {

    void onDataReceived(Bundle options, JSONObject response);
}
