package com.selnobex.seagatemedia.business;

import com.selnobex.seagatemedia.business.server.ServerInfo;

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

    /**
     * Whether the device is reached on the local network, through the Internet, or not at all.
     */
    public static class NetworkState {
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
        public Float getVersion(Class<?> requestClass) {
            ServerInfo server = currentServer;
            return server != null ? server.getApiVersion() : 2f;
        }
    }
}
