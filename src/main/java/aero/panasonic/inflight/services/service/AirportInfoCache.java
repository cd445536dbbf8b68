package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class to cache the airport information in form of a JSONArray String to be used to get JSONObject
 * for a particular airport. The cache filters airports details based upon a previous get request sent
 * to the server.
 *
 */
class AirportInfoCache
{
    /**
     * String to hold the TAG
     */
    private static String TAG = AirportInfoCache.class.getSimpleName();

    /**
     * String to hold the Response_code Key
     */
    private static String RESPONSE_CODE_KEY = "response_code";

    /**
     * String to hold the Body Key
     */
    private static String BODY = "body";

    /**
     * String to hold the ICAO Key
     */
    private static String ICAO_KEY = "icao";

    /**
     * String to hold the IATA Key
     */
    private static String IATA_KEY = "iata";

    /**
     * String to hold the Airport Key
     */
    private static String AIRPORT_KEY = "airport";

    /**
     * String to hold the City Key
     */
    private static String CITY = "city";

    /**
     * String to hold the Country Key
     */
    private static String COUNTRY = "country";

    /**
     * String to hold the Airport_name Key
     */
    private static String AIRPORT_NAME_KEY = "airport_name";

    /**
     * An <code>LruCache</code> object to hold the airport JSONObjects keyed by lower case ICAO.
     */
    private static LruCache<String,JSONObject> memoryCache;

    /**
     * An <code>CacheThread</code> object to post the events to <code>CacheHandler</code>
     */
    private CacheThread cacheThread = null;

    /**
     * AirportInfoCache object
     */
    private static AirportInfoCache instance;

    /**
     * AirportInfoCache Constructor to initialize memoryCache and start the worker thread
     * that fills it.
     */
    private AirportInfoCache()
    {
        // LruCache's default sizeOf counts each entry as 1, so this is a maximum number of
        // entries, not bytes. Example: a 64 MB heap gives 65536 / 8 = 8192 airports.
        memoryCache = new LruCache<String, JSONObject>( (int) (Runtime.getRuntime().maxMemory() / 1024) /8);
        cacheThread = new CacheThread();
        // The worker's handler is created later in onLooperPrepared, so it can still be null right
        // after start.
        cacheThread.start();
    }

    /**
     * A method to getInstance of AirportInfoCache
     *
     * @return AirportInfoCache instance
     */
    public static synchronized AirportInfoCache getInstance() {
        // Only the first call creates the cache. clearCache replaces it with an empty one,
        // so this instance can be kept.
        if (null == instance) {
            instance = new AirportInfoCache();
        }
        return instance;
    }

    /**
     * This method splits the entire response in JSONObjects and stores each one in the cache
     * under its lower case ICAO.
     *
     * @param response A string containing the JSONArray of objects to be stored in the cache.
     *
     */
    private static String cacheAirports(String response)
    {

        JSONArray resp;
        try
        {
            // Expects a JSON array of objects that each have "icao". An entry without it throws
            // and stops the loop, but entries already stored stay cached.
            resp = new JSONArray(response);

            /* do nothing if the cache is uninitialized */
            LruCache<String,JSONObject> cache = memoryCache;
            if(null != cache)
            {
                /* Check the cache availability and avoid synchronization phenamenon */
                synchronized (cache)
                {
                    for (int i = 0; i < resp.length(); i++) {
                        JSONObject airport =  resp.getJSONObject(i);
                        // Keys are lower-cased, so lookups must lower-case the ICAO as well.
                        cache.put(airport.getString(ICAO_KEY).toLowerCase(), airport);
                    }
                }
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * This method splits the entire response in JSONObjects in an JSONArray and generates string object.
     * It removes the icaos from the icao string which is received back from server so that same airport are not
     * repeated.
     *
     * @param response A string containing the JSONArray of objects to be stored in the cache
     * @param icaos    A string containing icao's that are received from server split by comma
     *                 object.
     */
    public static String[] parseResponse(String response, String icaos)
    {
        // Index 0 holds a JSON array text of the newly received airports. Index 1 holds the ICAO
        // string with the received codes taken out.
        String airportsInfo[] = new String[2];
        JSONArray results = new JSONArray();

        try
        {

            Log.v(TAG, "Parsing response from server: ");
            JSONArray responses = new JSONArray(response);
            for (int i = 0; i < responses.length(); i++)
            {
                JSONObject entry = responses.getJSONObject(i);
                if (entry.has(RESPONSE_CODE_KEY))
                {
                    // Only entries with response code 200 contribute. A code of 500 or any other
                    // code is skipped.
                    if (entry.getInt(RESPONSE_CODE_KEY) == 200)
                    {

                        if (entry.has(BODY) && entry.get(BODY) != null)
                        {
                            JSONObject body = entry.getJSONObject(BODY);

                            if (body.has(ICAO_KEY) && body.get(ICAO_KEY) != null)
                            {
                                // An airport whose ICAO string is already a cache key is left out
                                // of the results.
                                if(null == memoryCache.get(body.getString(ICAO_KEY).toLowerCase())) {
                                    JSONObject res = new JSONObject();
                                    res.put(RESPONSE_CODE_KEY, 200);
                                    res.put(ICAO_KEY, body.getString(ICAO_KEY));

                                    /* Remove received airport so next request does not include it */
                                    icaos = icaos.replace(body.getString(ICAO_KEY).toLowerCase(), "");

                                    if (body.has(IATA_KEY) && body.get(IATA_KEY) != null) {
                                        res.put(IATA_KEY, body.get(IATA_KEY));
                                    }
                                    if (body.has(AIRPORT_KEY) && body.get(AIRPORT_KEY) != null) {
                                        res.put(AIRPORT_KEY, body.get(AIRPORT_KEY));
                                    }
                                    if (body.has(AIRPORT_NAME_KEY) && body.get(AIRPORT_NAME_KEY) != null) {
                                        res.put(AIRPORT_NAME_KEY, body.get(AIRPORT_NAME_KEY));
                                    }
                                    if (body.has(CITY) && body.get(CITY) != null) {
                                        res.put(CITY, body.get(CITY));
                                    }
                                    if (body.has(COUNTRY) && body.get(COUNTRY) != null) {
                                        res.put(COUNTRY, body.get(COUNTRY));
                                    }
                                    results.put(res);
                                }
                            }
                        }
                    }
                    else if (entry.getInt(RESPONSE_CODE_KEY) == 500)
                    {

                    }
                }
            }
        }
        catch (JSONException e)
        {
            // A parse error stops the scan, but the results collected so far and the current icaos
            // are still returned.
            e.printStackTrace();
        }
        airportsInfo[0] = results.toString();
        airportsInfo[1] = icaos;
        return airportsInfo;
    }

    /**
     * This method checks whether the airport information for an ICAO is held in the cache.
     *
     * @param request A string containing a single ICAO.
     *
     * @return returns the boolean if icao is in memory.
     */
    private static boolean contains(String request)
    {

        boolean isPresent = false;
        /* Check if the cache object is intialized */
        if (null != memoryCache)
        {
            synchronized (memoryCache)
            {
                JSONObject airport = memoryCache.get(request.toLowerCase());
                if (null != airport)
                {
                    isPresent = true;
                    Log.v(TAG, "ICAO " + request + " is available in memory cache");
                }
                else
                {
                    Log.v(TAG, "ICAO " + request + " is not available in cache");
                }
            }
        }
        return isPresent;
    }

    /**
     * This method reads all string data from the cache and returns an airport information from the JSONArray string. The JSONObject
     * contains data in formation with the request string.
     *
     * @param request A string containing the list of ICAOs split by comma.
     *
     * @return An array of strings containing the received string of airports information and the string of ICAOs
     */
    public static String[] getCachedResponses(String request)
    {
        // Codes are not trimmed, so " klax" with a leading space is looked up as written.
        String[] icaos = request.split("\\,");
        String airportsInfo[] = new String[2];
        JSONArray respFromCache = new JSONArray();
        StringBuilder respNotCached = new StringBuilder();

        for (int i = 0; i < icaos.length; i++)
        {
            if (contains(icaos[i]))
            {
                Log.v(TAG, "Getting response from the cache for icao: " + icaos[i]);

                /* Check if the cache object is intialized */
                if (null != memoryCache)
                {
                    /** Need to synchronize to avoid Interrupt while read */
                    synchronized (memoryCache) {
                        respFromCache.put(memoryCache.get(icaos[i].toLowerCase()));
                    }
                }
            }
            else
            {
                respNotCached.append(icaos[i] + ",");
            }
        }

        // Gives "" rather than "[]" when no airport came from the cache. Example: for "EDDF,KLAX"
        // with only EDDF cached, this returns ["[{...eddf...}]", "KLAX"].
        airportsInfo[0] = respFromCache.length() > 0 ? respFromCache.toString() : "";
        // Strips the trailing comma. Uncached codes keep the case they had in the request.
        airportsInfo[1] = !respNotCached.toString().isEmpty() ?  respNotCached.substring(0,
                respNotCached.length() - 1)
                : respNotCached.toString();

        Log.v(TAG, "Returning response from cache for request: "+request + " is: " +airportsInfo[0] + ", icao's not in cache are: " + airportsInfo[1]);
        return airportsInfo;
    }

    /**
     * This method is used to add the string airports info to the JSONArray data structure. The
     * data is passed to worker thread for caching, so it does not effect main application running on UI.
     *
     * @param response A string containing the response data to be parsed and added to cache.
     *
     */
    public void addToCache(String response)
    {
        // Parsing and storing run on the worker thread, not on the caller's thread.
        Message msg = new Message();
        msg.what = AirportInfoCache.CacheHandler.CacheMessageType.MSG_ADD_TO_CACHE.ordinal();
        Bundle data = new Bundle();
        data.putString("data", response);
        msg.setData(data);
        // If the worker's handler does not exist yet, the response is dropped and nothing is
        // cached.
        if (null != cacheThread.handler) {
            cacheThread.handler.sendMessage(msg);
        }
    }

    /**
     * This method is used to clear the cache.
     *
     *
     */
    public static void clearCache()
    {
        Log.v(TAG, "Clearing cache: ");
        if (null != memoryCache)
        {
            synchronized (memoryCache)
            {
                // After eviction the cache is replaced by a new empty one of the same size.
                memoryCache.evictAll();
                memoryCache = new LruCache<String, JSONObject>(memoryCache.maxSize());
            }
        }
    }

    /**
     * Handler of the {@link android.os.Message}s coming from the HandlerThread
     */
    final static class CacheHandler extends Handler
    {

        /**
         * An enum object to hold the <code>MSG_ADD_TO_CACHE</code>.
         */
        enum CacheMessageType
        {
            MSG_ADD_TO_CACHE
        }

        public CacheHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public final void handleMessage(final Message msg)
        {
            super.handleMessage(msg);
            // msg.what must be an ordinal of CacheMessageType. Any other value throws
            // ArrayIndexOutOfBoundsException.
            switch (CacheMessageType.values()[msg.what])
            {
                case MSG_ADD_TO_CACHE:
                    Bundle bundle = msg.getData();
                    AirportInfoCache.cacheAirports(bundle.getString("data"));
                    break;
                default:
                    break;
            }
        }
    }

    final static class CacheThread extends HandlerThread
    {
        private CacheHandler handler = null;

        /**
         * Create a new HandlerThread object for the worker thread
         *
         */
        public CacheThread()
        {
            // Background priority keeps JSON parsing from competing with the UI thread.
            super(TAG + ".HandlerThread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        }

        /**
         * This method creates a {@link CacheHandler} object .
         */
        @Override
        protected final void onLooperPrepared() {
            super.onLooperPrepared();
            // The handler is bound to this thread's looper, so handleMessage runs on the worker.
            handler = new CacheHandler(getLooper());
        }
    }
}
