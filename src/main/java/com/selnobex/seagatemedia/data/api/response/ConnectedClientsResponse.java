/*
 * Maps the clients array of the result to NetInterface objects for getClients.
 */
package com.selnobex.seagatemedia.data.api.response;

import com.google.gson.JsonObject;
import com.selnobex.seagatemedia.data.api.BaseResponse;
import com.selnobex.seagatemedia.data.beans.json.NetInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The network interfaces of the clients connected to the device.
 */
public class ConnectedClientsResponse extends BaseResponse {

    private List<NetInterface> clients = new ArrayList<NetInterface>();

    @Override
    public void parseResult(JsonObject json) {
        // Empty when the answer has no clients array; the previous list is replaced either way.
        clients = parseList(extractResult(json), "clients", NetInterface.class);
    }

    public List<NetInterface> getClients() {
        return clients;
    }
}
