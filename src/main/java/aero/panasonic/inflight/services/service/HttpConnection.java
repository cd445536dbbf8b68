package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.appauth.HttpAuthConnection;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import org.apache.http.HttpResponse;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * The HTTP stack of the data service's request queues. Every request carries the SDK's user
 * agent, and a request to the server that the airline key is meant for carries that key in its
 * "AT" header.
 */
public class HttpConnection extends HurlStack {

    private String userAgent;

    /**
     * The package name is taken for the callers' sake; the requests don't carry it.
     */
    public HttpConnection(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory, String packageName) {
        super(urlRewriter, sslSocketFactory);
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        Map<String, String> headers = new HashMap<>(additionalHeaders);
        if (userAgent != null) {
            headers.put("User-Agent", userAgent);
        }
        HttpAuthConnection.AuthToken authToken = HttpAuthConnection.getInstance().getAuthToken();
        if (authToken != null && !"".equals(authToken.getToken()) && HttpAuthConnection.checkUrl(new URL(request.getUrl()))) {
            headers.put("AT", authToken.getToken());
        }
        return super.performRequest(request, headers);
    }
}
