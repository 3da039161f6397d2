/*
 * Checks a session's file on the device with an HTTP HEAD request and fills a DownloadResponse
 * from the reply headers. The constructor takes the file's path as the token. execute sets up the
 * shared client, builds the URL from the scheme and the token, and installs a redirect handler
 * that follows the Location header. On a 2xx reply it passes the headers and the session to
 * parseHeaders. The callback is invoked in the finally block, so a registered callback gets one
 * onResponse per execute, including when the request throws.
 */
package com.selnobex.seagatemedia.data.request;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

import com.selnobex.seagatemedia.business.ConnectionManager;
import com.selnobex.seagatemedia.businesscommon.DownloadSession;
import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseDownloadRequest;
import com.selnobex.seagatemedia.data.api.response.DownloadResponse;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.util.StringUtils;

@ApiOperation(name = "download")
public class DownloadRequest extends BaseDownloadRequest {

    private DownloadSession session;
    private DefaultHttpClient httpClient;
    private String token;
    private Callback callback;

    @Override
    public Response getResponse() {
        return ensureResponse();
    }

    public DownloadRequest(DownloadSession session) {
        this.session = session;
        // The path is stored raw; buildRequestUrl URL-encodes it each time a URL is built.
        this.token = this.session.file.getPath();
        httpClient = new DefaultHttpClient();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public DownloadResponse ensureResponse() {
        if (mResponse == null) {
            mResponse = new DownloadResponse();
        }
        return (DownloadResponse) mResponse;
    }

    @Override
    public void execute() {
        DownloadResponse response = ensureResponse();
        // The client is reconfigured on every execute, before the redirect handler is attached to
        // it.
        ConnectionManager.configure(httpClient);
        try {
            HttpHead headRequest = new HttpHead(URI.create(getScheme() + "://" + buildRequestUrl()));
            LocationRedirectHandler redirectHandler = new LocationRedirectHandler();

            httpClient.setRedirectHandler(redirectHandler);

            HttpResponse httpResponse = httpClient.execute(headRequest);
            // The device's answer gives the status: "ok" for a 2xx one, an error for any other.
            int code = httpResponse.getStatusLine().getStatusCode();
            response.setStatus(code >= 200 && code < 300 ? DownloadResponse.STATUS_OK : "error");

            if (response.getStatus().equals(DownloadResponse.STATUS_OK)) {

                response.parseHeaders(httpResponse.getAllHeaders(), session);

            } else {
                response.setSuccess(false);
            }
        } catch (Exception e) {
            response.setSuccess(false);
        } finally {
            // Runs after either branch or the catch, so failures reach the callback with success
            // set to false.
            if (callback != null)
                callback.onResponse(response);
        }
    }

    private String buildRequestUrl() {

        // replaceFirst treats its first argument as a regular expression, and this prefix has no
        // special characters.
        String domain = getBaseUrl().replaceFirst(getScheme() + "://", "");

        // Remote requests name the file in a url query parameter on the API path. Local ones
        // append the encoded path straight after the host.
        return isRemote() ? domain + getApiPath() + "?" + "url" + "="
                + StringUtils.encode(token) : domain + StringUtils.encode(token);

    }

    private String getScheme() {
        return isRemote() ? "https" : "http";
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    /**
     * Resolves a redirect from the first Location header only. A value that cannot be parsed as a
     * URI yields null rather than an exception.
     */
    class LocationRedirectHandler extends DefaultRedirectHandler {

        @Override
        public URI getLocationURI(HttpResponse response, HttpContext context) {
            URI uri = null;
            Header[] locationHeader = response.getHeaders("Location");

            String location = locationHeader[0].getValue();

            if (location != null) {
                try {
                    uri = new URI(location);
                } catch (URISyntaxException e) {
                    return null;
                }
            }
            return uri;
        }
    }

    /**
     * Called once per execute with the same DownloadResponse that ensureResponse returns.
     */
    public interface Callback {
        void onResponse(Response response);
    }

    @Override
    public String buildUrl() {
        // execute does not use this method; it builds its address through buildRequestUrl.
        return null;
    }

}
