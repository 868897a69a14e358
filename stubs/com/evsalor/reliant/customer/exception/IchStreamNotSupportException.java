// Stand-in for the camera SDK's IchStreamNotSupportException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.reliant.customer.exception;

public class IchStreamNotSupportException extends RuntimeException {
    public IchStreamNotSupportException() {
    }

    public IchStreamNotSupportException(String message) {
        super(message);
    }
}
