// Stand-in for the camera SDK's IchGLNotInitedException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.pancam.customer.exception;

public class IchGLNotInitedException extends RuntimeException {
    public IchGLNotInitedException() {
    }

    public IchGLNotInitedException(String message) {
        super(message);
    }
}
