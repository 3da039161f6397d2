/*
 * Holds the outcome of a download call and copies the reply headers into the DownloadSession: the
 * size, whether ranges can be resumed, and the last change time. The caller sets success, and
 * parseHeaders writes the session's fields directly.
 */
package com.selnobex.seagatemedia.data.api.response;

import com.selnobex.seagatemedia.businesscommon.DownloadSession;
import com.selnobex.seagatemedia.data.api.BaseResponse;

import java.util.Date;

import org.apache.http.Header;
import org.apache.http.client.utils.DateUtils;

/**
 * The answer to a download request: whether the device could be asked, with the reply headers read
 * into the session.
 */
public class DownloadResponse extends BaseResponse {

    /**
     * Stays true until setSuccess(false) is called; parsing never changes it.
     */
    private boolean success = true;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Reads Content-Length, Accept-Ranges and Last-Modified, named in any case, into the session.
     */
    public void parseHeaders(Header[] headers, DownloadSession session) {
        for (Header header : headers) {
            String name = header.getName();
            // Header names are compared without regard to case, so content-length matches as well.
            if (name.equalsIgnoreCase("Content-Length")) {
                // Spaces around the value are trimmed; a value that is not a number throws
                // NumberFormatException out of this method.
                session.size = Long.parseLong(header.getValue().trim());
            } else if (name.equalsIgnoreCase("Accept-Ranges")) {
                // Only the value bytes, in any case, makes the session resumable; none or any
                // other unit sets it to false.
                session.resumable = header.getValue().trim().equalsIgnoreCase("bytes");
            } else if (name.equalsIgnoreCase("Last-Modified")) {
                Date date = DateUtils.parseDate(header.getValue());
                // DateUtils returns null for a date it cannot parse, and that is stored as 0.
                session.lastModified = date != null ? date.getTime() : 0;
            }
        }
    }
}
