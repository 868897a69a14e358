/*
 * Generic supplier whose one method returns a value of type T.
 */
package app.callback;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

public interface Provider<T> {

    @CanIgnoreReturnValue
    T get();
}
