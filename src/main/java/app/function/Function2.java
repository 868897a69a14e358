package app.function;

import kotlin.Function;

/**
 * Two-argument callback. Primitive arguments and results are boxed.
 */
public interface Function2<P1, P2, R> extends Function<R> {
    R invoke(P1 v1, P2 v2);
}
