/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.support;

/** Builds a service on first use and keeps it. */
public abstract class SingletonCallable<T> {
    private T instance;

    protected abstract T getRaw();

    public final synchronized T get() {
        if (instance == null) {
            instance = getRaw();
        }
        return instance;
    }
}
