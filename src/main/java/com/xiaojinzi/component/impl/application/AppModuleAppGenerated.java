/*
 * Supplies the module application for the "app" host. initList adds one new AppApplication to the
 * inherited moduleAppList after the parent's setup. getPriority reports 100, unlike the 0 of the
 * other module application classes here.
 */
package com.xiaojinzi.component.impl.application;

import androidx.annotation.Keep;

import com.dalterex.app.ui.AppApplication;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;

/**
 * 这个类是自动生成的,不需要手动修改
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class AppModuleAppGenerated extends ModuleApplicationImpl {

    @Override
    public void initList() {
        super.initList();
        moduleAppList.add(new AppApplication());
    }

    @Override
    public int getPriority() {
        return 100;
    }

    @Override
    public String getHost() {
        return "app";
    }

}
