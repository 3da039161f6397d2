/*
 * Parses the device's JSON envelope into a response object that the task layer reads through the
 * Response interface. A caller hands the whole answer to parseJson. It takes the status first,
 * then either reads the error into the error code and message, or keeps the result object and
 * passes the answer on to parseResult. The default parseResult maps the result's items array to
 * the item class taken from the subclass's generic declaration. Subclasses override parseResult to
 * read other fields and expose them through their own getters.
 */
package com.selnobex.seagatemedia.data.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.network.RequestError;
import com.selnobex.seagatemedia.data.task.ErrorCode;
import com.selnobex.seagatemedia.data.task.HttpStatus;
import com.selnobex.seagatemedia.data.task.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The response of a device call. Every answer of the device comes in one envelope:
 * {"status":"ok","result":{...}} or {"status":"error","error":{"code":...,"message":...}}. A list
 * result holds "items" and their "total" before paging.
 *
 * @param <S> the type of the items the call returns
 */
public class BaseResponse<S> implements Response {

    /**
     * Compared with equals in parseJson, so any other status text, including "OK" in capitals, is
     * treated as an error.
     */
    public static final String STATUS_OK = "ok";

    /**
     * One Gson instance is shared by every response and subclass, since Gson keeps no per-call
     * state and may be used from several threads at once.
     */
    protected static final Gson GSON = new Gson();

    /**
     * Set by parseJson from the error object or by a caller through setErrorCode; getError returns
     * it only when it is a RequestError.
     */
    private ErrorCode errorCode;
    private Exception errorException;
    private String errorMessage;

    /**
     * Starts as ok, so a response that was never parsed reads as a success.
     */
    private String status = STATUS_OK;
    /**
     * Replaced only when a successful answer is parsed; an error answer leaves the previous result
     * in place.
     */
    private JsonObject result = new JsonObject();
    private boolean silent;
    private boolean secure;

    /**
     * Null when no concrete item class is declared, and parseResult then yields no items.
     */
    private final Class<S> itemClass;
    protected List<S> items = new ArrayList<S>();
    /**
     * The total the device reports, which can exceed items.size() when the list is paged.
     */
    protected int totalCount;

    /**
     * A response whose items are of the class its subclass declares, or a response without items.
     */
    public BaseResponse() {
        // Resolved once here by reflection, so the subclass's declaration fixes S rather than a
        // constructor argument.
        itemClass = findItemClass();
    }

    /**
     * For a response whose item class cannot be read from a declaration, such as one created
     * directly or through a generic subclass.
     */
    public BaseResponse(Class<S> itemClass) {
        this.itemClass = itemClass;
    }

    /**
     * @return the class S stands for in the subclass's declaration, or null for a plain response.
     */
    @SuppressWarnings("unchecked")
    private Class<S> findItemClass() {
        // Walks up from the runtime class until it reaches BaseResponse; a plain new
        // BaseResponse() skips the loop and gets null.
        for (Class<?> c = getClass(); c != BaseResponse.class; c = c.getSuperclass()) {
            Type parent = c.getGenericSuperclass();
            if (parent instanceof ParameterizedType
                    && ((ParameterizedType) parent).getRawType() == BaseResponse.class) {
                // The first ancestor that extends BaseResponse with a type argument decides.
                // AlbumResponse extends BaseResponse<ServerAlbum> yields ServerAlbum.class, while
                // a type variable, as in Foo<T> extends BaseResponse<T>, gives null.
                Type item = ((ParameterizedType) parent).getActualTypeArguments()[0];
                return item instanceof Class ? (Class<S>) item : null;
            }
        }
        // Reached by raw subclasses such as CloudFoldersResponse, whose generic superclass is the
        // plain class BaseResponse.
        return null;
    }

    /**
     * Reads a whole answer: its status, then its error or its result.
     */
    public void parseJson(JsonObject json) {
        // A missing status counts as ok, so {"result":{}} succeeds and {"status":"busy"} fails.
        status = json.has("status") ? json.get("status").getAsString() : STATUS_OK;
        if (STATUS_OK.equals(status)) {
            // The result field keeps the result object for getResult. parseResult receives the
            // whole answer rather than the result, so overrides must call extractResult
            // themselves.
            result = extractResult(json);
            parseResult(json);
        } else {
            // An error field that is missing or is not an object is read as empty, so its code and
            // message then come out null.
            JsonObject error = json.has("error") && json.get("error").isJsonObject()
                    ? json.getAsJsonObject("error") : new JsonObject();
            setErrorCode(RequestError.fromCode(text(error, "code")));
            // Without a message the status text itself becomes the message; for {"status":"busy"}
            // the message is "busy".
            setErrorMessage(text(error, "message") != null ? text(error, "message") : status);
        }
    }

    /**
     * Reads the result of a successful answer; by default its items and their total.
     */
    public void parseResult(JsonObject json) {
        JsonObject result = extractResult(json);
        // A null item class gives an empty list instead of reading items.
        items = itemClass == null ? new ArrayList<S>() : parseList(result, "items", itemClass);
        // Without a total, the page size stands in: 20 items and no total give 20, while 20 items
        // with "total":135 give 135.
        totalCount = result.has("total") ? result.get("total").getAsInt() : items.size();
    }

    /**
     * @return the objects of an array of the result, empty when it has no such array.
     */
    protected static <X> List<X> parseList(JsonObject result, String key, Class<X> itemClass) {
        List<X> list = new ArrayList<X>();
        // A missing key, or one that holds something other than an array, gives an empty list
        // rather than an exception; Gson maps each element on its own.
        if (result.has(key) && result.get(key).isJsonArray()) {
            for (JsonElement element : result.getAsJsonArray(key)) {
                list.add(GSON.fromJson(element, itemClass));
            }
        }
        return list;
    }

    /**
     * @return the text under the key, or null when the object has none.
     */
    protected static String text(JsonObject object, String key) {
        // A JSON null counts as absent, so {"url":null} and {} both give null.
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    /**
     * @return the result object of an answer, empty when it has none.
     */
    public JsonObject extractResult(JsonObject json) {
        JsonElement result = json.get("result");
        return result != null && result.isJsonObject() ? result.getAsJsonObject() : new JsonObject();
    }

    /**
     * @return the result object of the last successful answer, empty before one.
     */
    public JsonObject getResult() {
        return result;
    }

    public List<S> getItems() {
        return items;
    }

    /**
     * @return the number of items the device has, of which getItems is one page.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return the device's error, or null when the call did not end in one.
     */
    public RequestError getError() {
        return errorCode instanceof RequestError ? (RequestError) errorCode : null;
    }

    /**
     * @param silent true when a failure of this call is not shown to the user.
     */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * @param secure true when the response carries secrets that are not to be logged.
     */
    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    @Override
    public ErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public Exception getErrorException() {
        return errorException;
    }

    @Override
    public void setErrorException(Exception errorException) {
        this.errorException = errorException;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public ErrorCode getUnknownErrorCode() {
        return HttpStatus.UNRECOGNIZED_HTTP_CODE;
    }

    /**
     * Drops what a run cut short had read.
     */
    @Override
    public void onInterrupted() {
        // Only the items, their total and the message are reset; the status, result and error code
        // stay as they were.
        items = new ArrayList<S>();
        totalCount = 0;
        errorMessage = "Interrupted";
    }
}
