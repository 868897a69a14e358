/*
 * Single-method source that yields a value of type T.
 */
package app.functional;

public interface Supplier<T> {

  T get();
}
