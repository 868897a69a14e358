/*
 * Pairs a value with an int code in two public mutable fields.
 */
package app.api;

public class CodedValue<T> {

    public int code;
    public T value;

    public CodedValue(T value, int code) {
        this.value = value;
        this.code = code;
    }
}
