// Stand-in for the camera SDK's IchGLFormatNotSupportedException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.pancam.customer.exception;

public class IchGLFormatNotSupportedException extends RuntimeException {
    public IchGLFormatNotSupportedException() {
    }

    public IchGLFormatNotSupportedException(String message) {
        super(message);
    }
}
