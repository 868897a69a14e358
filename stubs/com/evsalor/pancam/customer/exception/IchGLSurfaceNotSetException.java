// Stand-in for the camera SDK's IchGLSurfaceNotSetException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.pancam.customer.exception;

public class IchGLSurfaceNotSetException extends RuntimeException {
    public IchGLSurfaceNotSetException() {
    }

    public IchGLSurfaceNotSetException(String message) {
        super(message);
    }
}
