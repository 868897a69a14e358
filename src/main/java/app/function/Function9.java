package app.function;

import kotlin.Function;

/**
 * Nine-parameter type that adds no invoke method of its own.
 */
public interface Function9<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> extends Function<R> {
}
