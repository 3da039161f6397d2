/*
 * Asks the server to create a music playlist from a list of song IDs, POSTing owner, an .m3u file
 * name, a force flag and the IDs as form fields, then parses the reply into a BaseResponse.
 * execute runs the request on the calling thread; stop can come from another thread and sets a
 * volatile flag that sendRequest checks before sending and again after the reply arrives. Any
 * non-200 status or exception is stored on the one lazily created response rather than thrown.
 */
package com.selnobex.seagatemedia.data.request;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.selnobex.seagatemedia.business.ConnectionManager;
import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.data.task.HttpStatus;
import com.selnobex.seagatemedia.logging.AppLogger;
import com.selnobex.seagatemedia.util.StringUtils;

/**
 * The class for create playlist request.
 */
@ApiOperation(name = "createPlaylist")
public class CreatePlaylistRequest extends BaseRequest {
    private List<String> songIds;
    private String name;
    /**
     * Sent as the text "true" or "false" in the force_flag field.
     */
    private final boolean forceFlag;
    /**
     * Volatile so a stop made on another thread is visible inside sendRequest without locking.
     */
    private volatile boolean cancelled;
    private HttpClient client;

    @Override
    public Response getResponse() {
        return getPlaylistResponse();
    }

    /**
     * Only the list reference is stored and nothing is sent until execute, so later changes to the
     * list are what gets sent.
     */
    public CreatePlaylistRequest(List<String> songIds, String name, boolean forceFlag) {
        this.name = name;
        this.songIds = songIds;
        this.forceFlag = forceFlag;
        this.client = new DefaultHttpClient();
        ConnectionManager.configureHttpClient(client);
    }

    private void sendRequest() {
        try {
            // A stop before execute sends nothing and leaves the response with neither data nor
            // error.
            if (this.cancelled) {
                return;
            }

            HttpPost httpPost = new HttpPost(this.getUrl());
            List<NameValuePair> nameValues = new ArrayList<NameValuePair>();

            nameValues.add(new BasicNameValuePair("ownerId", StringUtils.getOwnerId()));
            // For the name "Road" the url field is "Road.m3u".
            nameValues.add(new BasicNameValuePair("url", name + ".m3u"));
            nameValues.add(new BasicNameValuePair("force_flag", Boolean
                    .toString(this.forceFlag)));

            // use a JSON object to hold the <data> JSON object
            JsonObject rootObject = new JsonObject();
            JsonObject dataObject = new JsonObject();
            try {
                // add the ID list to the <data> JSON object
                dataObject.addProperty("count", songIds.size());
                JsonArray array = new JsonArray();
                for (String id : songIds) {
                    array.add(new JsonPrimitive(id));
                }
                dataObject.add("songs", array);

                // now add the <data> JSON object to the root object
                rootObject.add("data", dataObject);

            } catch (com.google.gson.JsonParseException e) {
                e.printStackTrace();
            }
            nameValues.add(new BasicNameValuePair("songs", rootObject.toString()));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValues, "UTF-8"));
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/x-www-form-urlencoded");
            if (AppLogger.isLoggingEnabled()) {
                AppLogger.getInstance().log(Level.INFO, "Executing request " + httpPost.getRequestLine());
            }

            HttpResponse response = client.execute(httpPost);
            // A stop during the blocking call does not abort it; the reply is dropped and nothing
            // is recorded on the response.
            if (this.cancelled) {
                return;
            }

            // Only 200 counts as success; other 2xx codes go to the error branch too.
            if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                AppLogger.getInstance().log(Level.WARNING, "HTTP POST succeeded");
                HttpEntity entity = response.getEntity();
                String got = EntityUtils.toString(entity, "UTF-8");
                JsonParser parser = new JsonParser();
                // A body that is JSON but not an object throws here and is stored as the error
                // exception.
                JsonObject json = parser.parse(got).getAsJsonObject();
                getPlaylistResponse().parseJson(json);
            } else {
                getPlaylistResponse().setErrorCode(HttpStatus.fromCode(response.getStatusLine().getStatusCode()));
            }
        } catch (Exception e) {
            AppLogger.getInstance().log(Level.WARNING, "Request failed ", e);
            getPlaylistResponse().setErrorException(e);
        }
    }

    /**
     * Created on first use so the success, status-error and exception paths all fill the object
     * getResponse returns.
     */
    public BaseResponse getPlaylistResponse() {
        if (null == mResponse) {
            mResponse = new BaseResponse();
        }
        return (BaseResponse) mResponse;
    }

    @Override
    public String getUrl() {
        return getServerUrl() + getOperationPath();
    }

    @Override
    public void execute() {
        sendRequest();
    }

    @Override
    public void stop() {
        // Within this class the flag is read only at the two checks in sendRequest.
        this.cancelled = true;
        super.stop();
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }
}
