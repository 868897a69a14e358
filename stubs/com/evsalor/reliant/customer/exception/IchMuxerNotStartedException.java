// Stand-in for the camera SDK's IchMuxerNotStartedException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.reliant.customer.exception;

public class IchMuxerNotStartedException extends RuntimeException {
    public IchMuxerNotStartedException() {
    }

    public IchMuxerNotStartedException(String message) {
        super(message);
    }
}
