// Stand-in for the camera SDK's IchDeprecatedException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.reliant.customer.exception;

public class IchDeprecatedException extends RuntimeException {
    public IchDeprecatedException() {
    }

    public IchDeprecatedException(String message) {
        super(message);
    }
}
