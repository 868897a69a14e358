/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.impl;

import androidx.annotation.Nullable;

import com.xiaojinzi.component.bean.RouterBean;

import java.util.HashMap;
import java.util.Map;

/** The route tables of all registered modules, by URL. */
public class RouterCenter {
    private static final Map<String, RouterBean> routes = new HashMap<>();
    private static final Map<String, ModuleRouterImpl> modules = new HashMap<>();

    private RouterCenter() {
    }

    public static synchronized void register(ModuleRouterImpl module) {
        module.initMap();
        modules.put(module.getHost(), module);
        routes.putAll(module.getRouterMap());
    }

    public static synchronized void unregister(String host) {
        ModuleRouterImpl module = modules.remove(host);
        if (module != null) {
            routes.keySet().removeAll(module.getRouterMap().keySet());
        }
    }

    @Nullable
    public static synchronized RouterBean get(String url) {
        return routes.get(url);
    }
}
