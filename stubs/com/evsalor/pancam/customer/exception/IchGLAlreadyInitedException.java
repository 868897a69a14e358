// Stand-in for the camera SDK's IchGLAlreadyInitedException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.pancam.customer.exception;

public class IchGLAlreadyInitedException extends RuntimeException {
    public IchGLAlreadyInitedException() {
    }

    public IchGLAlreadyInitedException(String message) {
        super(message);
    }
}
