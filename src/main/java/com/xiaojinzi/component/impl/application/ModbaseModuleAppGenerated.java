/*
 * Supplies the module application for the "modbase" host. initList adds one new
 * ModeBaseApplication to the inherited moduleAppList after the parent's setup, and getPriority
 * reports 0. getHost returns "modbase", matching the host of the modbase route table.
 */
package com.xiaojinzi.component.impl.application;

import androidx.annotation.Keep;

import com.dalterex.base.ModeBaseApplication;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;

/**
 * 这个类是自动生成的,不需要手动修改
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class ModbaseModuleAppGenerated extends ModuleApplicationImpl {

    @Override
    public void initList() {
        super.initList();
        moduleAppList.add(new ModeBaseApplication());
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String getHost() {
        return "modbase";
    }

}
