/*
 * Replaces the song list of a playlist by POSTing form fields: the owner id from StringUtils, a
 * version number, the playlist url and the songs wrapped in JSON. A per-instance HttpClient,
 * configured in the constructor, carries the call. execute runs it synchronously, while stop sets
 * a volatile flag that sendRequest checks before sending and after the reply. The status-200 body
 * is parsed into the BaseResponse from ensureResponse, and other statuses and exceptions are
 * stored there as errors.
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
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.data.task.HttpStatus;
import com.selnobex.seagatemedia.logging.AppLogger;
import com.selnobex.seagatemedia.util.StringUtils;

@ApiOperation(name = "editPlaylist")
public class EditPlaylistRequest extends BaseRequest {

	private HttpClient httpClient;
	private volatile boolean cancelled;
	private List<String> songs;
	private String url;
	/**
	 * The version number is sent as decimal text in the versionNo field.
	 */
	private int versionNo;

	@Override
	public Response getResponse() {
		return ensureResponse();
	}

	public EditPlaylistRequest(List<String> songs, String url, int versionNo) {
		this.songs = songs;
		this.url = url;
		this.versionNo = versionNo;
		httpClient = new DefaultHttpClient();
		ConnectionManager.configureClient(httpClient);
	}

	@Override
	public String getUrl() {
		return (getBaseUrl() + getRequestPath());
	}

	public BaseResponse ensureResponse() {
		if (mResponse == null) {
			mResponse = new BaseResponse();
		}

		return (BaseResponse) mResponse;
	}

	@Override
	public void execute() {
		sendRequest();
	}

	@Override
	public void stop() {
		this.cancelled = true;
		super.stop();
	}

	private void sendRequest() {
		try {

			// A request stopped before it runs never builds or sends the POST.
			if (cancelled) {
				return;
			}

			HttpPost post = new HttpPost(getUrl());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("ownerId",
					StringUtils.getOwnerId()));
			params.add(new BasicNameValuePair("versionNo",
					Integer.toString(versionNo)));
			params.add(new BasicNameValuePair("url", url));

			JsonObject dataJson = new JsonObject();
			JsonObject rootJson = new JsonObject();
			try {
				// count equals songs.size(); two songs s1 and s2 give
				// {"data":{"count":2,"songs":["s1","s2"]}}, and a null list throws into the outer
				// catch.
				dataJson.addProperty("count", this.songs.size());
				JsonArray fileList = new JsonArray();
				for (String file : this.songs) {
					fileList.add(new JsonPrimitive(file));
				}
				dataJson.add("songs", fileList);
				rootJson.add("data", dataJson);
			} catch (com.google.gson.JsonParseException e1) {
				e1.printStackTrace();
			}

			// The songs form field carries the whole JSON text, which the form entity then encodes
			// as UTF-8.
			params.add(new BasicNameValuePair("songs", rootJson
					.toString()));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			post.setHeader("Accept", "application/json");
			post.setHeader("Content-type",
					"application/x-www-form-urlencoded");
			if (AppLogger.isLoggingEnabled()) {
				AppLogger.getInstance().log(Level.INFO, "Executing request " + post.getRequestLine());
			}

			// The thread blocks here until the server responds; network errors throw and are
			// caught below.
			HttpResponse response = httpClient.execute(post);

			// A stop during the call drops the reply, so the response keeps no result.
			if (cancelled) {
				return;
			}

			int statusCode = response.getStatusLine().getStatusCode();

			// Only status 200 is parsed. Other statuses are stored as the error code.
			if (statusCode == HttpURLConnection.HTTP_OK) {
				AppLogger.getInstance().log(Level.WARNING, "HTTP POST succeeded");
				HttpEntity entity = response.getEntity();
				String content = EntityUtils.toString(entity, "UTF-8");
				JsonObject jsonResponse = new JsonParser().parse(content).getAsJsonObject();
				ensureResponse().parseJson(jsonResponse);
			} else {
				// A status such as 403 is stored through HttpStatus.fromCode, and the body is not
				// read.
				ensureResponse().setErrorCode(HttpStatus.fromCode(statusCode));
			}
		} catch (Exception e) {
			AppLogger.getInstance().log(Level.WARNING, "Request failed ", e);
			// No Exception escapes execute; the response carries the failure.
			ensureResponse().setErrorException(e);
		}
	}

	@Override
	public String getHttpMethod() {
		return "POST";
	}
}
