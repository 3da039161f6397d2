package com.selnobex.seagatemedia.data.request;

import com.selnobex.seagatemedia.data.api.ApiOperation;
import com.selnobex.seagatemedia.data.api.BaseRequest;
import com.selnobex.seagatemedia.data.task.Response;
import com.selnobex.seagatemedia.data.api.response.ChannelResponse;

/**
 * Issues a GET with no parameters, since prepareParams is not overridden here.
 */
@ApiOperation(name = "getChannel")
/**
 * The request for getting the channel
 */
public class ChannelRequest extends BaseRequest {
    /* (non-Javadoc)
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#getResponse()
     */
    @Override
    public Response getResponse() {
        return ensureResponse();
    }

    /*
     * (non-Javadoc)
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#buildUrl()
     */
    @Override
    public String buildUrl() {
        return getBaseUrl() + getApiPath();
    }

    /* (non-Javadoc)
     * @see com.selnobex.seagatemedia.data.api.BaseRequest#getPriority()
     */
    @Override
    public int getPriority() {
        // Foreground or user-initiated requests get 7, otherwise 1.
        if (isForeground() || isUserInitiated()) {
            return 7;
        }
        return 1;
    }

    /**
     * Created on first use and reused afterwards.
     */
    public ChannelResponse ensureResponse() {
        if (mResponse == null) {
            mResponse = new ChannelResponse();
        }

        return (ChannelResponse) mResponse;
    }
    
    @Override
    public int getTimeout() {
    	// A fixed timeout that replaces the base class value for this request.
    	return 5000;
    }

    /**
     *  @see BaseRequest#getHttpMethod()
     */
    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
