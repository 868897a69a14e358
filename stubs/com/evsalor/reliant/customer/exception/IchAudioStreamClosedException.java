// Stand-in for the camera SDK's IchAudioStreamClosedException (vendor SDK, not served): an error that the camera session
// reports. Unchecked: the SDK classes in the tree let it pass without declaring it.
package com.evsalor.reliant.customer.exception;

public class IchAudioStreamClosedException extends RuntimeException {
    public IchAudioStreamClosedException() {
    }

    public IchAudioStreamClosedException(String message) {
        super(message);
    }
}
