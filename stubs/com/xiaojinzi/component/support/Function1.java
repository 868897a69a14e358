/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.support;

/** One-argument factory, as the generated fragment tables use it. */
public interface Function1<T, R> {
    R apply(T t);
}
