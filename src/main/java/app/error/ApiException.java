/*
 * Checked exception that carries an optional numeric code with a message or cause; the code stays
 * 0 when a constructor without one is used.
 */
package app.error;

public class ApiException extends Exception {

    private static final long serialVersionUID = -705862112838879623L;

    public int code = 0;

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message,int code) {
        super(message);
        this.code = code;
    }

    public ApiException(Throwable cause) {
        super(cause);
    }

    public ApiException(int code,Throwable cause) {
        super(cause);
        this.code = code;
    }

}
