// Stand-in for the camera SDK's IchVideoStreamClosedException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.reliant.customer.exception;

public class IchVideoStreamClosedException extends RuntimeException {
    public IchVideoStreamClosedException() {
    }

    public IchVideoStreamClosedException(String message) {
        super(message);
    }
}
