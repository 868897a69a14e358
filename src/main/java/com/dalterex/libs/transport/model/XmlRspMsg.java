/*
 * Response that holds a parsed XML Document alongside the inherited faultNo and data.
 */
package com.dalterex.libs.transport.model;

import org.w3c.dom.Document;

public class XmlRspMsg extends BaseRspMsg {

    public Document document;

    public XmlRspMsg() {
    }

    public XmlRspMsg(int faultNo) {
        super(faultNo);
    }
}
