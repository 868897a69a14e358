package app.function;

import kotlin.Function;

/**
 * One-argument callback. Primitive arguments and results are boxed.
 */
public interface Function1<P1, R> extends Function<R> {
    R invoke(P1 v1);
}
