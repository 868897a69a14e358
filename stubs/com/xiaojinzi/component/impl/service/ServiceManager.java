/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.impl.service;

import androidx.annotation.Nullable;

import com.xiaojinzi.component.support.SingletonCallable;

import java.util.HashMap;
import java.util.Map;

/** Services by interface; each is built on first get. */
public class ServiceManager {
    private static final Map<Class<?>, SingletonCallable<?>> services = new HashMap<>();

    private ServiceManager() {
    }

    public static synchronized <T> void register(Class<T> type, SingletonCallable<? extends T> callable) {
        services.put(type, callable);
    }

    public static synchronized void unregister(Class<?> type) {
        services.remove(type);
    }

    /** The service registered for type, or null when no module offers it. */
    @Nullable
    public static <T> T get(Class<T> type) {
        SingletonCallable<?> callable;
        synchronized (ServiceManager.class) {
            callable = services.get(type);
        }
        return callable == null ? null : type.cast(callable.get());
    }
}
