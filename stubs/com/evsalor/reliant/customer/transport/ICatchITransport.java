// Stand-in for the camera SDK's ICatchITransport interface (vendor SDK, not served): the calls its implementation in the tree offers.
package com.evsalor.reliant.customer.transport;

import com.evsalor.reliant.customer.exception.IchTransportException;

public interface ICatchITransport {
    boolean prepareTransport() throws IchTransportException;
    boolean destroyTransport() throws IchTransportException;
}
