/*
 * Unchecked exception that carries only a message string, passed unchanged to RuntimeException.
 */
package app.activity;

/**
 * Activity堆栈异常
 */
public class ActivityStackException extends RuntimeException {
    public ActivityStackException(String info) {
        super(info);
    }
}
