// Stand-in for the camera SDK's IchListenerNotExistsException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.reliant.customer.exception;

public class IchListenerNotExistsException extends RuntimeException {
    public IchListenerNotExistsException() {
    }

    public IchListenerNotExistsException(String message) {
        super(message);
    }
}
