package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.appauth.HttpAuthConnection;
import aero.panasonic.inflight.services.security.CertificateKeyManager;
import aero.panasonic.inflight.services.utils.Constants;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Holds no instance state; each call builds its own connection and RetryConnection, so concurrent
 * calls share no mutable state declared in this class.
 */
class HTTPConnection {

    /**
     * Header name used by all four request setups; its value is fetched from
     * InFlight.getUserAgentString() on every request.
     */
    private static final String USER_AGENT = "User-Agent";
    private static final String TAG = HTTPConnection.class.getSimpleName();

    /**
     * Counts failed attempts for one request loop; a fresh instance is made per request, so counts
     * never carry over between calls. With the defaults the loop makes at most 3 attempts, with a
     * 2000 ms pause after the first and second failures.
     */
    private static class RetryConnection {
        public static final int DEFAULT_RETRIES = 3;
        public static final long DEFAULT_WAIT_TIME_IN_MILLI = 2 * 1000;

        /**
         * Kept only for the failure message; the countdown itself uses numberOfTriesLeft.
         */
        private int numberOfRetries = DEFAULT_RETRIES;
        /**
         * Starts equal to numberOfRetries and is decremented by errorOccured; shouldRetry stays
         * true while it is above zero, so a count of 0 would skip every attempt.
         */
        private int numberOfTriesLeft = DEFAULT_RETRIES;
        private long timeToWait = DEFAULT_WAIT_TIME_IN_MILLI;

        public RetryConnection(int noOfRetry, long waitTime){
            this.numberOfRetries = noOfRetry;
            this.numberOfTriesLeft = noOfRetry;
            this.timeToWait = waitTime;
        }

        public RetryConnection(){
            this(DEFAULT_RETRIES, DEFAULT_WAIT_TIME_IN_MILLI);
        }

        public boolean shouldRetry(){
            return (numberOfTriesLeft > 0);
        }

        /**
         * Called after a failed attempt: it decrements first, then throws once nothing is left,
         * else sleeps. Trace with 3: failures leave 2 (sleep), 1 (sleep), then 0, which throws
         * "Retry Failed: Total 3 attempts made at interval 2000ms". Callers catch that, and the
         * now-false shouldRetry ends their loop.
         */
        public void errorOccured() throws Exception {
            numberOfTriesLeft--;

            if (!shouldRetry()) {
                throw new Exception("Retry Failed: Total " + numberOfRetries + " attempts made at interval " + getTimeToWait() + "ms");
            }

            waitUntilNextTry();
        }

        private long getTimeToWait() {
            return timeToWait;
        }

        /**
         * Blocks the calling thread for the whole interval; an InterruptedException only cuts the
         * wait short and is swallowed, so the next attempt still follows.
         */
        private void waitUntilNextTry() {
            try {
                Thread.sleep(getTimeToWait());
            } catch (InterruptedException ignored) {}
        }
    }

    private static boolean isStartOrLookupRequest(String url) {
        return url.contains("fn=start") || url.contains("fn=lookup");
    }

    /**
     * Uses OPTIONS to ask the fixed media manager v3 path on the air server host which methods it
     * allows. Returns true only for a 200 reply whose Access-Control-Allow-Methods header contains
     * the text POST, e.g. "GET, POST, OPTIONS". An IOException, a malformed URL, another status or
     * a missing header yields false.
     */
    private static boolean checkServerSupportsPost() {
        String hostName = HostNameManager.getAirServerHostName();
        try {
            URL url = new URL("https://" + hostName + "/inflight/services/mm/v3/");

            SSLContext context = null;
            HttpsURLConnection conn = null;

            TrustManagerFactory tmf = CertificateKeyManager.getTrustManagerFactory();

            // If SSLContext.getInstance throws, context stays null, the probe is skipped and false
            // is returned; the trust managers come from CertificateKeyManager as in the pinned
            // request paths.
            try {
                context = SSLContext.getInstance("TLS");
                context.init(null, tmf.getTrustManagers(), null);
            } catch (NoSuchAlgorithmException ignored) {
            } catch (KeyManagementException ignored) {
            }

            if (context != null) {
                try {
                    conn = (HttpsURLConnection) url.openConnection();
                    conn.setSSLSocketFactory(context.getSocketFactory());

                    // Half-second limits keep the probe short, since it runs before every start or
                    // lookup request.
                    conn.setConnectTimeout(500);
                    conn.setReadTimeout(500);

                    conn.setRequestMethod("OPTIONS");

                    conn.connect();
                    int statusCode = conn.getResponseCode();
                    Log.v(TAG, "statusCode = " + statusCode);

                    // Any status other than 200 counts as no POST support; the finally block still
                    // disconnects.
                    if (statusCode != HttpsURLConnection.HTTP_OK)
                        return false;

                    Map<String, List<String>> headers = conn.getHeaderFields();
                    Log.v(TAG, "headers = " + headers);

                    if (headers.containsKey("Access-Control-Allow-Methods")) {
                        String methodType = conn.getHeaderField("Access-Control-Allow-Methods").trim();
                        Log.v(TAG, "method type = " + methodType);
                        return methodType.contains("POST");
                    } else return false;
                } catch (MalformedURLException e) {
                    Log.exception(e);
                } catch (IOException e) {
                    Log.exception(e);
                } finally {
                    // Runs on every path out of the try, including the return statements above, so
                    // the probe connection is released whenever it was opened.
                    if (conn != null)
                        conn.disconnect();

                }
            }
        } catch (MalformedURLException e) {
            Log.exception(e);
        }

        return false;
    }

    /**
     * Entry point for callers in the package. The POST probe result is not cached, so each start
     * or lookup call costs an extra OPTIONS round trip; every other URL goes straight to
     * sendGetRequest with msg as the optional body.
     */
    static String sendMediaManagerRequest(String url, String msg) {

        if (isStartOrLookupRequest(url)) {
            //Check whether server supports post request on CORS
            boolean isPostSupported = checkServerSupportsPost();
            // On the POST path the body is taken from the query string of url.
            return isPostSupported ? sendPostRequest(url, msg) : sendGetRequest(url, msg);
        } else return sendGetRequest(url, msg);
    }

    /**
     * Sends to url unchanged and returns the whole response body, or null. A non-empty msg is
     * written as a form-encoded body; the method is never set here, so the standard
     * HttpURLConnection sends such a request as a POST once output is enabled.
     */
    private static String sendGetRequest(String url, String msg) {
        HttpURLConnection httpConn = null;
        URL getRequest = null;
        String result = null;

        // Three attempts, 2 s apart; only thrown exceptions use up an attempt.
        RetryConnection retryConnection = new RetryConnection();

        while (retryConnection.shouldRetry()) {
            if(!url.toString().startsWith("http://")) {
                Log.d(TAG, "Non-Emulator Version");
                try {
                    // A malformed URL returns null at once without using any retries, since every
                    // attempt would parse the same text.
                    getRequest = new URL(url);
                } catch (MalformedURLException e) {
                    Log.exception(e);
                    return null;
                }

                Log.v(TAG, "sendMediaManagerRequest");

                SSLContext contextorif = null;
                // With pinning on, a new TLS context built from CertificateKeyManager's trust
                // managers is made for each attempt; if getInstance fails, contextorif stays null
                // and the null test below keeps the default socket factory.
                if(Constants.USE_CERTIFICATE_PINNING)
                {
                    TrustManagerFactory tmf = CertificateKeyManager.getTrustManagerFactory();
                    try {
                        contextorif = SSLContext.getInstance("TLS");
                        contextorif.init(null, tmf.getTrustManagers(), null);
                    } catch (NoSuchAlgorithmException e) {
                        Log.exception(e);
                    } catch (KeyManagementException e) {
                        Log.exception(e);
                    }
                }

                HttpsURLConnection httpConnorif = null;
                try {
                    // openConnection only creates the connection object; nothing goes over the
                    // network until getOutputStream, connect or getResponseCode.
                    httpConnorif = (HttpsURLConnection) getRequest.openConnection();

                    if (null == httpConnorif) {
                        return null;
                    }
                    httpConnorif.setRequestProperty(USER_AGENT, InFlight.getUserAgentString());
                    // 30 s read timeout; the 5 s connect timeout is set further down. A timeout
                    // throws and so uses up one retry.
                    httpConnorif.setReadTimeout(30000);
                    httpConnorif.setUseCaches(false);
                    httpConnorif.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    if (Constants.USE_CERTIFICATE_PINNING) {
                        if (contextorif != null) {
                            httpConnorif.setSSLSocketFactory(contextorif.getSocketFactory());
                        }
                    }
                    httpConnorif.setConnectTimeout(5000);

                    //Update user credentials
                    if (HttpAuthConnection.checkUrl(httpConnorif.getURL()) && HttpAuthConnection.getInstance() != null) {
                        HttpAuthConnection.AuthToken authToken = HttpAuthConnection.getInstance().getAuthToken();
                        if ((null != authToken) && (!"".equals(authToken.getToken()))) {
                            httpConnorif.addRequestProperty("AT", authToken.getToken());
                        }
                    }

                    // An empty msg sends no body at all.
                    if (!msg.contentEquals("")) {

                        Log.v(TAG, "msg = " + msg);

                        httpConnorif.setDoOutput(true);
                        // The fixed length is the UTF-8 byte count, not the character count: "a=é"
                        // is 3 characters but 4 bytes. It must be set before getOutputStream, and
                        // the writer must then write exactly that many bytes.
                        httpConnorif.setFixedLengthStreamingMode(msg.getBytes("UTF-8").length);
                        //make some HTTP header nicety
                        httpConnorif.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        //open
                        OutputStreamWriter httpConnReqWriter = new OutputStreamWriter(httpConnorif.getOutputStream(), "UTF-8");
                        String RequestMessage = msg;
                        //send the RequestMessage
                        httpConnReqWriter.write(RequestMessage);

                        // Flush then close pushes every byte out; closing the writer also closes
                        // the connection's output stream.
                        httpConnReqWriter.flush();
                        //clean up
                        httpConnReqWriter.close();
                    }

                    Log.d(TAG, "Request URL ... " + url + msg);

                    // connect() is ignored if getOutputStream already connected; getResponseCode
                    // then completes the request and waits for the status.
                    httpConnorif.connect();
                    int ResponseCode = httpConnorif.getResponseCode();

                    // Only 200 is success; any other code, including other 2xx codes, gives null.
                    if (ResponseCode == HttpsURLConnection.HTTP_OK) {

                        Log.d(TAG, "Response Code ... " + ResponseCode);

                        BufferedReader bufferRead = new BufferedReader(new InputStreamReader(httpConnorif.getInputStream(), "UTF-8"));
                        StringBuffer httpResponse = new StringBuffer();

                        String inputLine = "";
                        // readLine drops line terminators, so a body of two lines "a" and "b"
                        // comes back as "ab".
                        while ((inputLine = bufferRead.readLine()) != null) {
                            Log.d(TAG, "Read line... " + inputLine);
                            httpResponse.append(inputLine);
                        }
                        bufferRead.close();

                        if (httpConnorif != null) {
                            httpConnorif.disconnect();
                            httpConnorif = null;
                        }

                        Log.d(TAG, "URL Content... " + httpResponse.toString());
                        result = httpResponse.toString();
                        break;
                    } else {
                        Log.v(TAG, "ResponseCode " + ResponseCode);
                        if (httpConnorif != null)
                            httpConnorif.disconnect();
                        result = null;
                        break;
                    }
                } catch (Exception e) {
                    Log.exception(e);
                    if (httpConnorif != null)
                        httpConnorif.disconnect();
                    try {
                        Log.v(TAG, "Retrying ");
                        retryConnection.errorOccured();
                    } catch (Exception exs) {
                        Log.exception(exs);
                    }
                }
            }else{
                // Plain-http branch: same steps as above, but with no TLS context and no connect
                // timeout, so the platform default applies, and response lines are not logged one
                // by one.
                Log.v(TAG, "Emulator Version");
                try {
                    getRequest = new URL(url);
                } catch (MalformedURLException e) {
                    Log.exception(e);
                    return null;
                }

                Log.v(TAG, "sendMediaManagerRequest");
                try {
                    httpConn = (HttpURLConnection) getRequest.openConnection();
                    if (null == httpConn) {
                        return null;
                    }
                    httpConn.setRequestProperty(USER_AGENT, InFlight.getUserAgentString());
                    httpConn.setReadTimeout(30000);
                    httpConn.setUseCaches(false);
                    httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    //Update user credentials
                    if (HttpAuthConnection.checkUrl(httpConn.getURL()) && HttpAuthConnection.getInstance() != null) {
                        HttpAuthConnection.AuthToken authToken = HttpAuthConnection.getInstance().getAuthToken();
                        if ((null != authToken) && (!"".equals(authToken.getToken()))) {
                            httpConn.addRequestProperty("AT", authToken.getToken());
                        }
                    }

                    if (!msg.contentEquals("")) {

                        httpConn.setDoOutput(true);
                        httpConn.setFixedLengthStreamingMode(msg.getBytes("UTF-8").length);
                        //make some HTTP header nicety
                        httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        //open
                        OutputStreamWriter httpConnReqWriter = new OutputStreamWriter(httpConn.getOutputStream(), "UTF-8");
                        String RequestMessage = msg;
                        //send the RequestMessage
                        httpConnReqWriter.write(RequestMessage);
                        httpConnReqWriter.flush();
                        //clean up
                        httpConnReqWriter.close();
                    }

                    Log.d(TAG, "Request URL ... " + url + msg);

                    // No explicit connect() here; getResponseCode opens the connection itself when
                    // needed.
                    int ResponseCode = httpConn.getResponseCode();

                    if (ResponseCode == HttpsURLConnection.HTTP_OK) {

                        Log.d(TAG, "Response Code ... " + ResponseCode);

                        BufferedReader bufferRead = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), "UTF-8"));
                        StringBuffer httpResponse = new StringBuffer();

                        String inputLine = "";
                        while ((inputLine = bufferRead.readLine()) != null) {
                            httpResponse.append(inputLine);
                        }
                        bufferRead.close();

                        if (httpConn != null) {
                            httpConn.disconnect();
                            httpConn = null;
                        }

                        Log.d(TAG, "URL Content... " + httpResponse.toString());
                        result = httpResponse.toString();
                        break;
                    } else {
                        Log.d(TAG, "ResponseCode " + ResponseCode);
                        if (httpConn != null)
                            httpConn.disconnect();
                        result = null;
                        break;
                    }
                } catch (Exception e) {
                    Log.exception(e);
                    if (httpConn != null)
                        httpConn.disconnect();

                    try {
                        Log.v(TAG, "Retrying ");
                        retryConnection.errorOccured();
                    } catch (Exception exs) {
                        Log.exception(exs);
                    }
                }
            }
        }
        // Null if the first response was not 200 or all three attempts threw; otherwise the joined
        // response lines.
        return result;
    }

    /**
     * Sends a POST to the part of url before the query, with the query string as a form body. It
     * keeps the same retry, scheme and 200-only rules as sendGetRequest.
     */
    private static String sendPostRequest(String url, String msg){

        //Split url into post url (before ?) and message (after ?)

        String postUrl = url.substring(0, url.indexOf("?")).concat("/");
        String postData = url.substring(url.indexOf("?") + 1);

        Log.v(TAG, "ReqUrl: " + postUrl + ", post data: " + postData);

        // Declared outside the loop, so with pinning on each attempt replaces it with a new
        // context.
        SSLContext context = null;
        HttpURLConnection httpConn = null;
        URL getRequest = null;
        String result = null;

        RetryConnection retryConnection = new RetryConnection();

        while (retryConnection.shouldRetry()) {
            if(!postUrl.startsWith("http://")) {
                Log.d(TAG, "Non-Emulator Version");
                try {
                    getRequest = new URL(postUrl);
                } catch (MalformedURLException e) {
                    Log.exception(e);
                    return null;
                }

                Log.v(TAG, "sendMediaManagerRequest");

                if (Constants.USE_CERTIFICATE_PINNING)
                {
                    TrustManagerFactory tmf = CertificateKeyManager.getTrustManagerFactory();
                    try {
                        context = SSLContext.getInstance("TLS");
                        context.init(null, tmf.getTrustManagers(), null);
                    } catch (NoSuchAlgorithmException e) {
                        Log.exception(e);
                    } catch (KeyManagementException e) {
                        Log.exception(e);
                    }
                }

                HttpsURLConnection httpConnorif = null;
                try {
                    httpConnorif = (HttpsURLConnection) getRequest.openConnection();

                    if (null == httpConnorif) {
                        return null;
                    }
                    httpConnorif.setRequestProperty(USER_AGENT, InFlight.getUserAgentString());

                    // Unlike the GET path, the method is set explicitly, so the request is a POST
                    // even when postData is empty and no body is written.
                    httpConnorif.setRequestMethod("POST");
                    httpConnorif.setReadTimeout(30000);
                    httpConnorif.setUseCaches(false);

                    if (Constants.USE_CERTIFICATE_PINNING) {
                        if (context != null) {
                            httpConnorif.setSSLSocketFactory(context.getSocketFactory());
                        }
                    }
                    httpConnorif.setConnectTimeout(5000);

                    //Update user credentials
                    if (HttpAuthConnection.checkUrl(httpConnorif.getURL()) && HttpAuthConnection.getInstance() != null) {
                        HttpAuthConnection.AuthToken authToken = HttpAuthConnection.getInstance().getAuthToken();
                        if ((null != authToken) && (!"".equals(authToken.getToken()))) {
                            httpConnorif.addRequestProperty("AT", authToken.getToken());
                        }
                    }

                    if (!postData.isEmpty()) {

                        Log.v(TAG, "msg = " + postData);

                        httpConnorif.setDoInput(true);
                        httpConnorif.setDoOutput(true);
                        // Content length is the UTF-8 byte count of the query string, e.g.
                        // "fn=start" gives 8; it must be fixed before getOutputStream.
                        httpConnorif.setFixedLengthStreamingMode(postData.getBytes("UTF-8").length);

                        //make some HTTP header nicety
                        httpConnorif.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                        //open
                        OutputStreamWriter httpConnReqWriter = new OutputStreamWriter(httpConnorif.getOutputStream(), "UTF-8");
                        //send the RequestMessage
                        httpConnReqWriter.write(postData);

                        httpConnReqWriter.flush();
                        //clean up
                        httpConnReqWriter.close();
                    }

                    // Connection is already open if a body was written, in which case this call is
                    // ignored.
                    httpConnorif.connect();
                    int ResponseCode = httpConnorif.getResponseCode();

                    if (ResponseCode == HttpsURLConnection.HTTP_OK) {

                        Log.v(TAG, "Response Code ... " + ResponseCode);

                        BufferedReader bufferRead = new BufferedReader(new InputStreamReader(httpConnorif.getInputStream(), "UTF-8"));
                        StringBuffer httpResponse = new StringBuffer();

                        String inputLine = "";
                        while ((inputLine = bufferRead.readLine()) != null) {
                            Log.d(TAG, "Read line... " + inputLine);
                            httpResponse.append(inputLine);
                        }
                        bufferRead.close();

                        if (httpConnorif != null) {
                            httpConnorif.disconnect();
                            httpConnorif = null;
                        }

                        Log.d(TAG, "URL Content... " + httpResponse.toString());
                        result = httpResponse.toString();
                        break;
                    } else {
                        Log.v(TAG, "ResponseCode " + ResponseCode);
                        if (httpConnorif != null)
                            httpConnorif.disconnect();
                        result = null;
                        break;
                    }
                } catch (Exception e) {
                    Log.exception(e);
                    if (httpConnorif != null)
                        httpConnorif.disconnect();
                    try {
                        Log.v(TAG, "Retrying ");
                        retryConnection.errorOccured();
                    } catch (Exception exs) {
                        Log.exception(exs);
                    }
                }
            } else{
                // Plain-http POST: no TLS context and no connect timeout, otherwise the same steps
                // as the HTTPS branch.
                Log.v(TAG, "Emulator Version");
                try {
                    getRequest = new URL(postUrl);
                } catch (MalformedURLException e) {
                    Log.exception(e);
                    return null;
                }

                Log.v(TAG, "sendMediaManagerRequest");
                try {
                    httpConn = (HttpURLConnection) getRequest.openConnection();
                    if (null == httpConn) {
                        return null;
                    }

                    httpConn.setRequestProperty(USER_AGENT, InFlight.getUserAgentString());
                    httpConn.setRequestMethod("POST");
                    httpConn.setReadTimeout(30000);
                    httpConn.setUseCaches(false);

                    //Update user credentials
                    if (HttpAuthConnection.checkUrl(httpConn.getURL()) && HttpAuthConnection.getInstance() != null) {
                        HttpAuthConnection.AuthToken authToken = HttpAuthConnection.getInstance().getAuthToken();
                        if ((null != authToken) && (!"".equals(authToken.getToken()))) {
                            httpConn.addRequestProperty("AT", authToken.getToken());
                        }
                    }

                    if (!postData.isEmpty()) {

                        httpConn.setDoOutput(true);
                        httpConn.setDoInput(true);
                        httpConn.setFixedLengthStreamingMode(postData.getBytes("UTF-8").length);
                        //make some HTTP header nicety
                        httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        //open
                        OutputStreamWriter httpConnReqWriter = new OutputStreamWriter(httpConn.getOutputStream(), "UTF-8");
                        //send the RequestMessage
                        httpConnReqWriter.write(postData);
                        httpConnReqWriter.flush();
                        //clean up
                        httpConnReqWriter.close();
                    }

                    int ResponseCode = httpConn.getResponseCode();

                    if (ResponseCode == HttpsURLConnection.HTTP_OK) {

                        Log.d(TAG, "Response Code ... " + ResponseCode);

                        BufferedReader bufferRead = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), "UTF-8"));
                        StringBuffer httpResponse = new StringBuffer();

                        String inputLine = "";
                        while ((inputLine = bufferRead.readLine()) != null) {
                            httpResponse.append(inputLine);
                        }
                        bufferRead.close();

                        if (httpConn != null) {
                            httpConn.disconnect();
                            httpConn = null;
                        }

                        Log.d(TAG, "URL Content... " + httpResponse.toString());
                        result = httpResponse.toString();
                        break;
                    } else {
                        Log.d(TAG, "ResponseCode " + ResponseCode);
                        if (httpConn != null)
                            httpConn.disconnect();
                        result = null;
                        break;
                    }
                } catch (Exception e) {
                    Log.exception(e);
                    if (httpConn != null)
                        httpConn.disconnect();

                    try {
                        Log.v(TAG, "Retrying ");
                        retryConnection.errorOccured();
                    } catch (Exception exs) {
                        Log.exception(exs);
                    }
                }
            }
        }

        // Null after a non-200 reply or once all three attempts have thrown; otherwise the
        // response lines joined without separators.
        return result;
    }
}
