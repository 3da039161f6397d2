/*
 * Wraps a scan's list of networks so it can be passed as one Serializable value. The list is
 * stored as given, so later changes to the caller's list show through getNetworks.
 */
package com.selnobex.seagatemedia.e.b;

import com.selnobex.seagatemedia.uicommon.a.ScannedNetwork;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * The result of a Wi-Fi scan of the device: the networks it saw, in the order it gave them.
 */
public class ScannedNetworks implements Serializable {

    private final List<ScannedNetwork> networks;

    public ScannedNetworks(List<ScannedNetwork> networks) {
        this.networks = networks;
    }

    /**
     * @return the scanned networks.
     */
    public Collection<ScannedNetwork> getNetworks() {
        return networks;
    }
}
