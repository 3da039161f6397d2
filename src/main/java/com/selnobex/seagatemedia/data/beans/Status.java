/*
 * Plain holder for client count, uptime and an encryption string, stored and returned without any
 * checks or conversion.
 */
package com.selnobex.seagatemedia.data.beans;

public class Status {
    private int clients;
    private int uptime;
    private String encryption;

    public int getClients() {
        return clients;
    }

    public void setClients(final int clients) {
        this.clients = clients;
    }

    public int getUptime() {
        return uptime;
    }

    public void setUptime(final int uptime) {
        this.uptime = uptime;
    }

    public String getEncryption() {
        return encryption;
    }

    public void setEncryption(final String encryption) {
        this.encryption = encryption;
    }

}
