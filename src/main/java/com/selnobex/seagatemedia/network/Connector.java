/*
 * Wraps a single HttpURLConnection for one request. init must come first, because every other
 * method uses the connection it opens. Headers and timeouts are set before connect, which sends
 * the request and returns the status along with access to the body. Headers and body are read from
 * the same connection after connect, and close disconnects it.
 */
package com.selnobex.seagatemedia.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One HTTP exchange with the device over an {@link HttpURLConnection}: init, headers and timeouts,
 * then connect. It follows no redirect unless init asks it to.
 */
public class Connector {

    /**
     * Null until init, so any other method called earlier throws NullPointerException.
     */
    private HttpURLConnection connection;

    /**
     * Opens the connection to the url with the method; nothing is sent before connect.
     *
     * @param followRedirects false to get a redirect answer back instead of its target
     */
    public void init(String url, String method, boolean followRedirects) throws IOException {
        // The cast requires an http or https url. openConnection does not yet contact the device.
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setInstanceFollowRedirects(followRedirects);
    }

    public void addHeader(String name, String value) {
        connection.addRequestProperty(name, value);
    }

    /**
     * @param timeout milliseconds a read may wait for data
     */
    public void setSocketTimeout(int timeout) {
        // Zero means a read waits without limit, as HttpURLConnection treats it.
        connection.setReadTimeout(timeout);
    }

    public int getSocketTimeout() {
        return connection.getReadTimeout();
    }

    /**
     * @param timeout milliseconds to wait for the device to accept the connection
     */
    public void setConnectionTimeout(int timeout) {
        connection.setConnectTimeout(timeout);
    }

    /**
     * Sends the request and reads the status line and headers of the answer.
     */
    public ConnectResponse connect() throws IOException {
        connection.connect();
        // getResponseCode makes the connection read the status line before the response is built,
        // so the code is known without touching the body.
        return new ConnectResponse(connection.getResponseCode(), connection);
    }

    /**
     * @return the headers of the answer by name, whatever the case the device wrote them in.
     */
    public Map<String, List<String>> getResponseHeaderFields() {
        // With case-insensitive keys, Content-Length and content-length find the same entry.
        Map<String, List<String>> fields = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            // The status line comes under the null name.
            if (field.getKey() != null) {
                fields.put(field.getKey(), field.getValue());
            }
        }
        return fields;
    }

    public void close() {
        connection.disconnect();
    }

    /**
     * The status of an answer and the way to its body.
     */
    public static class ConnectResponse {

        private final int responseCode;
        private final HttpURLConnection connection;

        ConnectResponse(int responseCode, HttpURLConnection connection) {
            this.responseCode = responseCode;
            this.connection = connection;
        }

        public int getResponseCode() {
            return responseCode;
        }

        /**
         * @throws IOException for an error answer, which has no body to download
         */
        public InputStream getInputStream() throws IOException {
            return connection.getInputStream();
        }
    }
}
