package com.dalterex.libs.transport.model;

/**
 * Endpoint given as a host name or IP with a port.
 */
public class HostInfo {


    //ip or domain
    public String host;
    //port
    public int port;


}
