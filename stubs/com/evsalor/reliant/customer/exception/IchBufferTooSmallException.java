// Stand-in for the camera SDK's IchBufferTooSmallException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.reliant.customer.exception;

public class IchBufferTooSmallException extends RuntimeException {
    public IchBufferTooSmallException() {
    }

    public IchBufferTooSmallException(String message) {
        super(message);
    }
}
