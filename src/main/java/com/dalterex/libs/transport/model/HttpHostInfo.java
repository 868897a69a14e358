package com.dalterex.libs.transport.model;

import app.net.config.HttpConfig;

/**
 * HTTP endpoint whose scheme and URL prefix have default values.
 */
public class HttpHostInfo extends HostInfo {

    //http scheme
    public String scheme = "http";

    //http url prefix
    public String baseUrl = HttpConfig.HTTP_URL_PRE;

}
