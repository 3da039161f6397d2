/*
 * Creates one or more folders on the server by POSTing their names as one form field and turning
 * the reply into a FolderResponse. The constructor stores the caller's list and builds a client;
 * execute then runs sendRequest on the calling thread and blocks on the network. Parsed data and
 * any error land on the same lazily created response, and the JSON result is read back through
 * getResult once execute returns.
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
import com.selnobex.seagatemedia.data.api.response.FolderResponse;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.data.task.HttpStatus;
import com.selnobex.seagatemedia.logging.AppLogger;

/**
 * The class for create folder (dir) request.
 */
@ApiOperation(name = "createFolder")
public class CreateFolderRequest extends BaseRequest {
    /**
     * Set only when the server answers 200 and the body parses; after any other status or failure
     * it stays null.
     */
    private JsonObject result;
    /**
     * Only the reference is stored, so changes the caller makes to the list before execute are
     * what gets sent.
     */
    private List<String> folders;
    /**
     * Each request owns its client, set up by ConnectionManager in the constructor before execute
     * can run.
     */
    private HttpClient client;

    @Override
    public Response getResponse() {
        return getFolderResponse();
    }

    public CreateFolderRequest(List<String> dirs) {
        this.folders = dirs;
        client = new DefaultHttpClient();
        ConnectionManager.configureHttpClient(client);
    }

    @Override
    public String getUrl() {
        return getServerUrl() + getOperationPath();
    }

    /**
     * Created on first use, so the success path, the status-error path and the exception path in
     * sendRequest all write into the one object that getResponse returns.
     */
    public FolderResponse getFolderResponse() {
        if (null == mResponse) {
            mResponse = new FolderResponse();
        }
        return (FolderResponse) mResponse;
    }

    /**
     * Never throws. Any failure, including a null list or a body that is not a JSON object, is
     * logged and stored on the response. A status other than 200 is stored as its error code and
     * leaves result null.
     */
    private void sendRequest() {
        try {
            HttpPost httpPost = new HttpPost(this.getUrl());
            List<NameValuePair> nameValues = new ArrayList<NameValuePair>();

            // the JSON array text is sent as a form value, which the form entity encodes once
            JsonArray arrayData = new JsonArray();
            // For the names "a" and "b" this builds the text ["a","b"]; an empty list sends [].
            for (String node : folders) {
                arrayData.add(new JsonPrimitive(node));
            }
            nameValues.add(new BasicNameValuePair("folders", arrayData.toString()));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValues, "UTF-8"));
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/x-www-form-urlencoded");
            if (AppLogger.isLoggingEnabled()) {
                AppLogger.getInstance().log(Level.INFO, "Executing request " + httpPost.getRequestLine());
            }

            HttpResponse response = client.execute(httpPost);
            // Only 200 counts as success; any other code, other 2xx codes included, goes to the
            // error branch.
            if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                AppLogger.getInstance().log(Level.WARNING, "HTTP POST succeeded");
                HttpEntity entity = response.getEntity();
                String got = EntityUtils.toString(entity, "UTF-8");
                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse(got).getAsJsonObject();
                // The response parses the whole body first, and the result is then taken from the
                // same JSON object.
                getFolderResponse().parseJson(json);
                result = getFolderResponse().extractResult(json);
            } else {
                getFolderResponse().setErrorCode(HttpStatus.fromCode(response.getStatusLine().getStatusCode()));
            }
        } catch (Exception e) {
            AppLogger.getInstance().log(Level.WARNING, "Request failed ", e);
            getFolderResponse().setErrorException(e);
        }
    }

    @Override
    public void execute() {
        sendRequest();
    }

    /**
     * Null until an execute call has got a 200 reply and parsed it.
     */
    public JsonObject getResult() {
        return this.result;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
