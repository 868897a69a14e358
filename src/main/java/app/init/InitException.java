/*
 * Wraps a class-initialization failure in an unchecked exception whose message names the class and
 * the cause.
 */
package app.init;

/**
 * Captures exceptions which are thrown when initializing classes.
 *
 */
public class InitException extends RuntimeException {

    public Throwable cause;

    public InitException(String className, Throwable cause) {
        // A null cause leaves the message as just the class name.
        super(cause != null ? buildMessage(className, cause) : className);

        this.cause = cause;
    }

    private static String buildMessage(String className, Throwable cause) {
        return new StringBuffer().append("Exception while initializing ").append(className).append(": ").append(cause).toString();
    }

    @Override
    public Throwable getCause() {
        return cause;
    }
}
