/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.impl.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.xiaojinzi.component.support.Function1;

import java.util.HashMap;
import java.util.Map;

/** Fragment factories by name. */
public class FragmentManager {
    private static final Map<String, Function1<Bundle, ? extends Fragment>> factories = new HashMap<>();

    private FragmentManager() {
    }

    public static synchronized void register(String name, Function1<Bundle, ? extends Fragment> factory) {
        factories.put(name, factory);
    }

    public static synchronized void unregister(String name) {
        factories.remove(name);
    }

    @Nullable
    public static Fragment get(String name, @Nullable Bundle bundle) {
        Function1<Bundle, ? extends Fragment> factory;
        synchronized (FragmentManager.class) {
            factory = factories.get(name);
        }
        return factory == null ? null : factory.apply(bundle);
    }
}
