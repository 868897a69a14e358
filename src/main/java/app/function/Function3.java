package app.function;

import kotlin.Function;

/**
 * Three-argument callback. Primitive arguments and results are boxed.
 */
public interface Function3<P1, P2, P3, R> extends Function<R> {
    R invoke(P1 v1, P2 v2, P3 v3);
}
