// Stand-in for the camera SDK's IchGLPanoramaTypeNotSupportedException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.pancam.customer.exception;

public class IchGLPanoramaTypeNotSupportedException extends RuntimeException {
    public IchGLPanoramaTypeNotSupportedException() {
    }

    public IchGLPanoramaTypeNotSupportedException(String message) {
        super(message);
    }
}
