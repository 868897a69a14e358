// Stand-in for the camera SDK's IchFileNotFoundException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.reliant.customer.exception;

public class IchFileNotFoundException extends RuntimeException {
    public IchFileNotFoundException() {
    }

    public IchFileNotFoundException(String message) {
        super(message);
    }
}
