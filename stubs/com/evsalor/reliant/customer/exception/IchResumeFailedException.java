// Stand-in for the camera SDK's IchResumeFailedException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.reliant.customer.exception;

public class IchResumeFailedException extends RuntimeException {
    public IchResumeFailedException() {
    }

    public IchResumeFailedException(String message) {
        super(message);
    }
}
