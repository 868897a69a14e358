// Stand-in for the camera SDK's IchTimeOutException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.reliant.customer.exception;

public class IchTimeOutException extends RuntimeException {
    public IchTimeOutException() {
    }

    public IchTimeOutException(String message) {
        super(message);
    }
}
