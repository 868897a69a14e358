package app.function;

import kotlin.Function;

/**
 * Five-parameter type that adds no invoke method of its own.
 */
public interface Function5<P1, P2, P3, P4, P5, R> extends Function<R> {
}
