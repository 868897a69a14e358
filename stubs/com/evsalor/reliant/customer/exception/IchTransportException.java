// Stand-in for the camera SDK's IchTransportException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.reliant.customer.exception;

public class IchTransportException extends RuntimeException {
    public IchTransportException() {
    }

    public IchTransportException(String message) {
        super(message);
    }
}
