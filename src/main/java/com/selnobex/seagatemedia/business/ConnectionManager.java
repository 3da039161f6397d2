/*
 * Applies the app's connection timeouts and TCP setting to an Apache HttpClient's parameters.
 * configure does the work, and the other two public methods only forward to it. BaseRequest.send
 * calls configure, then overrides the socket timeout with the request's own.
 */
package com.selnobex.seagatemedia.business;

import org.apache.http.client.HttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Sets up the HTTP clients that talk to the device.
 */
public final class ConnectionManager {

    /** Milliseconds to wait for the device to accept a connection. */
    public static final int CONNECTION_TIMEOUT = 10000;
    /** Milliseconds to wait for the device's answer. */
    public static final int SOCKET_TIMEOUT = 30000;

    private ConnectionManager() {
    }

    public static void configure(HttpClient client) {
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
        // Sends small request packets at once instead of holding them back to join them with later
        // data.
        HttpConnectionParams.setTcpNoDelay(params, true);
    }

    public static void configureClient(HttpClient client) {
        configure(client);
    }

    public static void configureHttpClient(HttpClient client) {
        configure(client);
    }
}
