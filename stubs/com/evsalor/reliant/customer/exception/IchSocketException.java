// Stand-in for the camera SDK's IchSocketException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.reliant.customer.exception;

public class IchSocketException extends RuntimeException {
    public IchSocketException() {
    }

    public IchSocketException(String message) {
        super(message);
    }
}
