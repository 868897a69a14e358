// Stand-in for the camera SDK's IchImageSizeNotSpecifiedException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.reliant.customer.exception;

public class IchImageSizeNotSpecifiedException extends RuntimeException {
    public IchImageSizeNotSpecifiedException() {
    }

    public IchImageSizeNotSpecifiedException(String message) {
        super(message);
    }
}
