/*
 * Sends a fileOperation call with operation DELETEPLAYLIST, the owner, a type and a JSON list of
 * files, and records the outcome on a response object that is created lazily. execute runs the
 * whole exchange synchronously. stop may be called from another thread; it sets a volatile flag
 * that sendRequest checks before building the POST and again after the reply. The reply body is
 * parsed only on status 200, and other statuses and any exception are stored on the same response
 * as errors.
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
import com.selnobex.seagatemedia.data.api.response.AddToRecentListResponse;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.data.task.HttpStatus;
import com.selnobex.seagatemedia.logging.AppLogger;

/**
 * Deletes playlists by POSTing form fields on its own HttpClient instead of going through
 * prepareParams.
 */
@ApiOperation(name = "fileOperation")
public class DeletePlaylistRequest extends BaseRequest {
	private HttpClient httpClient;
	private volatile boolean cancelled;
	/**
	 * files must be non-null, because its size and elements are read while the body is built; a
	 * null list throws inside sendRequest and is recorded as the error exception.
	 */
	private List<String> files;
	private String type;
	/**
	 * The caller supplies ownerId and type here, whereas the edit requests read the owner from
	 * StringUtils.
	 */
	private String ownerId;

	@Override
	public Response getResponse() {
		return ensureResponse();
	}

	public DeletePlaylistRequest(List<String> files, String type, String ownerId) {
		this.type = type;
		this.files = files;
		this.ownerId = ownerId;
		httpClient = new DefaultHttpClient();
		ConnectionManager.configureClient(httpClient);
	}

	@Override
	public String getUrl() {
		return (getBaseUrl() + getRequestPath());
	}

	/**
	 * The first call creates an AddToRecentListResponse and later calls return the same object, so
	 * every outcome of this request is written to that type.
	 */
	public AddToRecentListResponse ensureResponse() {
		if (mResponse == null) {
			mResponse = new AddToRecentListResponse();
		}

		return (AddToRecentListResponse) mResponse;
	}

	private void sendRequest() {
		try {

			// A request stopped before execute sends nothing and leaves the response unset.
			if (cancelled) {
				return;
			}

			HttpPost post = new HttpPost(getUrl());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The form fields go out in the order operation, ownerId, type, then url, and the
			// encoded body keeps that order.
			params.add(new BasicNameValuePair("operation", "DELETEPLAYLIST"));
			params.add(new BasicNameValuePair("ownerId", ownerId));
			params.add(new BasicNameValuePair("type", this.type));

			JsonObject dataJson = new JsonObject();
			JsonObject rootJson = new JsonObject();
			try {
				// count comes from files.size(), so it always matches the array; an empty list
				// sends {"data":{"count":0,"files":[]}}.
				dataJson.addProperty("count", this.files.size());
				JsonArray fileList = new JsonArray();
				for (String file : this.files) {
					fileList.add(new JsonPrimitive(file));
				}
				dataJson.add("files", fileList);
				rootJson.add("data", dataJson);
			} catch (com.google.gson.JsonParseException e1) {
				e1.printStackTrace();
			}

			// The JSON document travels in the field named url; one file x gives
			// url={"data":{"count":1,"files":["x"]}} before form encoding.
			params.add(new BasicNameValuePair("url", rootJson
					.toString()));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			post.setHeader("Accept", "application/json");
			post.setHeader("Content-type",
					"application/x-www-form-urlencoded");
			if (AppLogger.isLoggingEnabled()) {
				AppLogger.getInstance().log(Level.INFO, "Executing request " + post.getRequestLine());
			}

			// This call blocks until the server answers; connection errors throw and are caught
			// below.
			HttpResponse response = httpClient.execute(post);

			// If stop ran during the call, the reply is discarded here, so neither an error nor
			// parsed data is set.
			if (cancelled) {
				return;
			}

			int statusCode = response.getStatusLine().getStatusCode();

			// Only status 200 has its body parsed. Any other status is stored as the error code.
			if (statusCode == HttpURLConnection.HTTP_OK) {
				AppLogger.getInstance().log(Level.WARNING, "HTTP POST succeeded");
				HttpEntity entity = response.getEntity();
				String content = EntityUtils.toString(entity, "UTF-8");
				// A non-object or malformed body throws here, and the outer catch stores that
				// exception on the response.
				JsonObject jsonResponse = new JsonParser().parse(content).getAsJsonObject();
				ensureResponse().parseJson(jsonResponse);
			} else {
				// Any status other than 200, for example 500, is stored through
				// HttpStatus.fromCode, and the body is not read.
				ensureResponse().setErrorCode(HttpStatus.fromCode(statusCode));
			}
		} catch (Exception e) {
			// No Exception escapes execute; failures are reported only through the response.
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
		// The volatile write is seen by a sendRequest running on another thread at its next check.
		this.cancelled = true;
		super.stop();
	}

	@Override
	public String getHttpMethod() {
		return "POST";
	}

}
