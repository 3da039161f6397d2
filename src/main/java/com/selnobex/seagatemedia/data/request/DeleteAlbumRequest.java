/*
 * Deletes albums by POSTing a form whose albumToDelete field holds a JSON document, using an
 * HttpClient that this object creates and configures itself instead of a query string. execute
 * runs sendRequest on the caller's thread. stop sets a volatile flag that is checked before the
 * POST is built and again after the reply arrives, so a late reply is dropped. Every outcome (a
 * parsed body, an HTTP error code or a thrown exception) is written into the single
 * DeleteAlbumResponse that ensureResponse creates on first use.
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.selnobex.seagatemedia.business.ConnectionManager;
import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.response.DeleteAlbumResponse;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.data.task.HttpStatus;
import com.selnobex.seagatemedia.logging.AppLogger;

@ApiOperation(name = "deleteAlbum")
public class DeleteAlbumRequest extends BaseRequest {
	private HttpClient httpClient;
	private volatile boolean cancelled;
	/**
	 * count is sent as given and is never compared with albums.size(); for example, count 3 with
	 * two album names still sends count 3.
	 */
	private int count;
	/**
	 * The constructor replaces this initializer, so a null argument leaves albums null; the loop
	 * in sendRequest then throws, and the catch block records that exception.
	 */
	private List<String> albums = new ArrayList<String>();

	@Override
	public Response getResponse() {
		return ensureResponse();
	}

	public DeleteAlbumRequest(int count, List<String> albums) {
		this.count = count;
		this.albums = albums;
		httpClient = new DefaultHttpClient();
		ConnectionManager.configureClient(httpClient);
	}

	@Override
	public String getUrl() {
		return (getBaseUrl() + getRequestPath());
	}

	@Override
	public int getPriority() {
		// Foreground or user-initiated deletes get 14; all others get 13.
		if (isForeground() || isUserInitiated())
			return 14;
		else
			return 13;
	}

	private void sendRequest() {
		try {

			// Checking the flag before any work means a request stopped before execute never opens
			// a connection and leaves mResponse untouched.
			if (cancelled) {
				return;
			}

			HttpPost post = new HttpPost(getUrl());
			JsonObject dataJson = new JsonObject();
			JsonObject rootJson = new JsonObject();
			// The body has the shape {"data":{"count":N,"albums":[...]}}; with count 2 and albums
			// a and b it serializes to {"data":{"count":2,"albums":["a","b"]}}.
			try {
				dataJson.addProperty("count", this.count);
				JsonArray albumList = new JsonArray();
				for (String album : this.albums) {
					albumList.add(new JsonPrimitive(album));
				}
				dataJson.add("albums", albumList);
				rootJson.add("data", dataJson);
			} catch (com.google.gson.JsonParseException e1) {
				e1.printStackTrace();
			}

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The type field is always VIDEO, whatever albums are listed.
			params.add(new BasicNameValuePair("type", "VIDEO"));
			params.add(new BasicNameValuePair("albumToDelete",
					rootJson.toString()));
			// UrlEncodedFormEntity percent-encodes both fields as UTF-8, so the whole JSON text
			// travels as one form value.
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			post.setHeader("Accept", "application/json");
			post.setHeader("Content-type",
					"application/x-www-form-urlencoded");
			if (AppLogger.isLoggingEnabled()) {
				AppLogger.getInstance().log(Level.INFO, "Executing request " + post.getRequestLine());
			}

			// This call blocks the current thread until the reply arrives; network failures
			// surface as exceptions and reach the outer catch.
			HttpResponse response = httpClient.execute(post);

			// A stop that lands during the network call drops the reply here, so the response
			// shows neither a success nor an error.
			if (cancelled) {
				return;
			}

			int statusCode = response.getStatusLine().getStatusCode();

			// Only status 200 is parsed. Other statuses are stored as the error code.
			if (statusCode == HttpURLConnection.HTTP_OK) {
				AppLogger.getInstance().log(Level.WARNING, "HTTP POST succeeded");
				HttpEntity entity = response.getEntity();
				String content = EntityUtils.toString(entity, "UTF-8");
				// A body that is not a JSON object makes the parse or getAsJsonObject throw, and
				// the outer catch then records that exception.
				JsonObject jsonResponse = new JsonParser().parse(content).getAsJsonObject();
				ensureResponse().parseJson(jsonResponse);
			} else {
				// HttpStatus.fromCode turns the raw status, for example 404, into the value stored
				// on the response.
				ensureResponse().setErrorCode(HttpStatus.fromCode(statusCode));
			}
		} catch (Exception e) {
			// Any Exception from building, sending or parsing ends here, so none escapes execute;
			// the caller reads the failure from the response.
			AppLogger.getInstance().log(Level.WARNING, "Request failed ", e);
			ensureResponse().setErrorException(e);
		}
	}

	@Override
	public void execute() {
		sendRequest();
	}

	@Override
	public void stop() {
		// The flag is volatile, so a sendRequest running on another thread sees this write at its
		// next check.
		this.cancelled = true;
		super.stop();
	}

	public DeleteAlbumResponse ensureResponse() {
		if (mResponse == null) {
			mResponse = new DeleteAlbumResponse();
		}

		return (DeleteAlbumResponse) mResponse;
	}

	@Override
	public String getHttpMethod() {
		return "POST";
	}
}
