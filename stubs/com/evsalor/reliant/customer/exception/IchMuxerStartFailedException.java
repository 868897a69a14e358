// Stand-in for the camera SDK's IchMuxerStartFailedException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.reliant.customer.exception;

public class IchMuxerStartFailedException extends RuntimeException {
    public IchMuxerStartFailedException() {
    }

    public IchMuxerStartFailedException(String message) {
        super(message);
    }
}
