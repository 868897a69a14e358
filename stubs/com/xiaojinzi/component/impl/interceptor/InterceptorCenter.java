/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.impl.interceptor;

import androidx.annotation.Nullable;

import com.xiaojinzi.component.impl.RouterInterceptor;
import com.xiaojinzi.component.support.RouterRetrySupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The interceptors of all registered modules: by name, and the global ones by priority. */
public class InterceptorCenter {
    private static final Map<String, ModuleInterceptorImpl> modules = new HashMap<>();
    private static final Map<String, Class<? extends RouterInterceptor>> named = new HashMap<>();
    private static final Map<String, RouterInterceptor> instances = new HashMap<>();

    private InterceptorCenter() {
    }

    public static synchronized void register(ModuleInterceptorImpl module) {
        module.initInterceptorMap();
        modules.put(module.getHost(), module);
        named.putAll(module.getInterceptorMap());
    }

    public static synchronized void unregister(String host) {
        ModuleInterceptorImpl module = modules.remove(host);
        if (module != null) {
            for (String name : module.getInterceptorMap().keySet()) {
                named.remove(name);
                instances.remove(name);
            }
        }
    }

    /** The interceptor registered under name, built once and wrapped for its RetryAnno. */
    @Nullable
    public static synchronized RouterInterceptor get(String name) {
        RouterInterceptor interceptor = instances.get(name);
        if (interceptor == null) {
            Class<? extends RouterInterceptor> cls = named.get(name);
            if (cls == null) {
                return null;
            }
            try {
                interceptor = RouterRetrySupport.assemblyRetry(cls.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't create interceptor " + cls.getName(), e);
            }
            instances.put(name, interceptor);
        }
        return interceptor;
    }

    public static synchronized List<RouterInterceptor> globalInterceptors() {
        List<InterceptorBean> beans = new ArrayList<>();
        for (ModuleInterceptorImpl module : modules.values()) {
            beans.addAll(module.globalInterceptorList());
        }
        beans.sort((a, b) -> Integer.compare(b.priority, a.priority));
        List<RouterInterceptor> out = new ArrayList<>();
        for (InterceptorBean bean : beans) {
            out.add(bean.interceptor);
        }
        return out;
    }
}
