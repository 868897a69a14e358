package app.function;

import kotlin.Function;

/**
 * Seven-parameter type that adds no invoke method of its own.
 */
public interface Function7<P1, P2, P3, P4, P5, P6, P7, R> extends Function<R> {
}
