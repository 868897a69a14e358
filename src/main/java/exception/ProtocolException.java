/*
 * Checked exception with an optional message and no cause or extra state.
 */
package exception;

public final class ProtocolException extends Exception {
    public ProtocolException() {
    }

    public ProtocolException(String message) {
        super(message);
    }
}
