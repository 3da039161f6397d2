/*
 * Builds a DELETE file operation as a GET: the urls go into a JSON object that is sent as the url
 * parameter, next to the operation and the owner id.
 */
package com.selnobex.seagatemedia.data.request;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.api.response.AddToRecentListResponse;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.util.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Deletes files of the device through its file operation, by their urls.
 */
@ApiOperation(name = "fileOperation")
public class DeleteFilesRequest extends BaseRequest {

    private final List<String> files;

    public DeleteFilesRequest(List<String> files) {
        this.files = files;
    }

    @Override
    public Response getResponse() {
        // Uses the same lazily made instance as ensureResponse, so both return one object.
        return ensureResponse();
    }

    public AddToRecentListResponse ensureResponse() {
        if (mResponse == null) {
            mResponse = new AddToRecentListResponse();
        }
        return (AddToRecentListResponse) mResponse;
    }

    @Override
    public void prepareParams() {
        // The same {"data":{"count":n,"files":[...]}} list the playlist deletion sends.
        JsonObject data = new JsonObject();
        // count is the list size; an empty list gives 0 and an empty files array.
        data.addProperty("count", files.size());
        JsonArray list = new JsonArray();
        for (String file : files) {
            list.add(file);
        }
        data.add("files", list);
        JsonObject root = new JsonObject();
        root.add("data", data);

        // TreeMap sorts the keys, so the query holds operation, ownerId and url in that order.
        Map<String, String> paramsMap = new TreeMap<String, String>();
        paramsMap.put("operation", "DELETE");
        paramsMap.put("ownerId", StringUtils.getOwnerId());
        // The JSON text becomes the url value: two files /a and /b give count 2 and files
        // ["/a","/b"].
        paramsMap.put("url", root.toString());
        queryString = buildQuery(paramsMap);
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
