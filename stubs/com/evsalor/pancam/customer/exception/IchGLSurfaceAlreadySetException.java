// Stand-in for the camera SDK's IchGLSurfaceAlreadySetException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.pancam.customer.exception;

public class IchGLSurfaceAlreadySetException extends RuntimeException {
    public IchGLSurfaceAlreadySetException() {
    }

    public IchGLSurfaceAlreadySetException(String message) {
        super(message);
    }
}
