/*
 * Creates a fresh Connector on each call, so no connection state is shared between transfers.
 */
package com.selnobex.seagatemedia.network;

/**
 * Makes the connectors the app's transfers use.
 */
public final class ConnectorFactory {

    private ConnectorFactory() {
    }

    /**
     * @return a new connector, not yet initialised.
     */
    public static Connector getDefault() {
        return new Connector();
    }
}
