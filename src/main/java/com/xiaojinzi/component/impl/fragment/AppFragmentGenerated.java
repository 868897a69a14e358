/*
 * Manages three fragment factories for the "app" host. onCreate registers a factory in
 * FragmentManager under each of fragment.album, fragment.common_config and fragment.me. onDestroy
 * unregisters the same three names, and getFragmentNameSet reports them. Each factory builds a new
 * fragment per call and attaches the given Bundle as its arguments. The names are written out
 * separately in all three methods, so adding or renaming a fragment means changing each of them
 * together.
 */
package com.xiaojinzi.component.impl.fragment;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.dalterex.app.ui.activity.fragment.AlbumTabFragment;
import com.dalterex.app.ui.activity.fragment.CommonConfigTabFragment;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.FragmentGeneratedAnno;
import com.xiaojinzi.component.support.Function1;

import java.util.HashSet;

/**
 * 这个类是自动生成的,不需要手动修改
 */
@Keep
@ComponentGeneratedAnno
@FragmentGeneratedAnno
public final class AppFragmentGenerated extends ModuleFragmentImpl {

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);

        FragmentManager.register("fragment.album", new Function1<Bundle, AlbumTabFragment>() {
            @Override
            public AlbumTabFragment apply(Bundle args) {
                // A null Bundle is swapped for an empty one, so the fragment never gets null
                // arguments. The same guard appears in the other two factories.
                if (args == null) {
                    args = new Bundle();
                }
                AlbumTabFragment fragment = new AlbumTabFragment();
                fragment.setArguments(args);
                return fragment;
            }
        });

        FragmentManager.register("fragment.common_config", new Function1<Bundle, CommonConfigTabFragment>() {
            @Override
            public CommonConfigTabFragment apply(Bundle args) {
                if (args == null) {
                    args = new Bundle();
                }
                CommonConfigTabFragment fragment = new CommonConfigTabFragment();
                fragment.setArguments(args);
                return fragment;
            }
        });

        FragmentManager.register("fragment.me", new Function1<Bundle, MeTabFragment>() {
            @Override
            public MeTabFragment apply(Bundle args) {
                if (args == null) {
                    args = new Bundle();
                }
                MeTabFragment fragment = new MeTabFragment();
                fragment.setArguments(args);
                return fragment;
            }
        });

    }

    /**
     * Unregisters by the same names used in onCreate. A name left out here would keep its factory
     * in FragmentManager after this module is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        FragmentManager.unregister("fragment.album");

        FragmentManager.unregister("fragment.common_config");

        FragmentManager.unregister("fragment.me");

    }

    @Override
    public HashSet<String> getFragmentNameSet() {
        // A new set is built on every call, so a caller that changes it does not affect later
        // results.
        HashSet<String> fragmentNameSet = new HashSet<>();
        fragmentNameSet.add("fragment.album");
        fragmentNameSet.add("fragment.common_config");
        fragmentNameSet.add("fragment.me");
        return fragmentNameSet;
    }

    @Override
    public String getHost() {
        return "app";
    }

}
