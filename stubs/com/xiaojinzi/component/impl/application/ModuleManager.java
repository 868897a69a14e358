/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.impl.application;

import android.app.Application;

import androidx.annotation.Nullable;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.impl.ModuleRouterImpl;
import com.xiaojinzi.component.impl.RouterCenter;
import com.xiaojinzi.component.impl.fragment.ModuleFragmentImpl;
import com.xiaojinzi.component.impl.interceptor.InterceptorCenter;
import com.xiaojinzi.component.impl.interceptor.ModuleInterceptorImpl;
import com.xiaojinzi.component.impl.service.ModuleServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loads a module by its host: the generated tables are named after it (host "app" gives
 * AppRouterGenerated, AppInterceptorGenerated, AppServiceGenerated, AppFragmentGenerated and
 * AppModuleAppGenerated under com.xiaojinzi.component.impl). A host without tables is skipped.
 */
public class ModuleManager {
    private static final String PACKAGE = "com.xiaojinzi.component.impl.";
    private static final ModuleManager INSTANCE = new ModuleManager();

    private final Map<String, ModuleApplicationImpl> modules = new HashMap<>();

    private ModuleManager() {
    }

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public void register(String host) {
        registerArr(host);
    }

    /** Registers the tables of every host, then starts their module applications, higher priority first. */
    public synchronized void registerArr(String... hosts) {
        Application app = Component.getConfig().getApplication();
        List<ModuleApplicationImpl> started = new ArrayList<>();
        for (String host : hosts) {
            if (modules.containsKey(host)) {
                continue;
            }
            String name = host.isEmpty() ? host : host.substring(0, 1).toUpperCase(Locale.ROOT) + host.substring(1);
            ModuleServiceImpl service = load(PACKAGE + "service." + name + "ServiceGenerated", ModuleServiceImpl.class);
            if (service != null) {
                service.onCreate(app);
            }
            ModuleRouterImpl router = load(PACKAGE + name + "RouterGenerated", ModuleRouterImpl.class);
            if (router != null) {
                RouterCenter.register(router);
            }
            ModuleInterceptorImpl interceptor = load(PACKAGE + "interceptor." + name + "InterceptorGenerated", ModuleInterceptorImpl.class);
            if (interceptor != null) {
                InterceptorCenter.register(interceptor);
            }
            ModuleFragmentImpl fragment = load(PACKAGE + "fragment." + name + "FragmentGenerated", ModuleFragmentImpl.class);
            if (fragment != null) {
                fragment.onCreate(app);
            }
            ModuleApplicationImpl module = load(PACKAGE + "application." + name + "ModuleAppGenerated", ModuleApplicationImpl.class);
            if (module != null) {
                module.initList();
                modules.put(host, module);
                started.add(module);
            }
        }
        started.sort((a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
        for (ModuleApplicationImpl module : started) {
            module.onCreate(app);
        }
    }

    @Nullable
    private static <T> T load(String className, Class<T> type) {
        try {
            return type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't create " + className, e);
        }
    }
}
