/*
 * Sends a POST whose body is a JSON object built from the request's parameter map, and reuses the
 * parent's response parsing, caching and delivery. getBody reads the map set through setParams,
 * turns the recognised keys into a nested "params" object, and encodes that text as UTF-8.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AdjustmentPostRequest
  extends DataStringRequest
{
  private static String TAG = AdjustmentPostRequest.class.getSimpleName();

  AdjustmentPostRequest(int method, String url, Response.Listener<String> paramAdjustmentResponseListener, Response.ErrorListener paramAdjustmentErrorListener)
  {
    super(method, url, paramAdjustmentResponseListener, paramAdjustmentErrorListener);
  }

  // Collects sku/adjustment/lang parameters into {"params":{...}}.
  private static String buildSkuParamsJson(Map<String, String> paramMap)
  {
      String str = "";
      try
      {
        JSONObject body = new JSONObject();
        JSONObject params = new JSONObject();

        // Keys are matched by prefix, so "sku1" and "skuA" both write "sku". When several keys
        // share a prefix, the one iterated last wins, and keys with none of the three prefixes are
        // dropped. Example: {"sku1":"A12","adjustment":"-2"} gives
        // {"params":{"sku":"A12","adjustment":-2}}.
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
          if (entry.getKey().startsWith("sku"))
            params.put("sku", entry.getValue());
          else if (entry.getKey().startsWith("adjustment"))
            params.put("adjustment", Integer.parseInt(entry.getValue()));
          else if (entry.getKey().startsWith("lang"))
            params.put("lang", entry.getValue());
        }

        body.put("params", params);
        str = body.toString();

        return str;
    }
      catch (JSONException e)
      {
           // On a JSON failure the method falls through and returns the empty string it started
           // with, so the body becomes zero bytes rather than null.
           Log.e(TAG, (new StringBuilder()).append("Exception ").append(e.toString()).toString());
      }
      return str;
  }

  @Override
  public byte[] getBody()
    throws AuthFailureError
  {
    byte[] arrayOfByte = null;
    Map<String, String> localMap = getParams();
    // A null or empty parameter map sends no body at all.
    if ((localMap != null) && (localMap.size() > 0))
      try
      {
        Log.v(TAG, (new StringBuilder()).append("Post Params ").append(buildSkuParamsJson(localMap).toString().getBytes("UTF-8")).toString());
        // The JSON is built a second time here, apart from the copy that was logged.
        arrayOfByte = buildSkuParamsJson(localMap).toString().getBytes("UTF-8");

        return arrayOfByte;
    }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        Log.e(TAG, (new StringBuilder()).append("Error ").append(localUnsupportedEncodingException.getMessage()).toString());
      }
    return null;
  }
}
