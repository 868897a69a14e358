// Stand-in for the camera SDK's IchSeekFailedException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.reliant.customer.exception;

public class IchSeekFailedException extends RuntimeException {
    public IchSeekFailedException() {
    }

    public IchSeekFailedException(String message) {
        super(message);
    }
}
