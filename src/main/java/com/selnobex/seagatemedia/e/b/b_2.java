package com.selnobex.seagatemedia.e.b;

import com.selnobex.seagatemedia.uicommon.a.s;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * The result of a Wi-Fi scan of the device: the networks it saw, in the order it gave them.
 */
public class b_2 implements Serializable {

    private final List<s> networks;

    public b_2(List<s> networks) {
        this.networks = networks;
    }

    /**
     * @return the scanned networks.
     */
    public Collection<s> a() {
        return networks;
    }
}
