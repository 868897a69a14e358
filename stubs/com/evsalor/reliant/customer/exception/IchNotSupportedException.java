// Stand-in for the camera SDK's IchNotSupportedException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.reliant.customer.exception;

public class IchNotSupportedException extends RuntimeException {
    public IchNotSupportedException() {
    }

    public IchNotSupportedException(String message) {
        super(message);
    }
}
