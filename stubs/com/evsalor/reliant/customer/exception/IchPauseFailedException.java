// Stand-in for the camera SDK's IchPauseFailedException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.reliant.customer.exception;

public class IchPauseFailedException extends RuntimeException {
    public IchPauseFailedException() {
    }

    public IchPauseFailedException(String message) {
        super(message);
    }
}
