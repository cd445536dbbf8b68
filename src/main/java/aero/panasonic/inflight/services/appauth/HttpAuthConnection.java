package aero.panasonic.inflight.services.appauth;

import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.URL;

/**
 * Holds the airline's app key and hands it out as the auth token that requests to the airline
 * servers carry in their "AT" header.
 */
public class HttpAuthConnection {

    private static final String TAG = HttpAuthConnection.class.getSimpleName();
    private static final String PREFERENCES = "aero.panasonic.inflight.services.appauth";
    private static final String KEY_AIRLINE_KEY = "airline_key";

    private static HttpAuthConnection sInstance;
    private static boolean sGroundMode = false;

    private AuthToken mAuthToken;

    private HttpAuthConnection() {
    }

    public static synchronized HttpAuthConnection getInstance() {
        if (sInstance == null) {
            sInstance = new HttpAuthConnection();
        }
        return sInstance;
    }

    /**
     * Loads the airline key stored by an earlier setAirlineKey.
     */
    public synchronized void init(Context context) {
        if (context != null && mAuthToken == null) {
            String key = preferences(context).getString(KEY_AIRLINE_KEY, null);
            if (key != null) {
                mAuthToken = new AuthToken(key);
            }
        }
    }

    /**
     * Stores the airline key; it is the token of every later request.
     */
    public synchronized void setAirlineKey(Context context, String airlineKey) {
        Log.v(TAG, "setAirlineKey()");
        preferences(context).edit().putString(KEY_AIRLINE_KEY, airlineKey).apply();
        mAuthToken = airlineKey == null ? null : new AuthToken(airlineKey);
    }

    /**
     * In ground mode the token goes to the ground server instead of the air server.
     */
    public void setGroundMode(boolean groundMode) {
        sGroundMode = groundMode;
    }

    public synchronized AuthToken getAuthToken() {
        return mAuthToken;
    }

    /**
     * @return true if the url is on the server that the token is meant for
     */
    public static boolean checkUrl(URL url) {
        String host = sGroundMode ? HostNameManager.getGrndServerHostName() : HostNameManager.getAirServerHostName();
        return url != null && host.equalsIgnoreCase(url.getHost());
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static class AuthToken {
        private final String mToken;

        AuthToken(String token) {
            mToken = token;
        }

        public String getToken() {
            return mToken;
        }
    }
}
