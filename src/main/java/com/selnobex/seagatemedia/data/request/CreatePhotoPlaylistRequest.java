/*
 * Asks the server to create a photo playlist from a list of photo IDs, sending owner, file name,
 * force flag and the IDs as form fields in one POST, then parses the reply into a BaseResponse.
 * execute runs the request on the calling thread; stop may come from another thread and sets a
 * volatile flag that sendRequest checks before building the request and again after the server
 * replies. A non-200 status or any exception is stored on the same lazily created response instead
 * of being thrown.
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
 * The class for create photo playlist request.
 */
@ApiOperation(name = "createPhotoPlaylist")
public class CreatePhotoPlaylistRequest extends BaseRequest {
    private List<String> photoIds;
    private String name;
    /**
     * Sent as the text "true" or "false" in the force_flag field.
     */
    private final boolean forceFlag;
    /**
     * Volatile so a stop on another thread is seen by the thread inside sendRequest without
     * locking.
     */
    private volatile boolean cancelled;
    private HttpClient client;

    @Override
    public Response getResponse() {
        return getPhotoPlaylistResponse();
    }

    public CreatePhotoPlaylistRequest(List<String> photoIds, String name, boolean forceFlag) {
        this.name = name;
        this.photoIds = photoIds;
        this.forceFlag = forceFlag;
        client = new DefaultHttpClient();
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
            // The server file name is the given name plus ".ppls"; for "Trip" the url field is
            // "Trip.ppls".
            nameValues.add(new BasicNameValuePair("url", name + ".ppls"));
            nameValues.add(new BasicNameValuePair("force_flag", Boolean
                    .toString(this.forceFlag)));

            // use a JSON object to hold the <data> JSON object
            JsonObject rootObject = new JsonObject();
            JsonObject dataObject = new JsonObject();
            try {
                // add the ID list to the <data> JSON object
                dataObject.addProperty("count", photoIds.size());
                JsonArray array = new JsonArray();
                for (String id : photoIds) {
                    array.add(new JsonPrimitive(id));
                }
                dataObject.add("Photos", array);

                // now add the <data> JSON object to the root object
                rootObject.add("data", dataObject);

            } catch (com.google.gson.JsonParseException e) {
                e.printStackTrace();
            }
            nameValues.add(new BasicNameValuePair("Photos", rootObject.toString()));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValues, "UTF-8"));
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/x-www-form-urlencoded");
            if (AppLogger.isLoggingEnabled()) {
                AppLogger.getInstance().log(Level.INFO, "Executing request " + httpPost.getRequestLine());
            }

            HttpResponse response = client.execute(httpPost);
            // A stop that arrives while client.execute is blocking does not abort the call; the
            // reply is dropped, so neither parsed data nor an error code is recorded.
            if (this.cancelled) {
                return;
            }

            if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                AppLogger.getInstance().log(Level.WARNING, "HTTP POST succeeded");
                HttpEntity entity = response.getEntity();
                // The body is read as UTF-8 unless the entity declares another charset.
                String got = EntityUtils.toString(entity, "UTF-8");
                JsonParser parser = new JsonParser();
                // A body that is valid JSON but not an object, such as an array, throws here and
                // ends up as the stored error exception.
                JsonObject json = parser.parse(got).getAsJsonObject();
                getPhotoPlaylistResponse().parseJson(json);
            } else {
                getPhotoPlaylistResponse().setErrorCode(HttpStatus.fromCode(response.getStatusLine().getStatusCode()));
            }
        } catch (Exception e) {
            AppLogger.getInstance().log(Level.WARNING, "Request failed ", e);
            getPhotoPlaylistResponse().setErrorException(e);
        }
    }

    /**
     * Created on first use so every path in sendRequest writes into the object getResponse
     * returns.
     */
    public BaseResponse getPhotoPlaylistResponse() {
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
