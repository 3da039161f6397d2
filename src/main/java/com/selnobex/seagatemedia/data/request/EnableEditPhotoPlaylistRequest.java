/*
 * Asks the device to enable editing of a shared photo playlist named by url, choosing the
 * transport with DeviceInfo.isLegacyApi(). Legacy devices go through the base class execute, which
 * pairs with getHttpMethod's GET and the query built in prepareParams. Other devices get a
 * form-encoded POST from sendPost. Both paths carry share, ownerId, url and version 2. A volatile
 * cancelled flag set by stop lets sendPost give up before sending and again after the reply
 * arrives. In either case the result lives in the BaseResponse from ensureResponse.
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

@ApiOperation(name = "enableEditPhotoPlaylist")
public class EnableEditPhotoPlaylistRequest extends BaseRequest {

    private int share;
    private String url;
    private HttpClient httpClient;
    /**
     * volatile so that a stop on another thread is seen by sendPost without locking.
     */
    private volatile boolean cancelled;

    @Override
    public Response getResponse() {
        return ensureResponse();
    }

    public EnableEditPhotoPlaylistRequest(int share, String url) {
        this.share = share;
        this.url = url;
        httpClient = new DefaultHttpClient();
        // Configured once here and reused for every POST this request sends.
        ConnectionManager.configure(httpClient);
    }

    @Override
    public String buildUrl() {
        return getBaseUrl() + getApiPath();
    }

    @Override
    public String getHttpMethod() {
        // Must match the branch in execute: GET only where execute defers to the base class.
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
        // A TreeMap sorts the keys, so the query lists ownerId, share, url, version in that order.
        Map<String, String> paramsMap = new TreeMap<String, String>();

        paramsMap.put("share", String.valueOf(share));
        paramsMap.put("ownerId", StringUtils.getOwnerId());
        paramsMap.put("url", url);
        paramsMap.put("version", "2");

        queryString = buildQuery(paramsMap);
    }

    private void sendPost() {
        // Every failure, including JSON parse errors and I/O errors, ends in the catch, so this
        // path never throws to execute.
        try {

            // A stop that came before sending skips the request entirely and leaves the response
            // untouched.
            if (cancelled)
                return;

            HttpPost httpPost = new HttpPost(buildUrl());

            // sendPost does not read queryString. These four fields must be kept in step with
            // prepareParams by hand.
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

            // If stopped while waiting, the reply is dropped and no status or error is recorded.
            if (cancelled)
                return;

            int status = response.getStatusLine().getStatusCode();

            // Only a 200 reply is parsed into the response. Any other status is stored as its
            // error code.
            if (status == HttpURLConnection.HTTP_OK) {
                AppLogger.getInstance().log(Level.WARNING, "enableEditPlaylist HTTP POST succeeded");
                HttpEntity entity = response.getEntity();

                JsonParser jsonParser = new JsonParser();
                // The body must be a JSON object; any other value makes getAsJsonObject throw,
                // which the catch records.
                JsonObject json = jsonParser.parse(EntityUtils.toString(entity, "UTF-8")).getAsJsonObject();

                ensureResponse().parseJson(json);
            } else {
                ensureResponse().setErrorCode(HttpStatus.fromCode(status));
            }

        } catch (Exception e) {
            AppLogger.getInstance().log(Level.WARNING, "enableEditPlaylist Request failed ", e);
            ensureResponse().setErrorException(e);
        }
    }

    @Override
    public void execute() throws IOException {

        if (DeviceInfo.isLegacyApi()) {
            // The legacy path is the only one that runs through the base class request machinery.
            super.execute();
        } else {
            sendPost();
        }
    }

    @Override
    public void stop() {
        // The flag is set before the base stop runs, so an in-flight sendPost sees it when its
        // reply returns.
        cancelled = true;
        super.stop();
    }
}
