// Stand-in for the camera SDK's IchMuxerAlreadyStartedException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.reliant.customer.exception;

public class IchMuxerAlreadyStartedException extends RuntimeException {
    public IchMuxerAlreadyStartedException() {
    }

    public IchMuxerAlreadyStartedException(String message) {
        super(message);
    }
}
