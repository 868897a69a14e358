/*
 * Supplies the module application for the "core" host. initList adds one new CoreApplication to
 * the inherited moduleAppList after the parent's setup, getPriority reports 0, and getHost returns
 * "core". No router or fragment class here uses this host.
 */
package com.xiaojinzi.component.impl.application;

import androidx.annotation.Keep;

import com.dalterex.app.core.CoreApplication;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;

/**
 * 这个类是自动生成的,不需要手动修改
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class CoreModuleAppGenerated extends ModuleApplicationImpl {

    @Override
    public void initList() {
        super.initList();
        moduleAppList.add(new CoreApplication());
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String getHost() {
        return "core";
    }

}
