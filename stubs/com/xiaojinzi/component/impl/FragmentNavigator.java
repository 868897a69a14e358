/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.impl;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.xiaojinzi.component.impl.fragment.FragmentManager;

/** Builds the fragment registered under a name, with the given arguments. */
public class FragmentNavigator {
    private final String name;
    private final Bundle bundle = new Bundle();

    FragmentNavigator(String name) {
        this.name = name;
    }

    public FragmentNavigator putAll(Bundle extras) {
        bundle.putAll(extras);
        return this;
    }

    public FragmentNavigator putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    /** The new fragment, or null when no module registered the name. */
    @Nullable
    public Fragment navigate() {
        return FragmentManager.get(name, bundle);
    }
}
