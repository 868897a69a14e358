/*
 * Function from T to R whose invoke may throw reflection exceptions.
 */
package app.functional;

import java.lang.reflect.InvocationTargetException;

public interface ThrowingFunction<T, R> {

  R invoke(final T value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException ;

}
