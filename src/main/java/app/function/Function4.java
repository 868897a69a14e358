package app.function;

import kotlin.Function;

/**
 * Four-argument callback. Primitive arguments and results are boxed.
 */
public interface Function4<P1, P2, P3, P4, R> extends Function<R> {
    R invoke(P1 v1, P2 v2, P3 v3, P4 v4);
}
