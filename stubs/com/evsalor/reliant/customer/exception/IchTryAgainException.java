// Stand-in for the camera SDK's IchTryAgainException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.reliant.customer.exception;

public class IchTryAgainException extends RuntimeException {
    public IchTryAgainException() {
    }

    public IchTryAgainException(String message) {
        super(message);
    }
}
