// Stand-in for the camera SDK's IchStreamPublishException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.reliant.customer.exception;

public class IchStreamPublishException extends RuntimeException {
    public IchStreamPublishException() {
    }

    public IchStreamPublishException(String message) {
        super(message);
    }
}
