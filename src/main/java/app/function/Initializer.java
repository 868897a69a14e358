package app.function;

import kotlin.Function;

/**
 * Zero-argument member of the FunctionN family, returning R.
 */
public interface Initializer<R> extends Function<R> {
    R invoke();
}
