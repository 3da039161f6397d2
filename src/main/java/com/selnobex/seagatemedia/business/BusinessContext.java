/*
 * Holds the connection state that requests and download code read through ServiceLocator: which
 * device is current, how it is reached, and measurements taken during the session. Request threads
 * write these values while screens and other tasks read them, so fields are volatile or held in a
 * ConcurrentHashMap. ApiVersions is an inner, non-static class, so it reads the enclosing
 * context's currentServer. The other holders are static and keep their own state.
 */
package com.selnobex.seagatemedia.business;

import com.selnobex.seagatemedia.business.server.ServerInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The state of the app's connection to the media device, shared through the ServiceLocator.
 */
public class BusinessContext {

    /** How the device is reached right now. */
    public final NetworkState networkState = new NetworkState();

    /** The API version each request class speaks with the current device. */
    public final ApiVersions apiVersions = new ApiVersions();

    /** The device the app is connected to, or null. */
    public volatile ServerInfo currentServer;

    /** What the app learned of the device during this session. */
    public final SessionManager sessionManager = new SessionManager();

    /**
     * Whether the device is reached on the local network, through the Internet, or not at all.
     */
    public static class NetworkState {
        /**
         * Volatile because network callbacks set these flags while request threads read them in
         * BaseRequest.isRemote.
         */
        private volatile boolean lanConnected;
        private volatile boolean wanConnected;

        public boolean isLanConnected() {
            return lanConnected;
        }

        public void setLanConnected(boolean lanConnected) {
            this.lanConnected = lanConnected;
        }

        public boolean isWanConnected() {
            return wanConnected;
        }

        public void setWanConnected(boolean wanConnected) {
            this.wanConnected = wanConnected;
        }
    }

    /**
     * The API versions the request classes speak with the current device: the device's own API
     * version, or 2 with no device.
     */
    public class ApiVersions {
        /**
         * Reads currentServer once into a local, so a device change between the null check and the
         * read cannot break it. Every class gets the same answer: a device reporting 1.5 gives
         * 1.5, and no device gives 2.
         */
        public Float getVersion(Class<?> requestClass) {
            ServerInfo server = currentServer;
            return server != null ? server.getApiVersion() : 2f;
        }
    }

    /**
     * How fast the device answers each kind of request, and the check value of its moments dates.
     */
    public static class SessionManager {
        /**
         * Concurrent because every request records its own latency from its own thread after each
         * call.
         */
        private final Map<Class<?>, Float> latencies = new ConcurrentHashMap<Class<?>, Float>();
        private volatile String momentsCheckValue;

        /**
         * @return the milliseconds the last request of the class took, 0 before one.
         */
        public float getRequestLatency(Class<?> requestClass) {
            Float latency = latencies.get(requestClass);
            // A class never recorded has no entry, so 0 stands for "not measured yet".
            return latency == null ? 0f : latency;
        }

        public void setRequestLatency(Class<?> requestClass, float millis) {
            latencies.put(requestClass, millis);
        }

        public String getMomentsCheckValue() {
            return momentsCheckValue;
        }

        public void setMomentsCheckValue(String momentsCheckValue) {
            this.momentsCheckValue = momentsCheckValue;
        }
    }
}
