/*
 * Checked exception carrying an integer id: -255 when built without a message and 0 when built
 * with one; setExceptionID can replace either.
 */
package com.evsalor.reliant.customer.exception;

public class IchUnknownException extends Exception {
    private static final long serialVersionUID = 1L;
    private int exceptionID;

    public IchUnknownException() {
        this.exceptionID = -255;
    }

    public IchUnknownException(String message) {
        super(message);
        this.exceptionID = 0;
    }

    public int getExceptionID() {
        return this.exceptionID;
    }

    public void setExceptionID(int exceptionID) {
        this.exceptionID = exceptionID;
    }
}
