/*
 * Fetches a filtered page of items by sending its own form-encoded POST through an Apache
 * HttpClient, instead of the base request flow. The constructor captures paging, sort, filter
 * type, language and filter categories, and creates the client. execute runs sendRequest on the
 * calling thread, which posts the fields plus a JSON filters field, then parses a 200 reply into
 * the response or records the status or exception. stop sets a volatile flag that sendRequest
 * checks before sending and again after the reply arrives.
 */
package com.selnobex.seagatemedia.data.request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.selnobex.seagatemedia.business.ConnectionManager;
import com.selnobex.seagatemedia.data.beans.json.ServerFilterCategory;
import com.selnobex.seagatemedia.data.beans.json.ServerFilterItem;
import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.api.request.types.FilterType;
import com.selnobex.seagatemedia.data.api.request.types.RequestParams;
import com.selnobex.seagatemedia.data.task.HttpStatus;
import com.selnobex.seagatemedia.logging.AppLogger;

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

@ApiOperation(name = "getFilteredItems")
/**
 * The abstract class for filtering files
 */
public abstract class FilteredItemsRequest<T extends BaseResponse> extends
		BaseRequest<T> {

    /** The category of the item */
    protected FilterType filterType;

    /** The id of the language */
    protected String languageId;

    /** The start index of the query */
    protected int offset;
    /** The count of files to query */
    protected int count;

    /** The order of result returned */
	protected String order;

	/** The column name used for ordering result returned */
	protected String orderBy;

	/**
	 * The request keeps its own list, so adding or removing entries in the caller's list later has
	 * no effect here.
	 */
	protected List<ServerFilterCategory> filterCategories = new ArrayList<ServerFilterCategory>();
	
    public FilteredItemsRequest(RequestParams params, int offset, int count,
            FilterType filterType, List<ServerFilterCategory> filterCategoryList,
            String languageId) {
        this.offset = offset;
        this.count = count;
        this.orderBy = params.getSort().getOrderBy().name();
        this.order = params.getSort().getOrder().name();
        this.filterType = filterType;
        this.languageId = languageId;

        // A null list leaves no categories, and the filters field is then sent as an empty JSON
        // object.
        if (filterCategoryList != null) {
            filterCategories.clear();
            filterCategories.addAll(filterCategoryList);
        }

        // Each request creates its own client, configured by ConnectionManager before any call to
        // execute.
        httpClient = new DefaultHttpClient();
        ConnectionManager.configureClient(httpClient);
    }

	@Override
	public String buildUrl() {
		return getBaseUrl() + getApiPath();
	}

	@Override
	public int getPriority() {
		if (isForeground() || isUserInitiated()) {
			return 10;
		}
		return 4;
	}

	/**
	 * volatile lets a stop call made on another thread be seen by sendRequest.
	 */
	private volatile boolean cancelled;
	private HttpClient httpClient;

	private void sendRequest() {
		try {
			if (!cancelled) {

				HttpPost httpPost = new HttpPost(buildUrl());

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // filterType, offset, count and languageID are always sent; order and orderby are
                // sent only when non-null.
                nameValuePairs.add(new BasicNameValuePair("filterType", String
                        .valueOf(filterType.getCode())));
                nameValuePairs.add(new BasicNameValuePair("offset", String
                        .valueOf(offset)));
                nameValuePairs.add(new BasicNameValuePair("count", String
                        .valueOf(count)));
                nameValuePairs.add(new BasicNameValuePair("languageID",
                        languageId));

				if (order != null) {
					nameValuePairs.add(new BasicNameValuePair("order", order));
				}
				if (orderBy != null) {
					nameValuePairs
							.add(new BasicNameValuePair("orderby", orderBy));
				}
                // addFilters appends the filters field to this same list before the list is
                // form-encoded as UTF-8.
                httpPost.setEntity(new UrlEncodedFormEntity(addFilters(nameValuePairs), "UTF-8"));
				httpPost.setHeader("Accept", "application/json");
				httpPost.setHeader("Content-type",
						"application/x-www-form-urlencoded");

				if (AppLogger.isLoggingEnabled()) {
					AppLogger.getInstance().log(
							Level.INFO,
							"Executing request "
									+ httpPost.getRequestLine());
				}
				// Records the time just before the POST goes out.
				lastRequestTime = System.currentTimeMillis();
				HttpResponse response = httpClient.execute(httpPost);

				// If stop was called while the POST was in flight, the reply is dropped, and
				// neither a result nor an error is set.
				if (cancelled) {
					return;
				}
				int statusCode = response.getStatusLine().getStatusCode();
				// Only status 200 is parsed. Any other status is stored as the error code.
				if (statusCode == HttpURLConnection.HTTP_OK) {
					AppLogger.getInstance().log(Level.WARNING, "HTTP POST succeeded");
					HttpEntity entity = response.getEntity();
					String jsonString = EntityUtils.toString(entity, "UTF-8");
					JsonElement jsonElement = new JsonParser()
							.parse(jsonString);

					// A reply that is not a JSON object throws here and ends in the catch block as
					// an error exception.
					JsonObject result = jsonElement.getAsJsonObject();
                    ((BaseResponse) getResponse()).parseJson(result);
				} else {
					getResponse().setErrorCode(HttpStatus.fromCode(statusCode));
				}
			}

		} catch (Exception e) {
			// Interpret any exception as a failure.
			AppLogger.getInstance().log(Level.WARNING, "Request failed ", e);
            // Any failure, whether network, encoding or parsing, is stored on the response as its
            // exception.
            getResponse().setErrorException(e);
		}
	}

    /**
     * Build categories and filters need to be excluded
     */
    private List<NameValuePair> addFilters(List<NameValuePair> nameValuePairs) {
        // Example: categories genre with items rock and jazz, plus year with a null item list,
        // give {"genre":["rock","jazz"],"year":[]}.
        JsonObject filterObj = new JsonObject();

        for (ServerFilterCategory category : filterCategories) {
            try
            {
                JsonArray array = new JsonArray();
                if(category.getServerFilterItems() != null)
                {
                    for (ServerFilterItem item : category.getServerFilterItems()) {
                        array.add(new JsonPrimitive(item.getItem()));
                    }
                }
                // A category whose items throw while being read is not added to the object, and
                // the loop moves on to the next category.
                filterObj.add(category.getCategory(), array);
            }catch (Exception e) {
            }
        }

        nameValuePairs.add(new BasicNameValuePair("filters", filterObj.toString()));
        return nameValuePairs;
    }

	@Override
	public ApiCategory getRequestType() {
		return ApiCategory.ClientUtilityRequest;
	}

	@Override
	public void execute() {
		// Runs synchronously, so the caller's thread blocks until the reply is handled.
		sendRequest();
	}

	@Override
	public void stop() {
		// The flag is set before the base stop runs, so an in-progress sendRequest discards the
		// reply.
		cancelled = true;
		super.stop();
	}
	/**
	 * Wall-clock milliseconds of the most recent POST, written in sendRequest.
	 */
	long lastRequestTime;
	

    /**
     *  @see BaseRequest#getHttpMethod()
     */
    @Override
    public String getHttpMethod() {
        return "POST";
    }
}
