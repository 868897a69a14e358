/*
 * Callback interface invoked with one value, returning nothing.
 */
package app.functional;

public interface ValueCallback2<T> {
    void invoke(T value);
}
