/*
 * Sends a POST with an application/json body in which each parameter becomes a top-level key whose
 * value is that parameter parsed as a JSON array. The parameter map comes from the parent's
 * getParams, and response handling is inherited unchanged.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class JsonBodyPostRequest extends DataStringRequest
{
  private static String TAG = JsonBodyPostRequest.class.getSimpleName();

  JsonBodyPostRequest(int method, String url, Response.Listener<String> paramBatchResponseListener, Response.ErrorListener paramBatchErrorListener)
  {
    super(method, url, paramBatchResponseListener, paramBatchErrorListener);
  }

  // Each parameter value is a JSON array string, placed under its own key.
  private static String buildJsonBody(Map<String, String> paramMap)
  {
      String str = "";
      try
      {

        JSONObject localJSONObject = new JSONObject();

        // Example: {"ids":"[1,2]"} yields {"ids":[1,2]}. A value that is not JSON array text
        // throws, and the broad catch then returns "". Entries already added are lost, since str
        // is assigned only after the loop.
        Iterator meterator = paramMap.entrySet().iterator();
        while (meterator.hasNext())
        {
            Map.Entry entry = (Map.Entry)meterator.next();
            localJSONObject.put( (String)entry.getKey() , new JSONArray( (String)entry.getValue() ) );
        }

        str = localJSONObject.toString();

        return str;
    }
      catch (Exception e)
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
        Log.v(TAG, (new StringBuilder()).append("Post Params ").append(buildJsonBody(localMap)).toString());
        // The JSON is built twice, once for the log and once for the bytes sent.
        arrayOfByte = buildJsonBody(localMap).toString().getBytes("UTF-8");
        return arrayOfByte;
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        Log.e(TAG, (new StringBuilder()).append("Error ").append(localUnsupportedEncodingException.getMessage()).toString());
      }
    return null;
  }

  /**
   * Replaces Volley's default form-encoded content type so the JSON body is labelled as such.
   */
  @Override
  public String getBodyContentType()
  {
    return "application/json";
  }
}
