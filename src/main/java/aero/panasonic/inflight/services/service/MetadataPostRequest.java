/*
 * POST request whose body wraps one parameter, "params", holding JSON array text. It also forces
 * its own retry policy. Parsing, caching and delivery come unchanged from the parent.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MetadataPostRequest extends DataStringRequest
{
  private static String TAG = MetadataPostRequest.class.getSimpleName();

  MetadataPostRequest(int method, String url, Response.Listener<String> paramMetadataResponseListener, Response.ErrorListener paramMetadataErrorListener)
  {
    super(method, url, paramMetadataResponseListener, paramMetadataErrorListener);
  }

  // Wraps the "params" JSON array as {"params":{"items":[...]}}.
  private static String buildParamsJson(Map<String, String> paramMap)
  {
      String str = "";
      try
      {
      JSONObject body = new JSONObject();
      JSONObject params = new JSONObject();
      // Only the "params" entry is read and any other keys are ignored. Example: params =
      // ["a","b"] gives {"params":{"items":["a","b"]}}. Text that is not a JSON array throws
      // JSONException, and the method then returns "".
      params.put("items", new JSONArray((String)paramMap.get("params")));
      body.put("params", params);
      str = body.toString();

        return str;
    }
      catch (JSONException e)
      {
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
    // A null or empty map sends no body.
    if ((localMap != null) && (localMap.size() > 0))
      try
      {
        Log.v(TAG, new StringBuilder().append("Post Params ").append(buildParamsJson(localMap).toString().getBytes("UTF-8")).toString());
        // Built again for the bytes actually sent; the line above only logs.
        arrayOfByte = buildParamsJson(localMap).toString().getBytes("UTF-8");
        return arrayOfByte;
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        Log.e(TAG, new StringBuilder().append("Error ").append(localUnsupportedEncodingException.getMessage()).toString());
      }
    return null;
  }

  @Override
  public Request<?> setRetryPolicy(RetryPolicy paramRetryPolicy)
  {
    // Whatever policy the caller passes is ignored. Every request gets a 60,000 ms (60 s) timeout,
    // 0 retries and a backoff multiplier of 1.0, so a timeout fails at once.
    return super.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
  }
}
