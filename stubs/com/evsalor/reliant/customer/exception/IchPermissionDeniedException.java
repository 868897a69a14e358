// Stand-in for the camera SDK's IchPermissionDeniedException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.reliant.customer.exception;

public class IchPermissionDeniedException extends RuntimeException {
    public IchPermissionDeniedException() {
    }

    public IchPermissionDeniedException(String message) {
        super(message);
    }
}
