package com.selnobex.seagatemedia.business;

/**
 * The state of the app's connection to the media device, shared through the ServiceLocator.
 */
public class BusinessContext {

    /** How the device is reached right now. */
    public final NetworkState networkState = new NetworkState();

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
}
