/*
 * Supplies the module application for the "modweb" host. initList adds one new WebApplication to
 * the inherited moduleAppList after the parent's setup, and getPriority reports 0. getHost returns
 * "modweb", matching the modweb router and fragment classes.
 */
package com.xiaojinzi.component.impl.application;

import androidx.annotation.Keep;

import com.dalterex.web.WebApplication;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;

/**
 * 这个类是自动生成的,不需要手动修改
 */
@Keep
@ComponentGeneratedAnno
@ModuleApplicationGeneratedAnno
public final class ModwebModuleAppGenerated extends ModuleApplicationImpl {

    @Override
    public void initList() {
        super.initList();
        moduleAppList.add(new WebApplication());
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String getHost() {
        return "modweb";
    }

}
