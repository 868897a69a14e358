/*
 * Registers one fragment factory in FragmentManager, under the name fragment.common_web, when the
 * module is created, and unregisters it on destroy. getFragmentNameSet reports that same single
 * name for the "modweb" host. Unlike the app module's factories, this one builds its fragment
 * through CommonWebFragment.Companion.create instead of a constructor followed by setArguments.
 */
package com.xiaojinzi.component.impl.fragment;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.dalterex.web.core.webview.CommonWebFragment;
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
public final class ModwebFragmentGenerated extends ModuleFragmentImpl {

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);

        FragmentManager.register("fragment.common_web", new Function1<Bundle, CommonWebFragment>() {
            @Override
            public CommonWebFragment apply(Bundle args) {
                // A null argument bundle is replaced by an empty one before being passed to
                // create.
                if (args == null) {
                    args = new Bundle();
                }
                // Fragment creation and argument handling are left entirely to the companion's
                // create, so this factory returns whatever it builds.
                return CommonWebFragment.Companion.create(args);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Must use the same name as the register call in onCreate.
        FragmentManager.unregister("fragment.common_web");

    }

    @Override
    public HashSet<String> getFragmentNameSet() {
        // Built fresh on each call and holding the one registered name.
        HashSet<String> fragmentNameSet = new HashSet<>();
        fragmentNameSet.add("fragment.common_web");
        return fragmentNameSet;
    }

    @Override
    public String getHost() {
        return "modweb";
    }

}
