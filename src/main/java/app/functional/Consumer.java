/*
 * Single-method callback that takes a value and returns nothing.
 */
package app.functional;

public interface Consumer<T> {

  void accept(T value);
}
