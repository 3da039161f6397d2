/*
 * Requests that editing be enabled on a shared playlist identified by url. The form of the call
 * depends on DeviceInfo.isLegacyApi(). Legacy devices use the base class execute with a GET and
 * the TreeMap query from prepareParams. Newer ones use sendPost, a UTF-8 form POST that expects a
 * JSON body back. Both send the fields share, ownerId, url and version "2". stop raises a volatile
 * flag that sendPost checks before the request and after the response, so a stopped request
 * records nothing from that point on.
 */
package com.selnobex.seagatemedia.data.request;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnobex.seagatemedia.business.ConnectionManager;
import com.selnobex.seagatemedia.business.device.DeviceInfo;
import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.data.task.HttpStatus;
import com.selnobex.seagatemedia.logging.AppLogger;
import com.selnobex.seagatemedia.util.StringUtils;

@ApiOperation(name = "enableEditPlaylist")
public class EnableEditPlaylistRequest extends BaseRequest {

    private int share;
    private String url;
    private HttpClient httpClient;
    /**
     * Written by stop and read by sendPost, possibly on different threads, hence volatile.
     */
    private volatile boolean cancelled;

    @Override
    public Response getResponse() {
        return ensureResponse();
    }

    public EnableEditPlaylistRequest(int share, String url) {
        this.share = share;
        this.url = url;
        httpClient = new DefaultHttpClient();
        // The client is set up once per request object and then shared by every sendPost call.
        ConnectionManager.configure(httpClient);
    }

    @Override
    public String buildUrl() {
        return getBaseUrl() + getApiPath();
    }

    @Override
    public String getHttpMethod() {
        // Keep in step with execute, which sends a POST itself unless the device uses the legacy
        // API.
        if (DeviceInfo.isLegacyApi()) {
            return "GET";
        } else {
            return "POST";
        }
    }

    public BaseResponse ensureResponse() {
        if (mResponse == null) {
            mResponse = new BaseResponse();
        }
        return (BaseResponse) mResponse;
    }

    @Override
    public void prepareParams() {
        // Sorted map: the keys come out as ownerId, share, url, version.
        Map<String, String> paramsMap = new TreeMap<String, String>();

        paramsMap.put("share", String.valueOf(share));
        paramsMap.put("ownerId", StringUtils.getOwnerId());
        paramsMap.put("url", url);
        paramsMap.put("version", "2");
        queryString = buildQuery(paramsMap);
    }

    private void sendPost() {
        try {

            // Checked first so that a request stopped before it starts sends nothing.
            if (cancelled)
                return;

            HttpPost httpPost = new HttpPost(buildUrl());

            // The same fields as prepareParams, sent as a form body instead of a query. A change
            // to one must be copied to the other.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("share", String.valueOf(share)));
            nameValuePairs
                    .add(new BasicNameValuePair("ownerId", StringUtils.getOwnerId()));
            nameValuePairs.add(new BasicNameValuePair("url", url));
            nameValuePairs.add(new BasicNameValuePair("version", "2"));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/x-www-form-urlencoded");

            if (AppLogger.isLoggingEnabled()) {
                AppLogger.getInstance().log(Level.INFO, "Executing request " + httpPost.getRequestLine());
            }

            HttpResponse response = httpClient.execute(httpPost);
            // A reply that arrives after stop is ignored; the response keeps whatever it already
            // held.
            if (cancelled)
                return;

            int status = response.getStatusLine().getStatusCode();
            // Non-200 replies are not parsed; their status is recorded as the error code.
            if (status == HttpURLConnection.HTTP_OK) {
                AppLogger.getInstance().log(Level.WARNING, "enableEditPlaylist HTTP POST succeeded");
                HttpEntity entity = response.getEntity();

                JsonParser jsonParser = new JsonParser();
                // getAsJsonObject throws if the body is not a JSON object; the catch below turns
                // that into an error exception on the response.
                JsonObject json = jsonParser.parse(EntityUtils.toString(entity, "UTF-8")).getAsJsonObject();

                ensureResponse().parseJson(json);
            } else {
                ensureResponse().setErrorCode(HttpStatus.fromCode(status));
            }

        } catch (Exception e) {
            // Exceptions are stored on the response rather than rethrown, so callers must inspect
            // the response to see a failure.
            AppLogger.getInstance().log(Level.WARNING, "enableEditPlaylist Request failed ", e);
            ensureResponse().setErrorException(e);
        }
    }

    @Override
    public void execute() throws IOException {

        if (DeviceInfo.isLegacyApi()) {
            // Only this branch uses prepareParams' query string and the GET method.
            super.execute();
        } else {
            sendPost();
        }
    }

    @Override
    public void stop() {
        // Raised before super.stop so a sendPost still in flight stops at its next check.
        cancelled = true;
        super.stop();
    }
}
