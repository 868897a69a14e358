/*
 * Checked exception with a message and, optionally, an underlying cause, and no extra state.
 */
package app.error;

public class ServiceException extends Exception {

    private static final long serialVersionUID = 6138716978242459227L;

    public ServiceException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public ServiceException(String message) {
        super(message);
    }
}
