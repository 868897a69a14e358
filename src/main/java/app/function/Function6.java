package app.function;

import kotlin.Function;

/**
 * Six-parameter type that adds no invoke method of its own.
 */
public interface Function6<P1, P2, P3, P4, P5, P6, R> extends Function<R> {
}
