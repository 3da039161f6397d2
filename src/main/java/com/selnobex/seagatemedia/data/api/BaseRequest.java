/*
 * Runs one device call as a task. execute checks for a device, lets the subclass build its query
 * in prepareParams, then sends a GET in a loop until it succeeds, is stopped or runs out of
 * retries. send makes a fresh client for each attempt, records the latency and fills the response
 * from a 200 JSON body or from the status line. stop can come from another thread: it sets the
 * flag and aborts the GET in flight through currentGet. Subclasses change the call by overriding
 * prepareParams, getTimeout, getUrl or the whole of execute.
 */
package com.selnobex.seagatemedia.data.api;

import com.google.gson.JsonParser;
import com.selnobex.seagatemedia.business.BusinessContext;
import com.selnobex.seagatemedia.business.ConnectionManager;
import com.selnobex.seagatemedia.business.server.ServerInfo;
import com.selnobex.seagatemedia.core.events.EventDispatcher;
import com.selnobex.seagatemedia.data.request.RequestTask;
import com.selnobex.seagatemedia.data.task.HttpStatus;
import com.selnobex.seagatemedia.logging.AppLogger;
import com.selnobex.seagatemedia.util.ServiceLocator;
import com.selnobex.seagatemedia.util.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.logging.Level;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * A call of one device operation, named by the {@link ApiOperation} of the class. By default it
 * is a GET of {@link #getUrl()} with the query string {@link #prepareParams()} builds, whose JSON
 * answer fills the response. Failures end in the response's error; one on the network also tells
 * the app that the device does not answer ({@link EventDispatcher#DEVICE_UNREACHABLE}).
 *
 * @param <T> the type of the response
 */
public abstract class BaseRequest<T extends BaseResponse> extends RequestTask {

    /**
     * What a request is for, from data shown on a screen to calls the app cannot do without.
     */
    public enum ApiCategory {
        /**
         * Only OtherRequest is returned here; subclasses may override getRequestType.
         */
        DisplayableDataRequest,
        ClientUtilityRequest,
        MandatoryRequest,
        OtherRequest
    }

    /** The query the GET sends, built by prepareParams; null for none. */
    protected String queryString;

    /**
     * One resend by default, so a call is sent at most twice.
     */
    private int retryCount = 1;
    /**
     * Volatile: stop sets these from another thread while execute and send read them.
     */
    private volatile boolean stopped;
    private volatile HttpGet currentGet;

    /**
     * @return the device's address, from the current server.
     */
    public String getBaseUrl() {
        ServerInfo server = ServiceLocator.get(BusinessContext.class).currentServer;
        return server == null ? null : server.getAddress();
    }

    public String getServerUrl() {
        return getBaseUrl();
    }

    /**
     * @return the path of the operation, /api/ and its name.
     */
    public String getApiPath() {
        // Every concrete request must carry ApiOperation, directly or through a superclass, or
        // getAnnotation gives null here.
        return "/api/" + getClass().getAnnotation(ApiOperation.class).name();
    }

    public String getRequestPath() {
        return getApiPath();
    }

    public String getOperationPath() {
        return getApiPath();
    }

    public String buildUrl() {
        return getBaseUrl() + getApiPath();
    }

    @Override
    public String getUrl() {
        return buildUrl();
    }

    /**
     * Sets queryString from the request's fields; a request without parameters sends none.
     */
    public void prepareParams() {
    }

    /**
     * Joins the parameters in their map order as name=value pairs, each value form-encoded, so
     * that the device reads it as the request gave it.
     */
    protected String buildQuery(Map<String, String> params) {
        // Keys go in as they are and only values are encoded; {id: "7", name: null} gives
        // "id=7&name=".
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(param.getKey()).append('=');
            if (param.getValue() != null) {
                query.append(StringUtils.encodeUrl(param.getValue()));
            }
        }
        return query.toString();
    }

    public ApiCategory getRequestType() {
        return ApiCategory.OtherRequest;
    }

    /**
     * @return the milliseconds to wait for the device's answer.
     */
    public int getTimeout() {
        // Replaces the socket timeout from ConnectionManager in send; override it for calls slower
        // than 30 seconds.
        return ConnectionManager.SOCKET_TIMEOUT;
    }

    /**
     * @param retryCount how many times a call that failed on the network is sent again.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * @return false: the app's calls follow what the user does, none is a call of the user's own.
     */
    public boolean isUserInitiated() {
        return false;
    }

    /**
     * @return true when the device is reached through the Internet rather than the local network.
     */
    public boolean isRemote() {
        BusinessContext.NetworkState state = ServiceLocator.get(BusinessContext.class).networkState;
        // With both links up, the local network wins and the call is not remote.
        return state.isWanConnected() && !state.isLanConnected();
    }

    /**
     * @return true when the calls go through a relay; this app reaches the device directly.
     */
    public boolean isRelayed() {
        return false;
    }

    /**
     * @return true when the app holds a session with a device the call can go to.
     */
    protected boolean isAuthenticated() {
        return ServiceLocator.get(BusinessContext.class).currentServer != null;
    }

    /**
     * @return true when the query carries secrets and must not be written to the log.
     */
    protected boolean isSecure() {
        return false;
    }

    @Override
    public void execute() throws IOException {
        // The response comes from the task and is filled in place; execute returns nothing.
        BaseResponse response = (BaseResponse) getResponse();
        if (!isAuthenticated()) {
            // Without a device, no network call is made and no unreachable event is sent.
            response.setErrorCode(HttpStatus.UNAUTHORIZED);
            return;
        }
        // Must run before getUrl so that queryString is ready; an empty query adds no "?".
        prepareParams();
        String url = getUrl();
        if (queryString != null && !queryString.isEmpty()) {
            url = url + "?" + queryString;
        }
        // Attempt 0 is the first send. With retryCount 1, a failure at attempt 0 loops again, and
        // a failure at attempt 1 gives up.
        for (int attempt = 0; !stopped; attempt++) {
            try {
                send(url, response);
                return;
            } catch (IOException e) {
                // stop aborts the GET, which surfaces here as an IOException; it ends quietly,
                // with no error set.
                if (stopped) {
                    return;
                }
                if (attempt >= retryCount) {
                    // Only the two timeouts get codes of their own; other network failures leave
                    // just the exception.
                    if (e instanceof ConnectTimeoutException) {
                        response.setErrorCode(HttpStatus.NETWORK_CONNECT_TIMEOUT_ERROR);
                    } else if (e instanceof SocketTimeoutException) {
                        response.setErrorCode(HttpStatus.NETWORK_READ_TIMEOUT_ERROR);
                    }
                    response.setErrorException(e);
                    // AppNotifications turns this into the SERVER_UNREACHABLE notification.
                    ServiceLocator.get(EventDispatcher.class).dispatch(EventDispatcher.DEVICE_UNREACHABLE);
                    return;
                }
            } catch (RuntimeException e) {
                // An address or an answer the app cannot read.
                response.setErrorException(e);
                return;
            }
        }
    }

    private void send(String url, BaseResponse response) throws IOException {
        // A new client for each attempt, shut down in finally, so no connection outlives the
        // attempt.
        DefaultHttpClient client = new DefaultHttpClient();
        ConnectionManager.configure(client);
        HttpConnectionParams.setSoTimeout(client.getParams(), getTimeout());
        // HttpClient's own retries are turned off, so only the loop in execute counts attempts.
        client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
        try {
            HttpGet get = new HttpGet(escape(url));
            // Published before the call so that stop can abort this very request.
            currentGet = get;
            if (AppLogger.isLoggingEnabled()) {
                // For a secure request, only the path is logged, never the query.
                AppLogger.getInstance().log(Level.INFO,
                        "Executing request " + (isSecure() ? get.getURI().getPath() : url));
            }
            long start = System.currentTimeMillis();
            HttpResponse httpResponse = client.execute(get);
            // Measured up to the point where execute returns, before the body is read, and
            // recorded for every status, not only 200.
            ServiceLocator.get(BusinessContext.class).sessionManager
                    .setRequestLatency(getClass(), System.currentTimeMillis() - start);
            // An answer that arrives after stop is dropped without touching the response.
            if (stopped) {
                return;
            }
            int status = httpResponse.getStatusLine().getStatusCode();
            // The body is always read in full as UTF-8, which also frees the connection before
            // shutdown.
            String body = EntityUtils.toString(httpResponse.getEntity(), StandardCharsets.UTF_8);
            if (status == HttpURLConnection.HTTP_OK) {
                // A body that is not a JSON object throws a RuntimeException, which execute
                // records without a retry.
                response.parseJson(JsonParser.parseString(body).getAsJsonObject());
            } else {
                // A non-200 status is an answer from the device, so it is neither retried nor
                // reported as unreachable.
                response.setErrorCode(HttpStatus.fromCode(status));
                response.setErrorMessage(httpResponse.getStatusLine().getReasonPhrase());
            }
        } finally {
            // Cleared first so that stop does not abort a GET that has already finished.
            currentGet = null;
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Percent-encodes the characters a URI cannot hold, such as spaces, and keeps the rest as
     * given, escapes included.
     */
    private static String escape(String url) {
        // Works on UTF-8 bytes, so "a b" becomes "a%20b" and a two-byte "é" becomes two %XX
        // escapes; "%", "?", "&" and "=" are kept, so existing escapes and the query survive.
        StringBuilder escaped = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if (c > ' ' && c < 127 && "\"#<>[\\]^`{|}".indexOf(c) < 0) {
                escaped.append(c);
            } else {
                escaped.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return escaped.toString();
    }

    /**
     * Stops the call: a call on the way is aborted and its answer dropped.
     */
    @Override
    public void stop() {
        // The flag is set before the abort, so the catch in execute sees it and ends quietly.
        stopped = true;
        HttpGet get = currentGet;
        if (get != null) {
            get.abort();
        }
        // Lets RequestTask run its own stop steps after the abort.
        super.stop();
    }
}
