/*
 * Builds the route table for the "app" host. initMap creates one RouterBean per activity, each
 * holding its target class and its list of page interceptors. It stores each bean in the inherited
 * routerBeanMap under a key made of the configured default scheme, "://app/" and a path. getHost
 * returns the same "app" that every key uses as its host segment, so a new route must keep that
 * segment in step with getHost. Pages are looked up by the path string, which often differs from
 * the activity's class name, such as device_preview for CameraPreviewActivity.
 */
package com.xiaojinzi.component.impl;

import androidx.annotation.Keep;

import com.dalterex.app.device.bt.search.BtSearchActivity;
import com.dalterex.app.ui.activity.AlbumSimpleActivity;
import com.dalterex.app.ui.activity.AppAboutActivity;
import com.dalterex.app.ui.activity.AppFeedbackOptionActivity;
import com.dalterex.app.ui.activity.AppMessageActivity;
import com.dalterex.app.ui.activity.AppPolicyActivity;
import com.dalterex.app.ui.activity.AppSettingActivity;
import com.dalterex.app.ui.activity.CameraGuideActivity;
import com.dalterex.app.ui.activity.CameraListActivity;
import com.dalterex.app.ui.activity.CameraPreviewActivity;
import com.dalterex.app.ui.activity.LocalAlbumActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.NewUserIntroActivity;
import com.dalterex.app.ui.activity.UserInfoActivity;
import com.dalterex.app.ui.activity.UserLoginActivity;
import com.dalterex.app.ui.activity.UserVerifyActivity;
import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.RouterGeneratedAnno;
import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;

import java.util.ArrayList;

/**
 * 这个类是自动生成的,不需要手动修改
 */
@Keep
@ComponentGeneratedAnno
@RouterGeneratedAnno
public final class AppRouterGenerated extends ModuleRouterImpl {

    /**
     * Adds sixteen routes. Each block repeats the same four steps: description, target class,
     * interceptor list, then insertion into routerBeanMap. A bean is built fully before its put,
     * so a block missing its final put leaves that activity with no key.
     */
    @Override
    public void initMap() {
        // The parent's setup runs before any put here, so whatever it places in routerBeanMap
        // exists before these routes are added.
        super.initMap();
        String defaultScheme = Component.getConfig().getDefaultScheme();

        RouterBean routerBean_pages_app_LocalAlbumActivity = new RouterBean();
        routerBean_pages_app_LocalAlbumActivity.setDesc("");
        routerBean_pages_app_LocalAlbumActivity.setTargetClass(LocalAlbumActivity.class);
        // The interceptor list is created empty, with capacity 0, rather than left null. Every
        // bean in this method ends up holding a list, even when it has no interceptors.
        routerBean_pages_app_LocalAlbumActivity.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(defaultScheme + "://app/local_album", routerBean_pages_app_LocalAlbumActivity);

        RouterBean routerBean_pages_app_UserInfoActivity = new RouterBean();
        routerBean_pages_app_UserInfoActivity.setDesc("");
        routerBean_pages_app_UserInfoActivity.setTargetClass(UserInfoActivity.class);
        // Capacity 1 matches the single entry added on the next line. This is the only route in
        // this table that carries a page interceptor.
        routerBean_pages_app_UserInfoActivity.setPageInterceptors(new ArrayList<PageInterceptorBean>(1));
        // The entry is added through the getter, so this step relies on getPageInterceptors
        // handing back the list set on the line above.
        routerBean_pages_app_UserInfoActivity.getPageInterceptors().add(new PageInterceptorBean(0, "user_login"));
        routerBeanMap.put(defaultScheme + "://app/user_info", routerBean_pages_app_UserInfoActivity);

        RouterBean routerBean_pages_app_guide_CameraGuideActivity = new RouterBean();
        routerBean_pages_app_guide_CameraGuideActivity.setDesc("");
        routerBean_pages_app_guide_CameraGuideActivity.setTargetClass(CameraGuideActivity.class);
        routerBean_pages_app_guide_CameraGuideActivity.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        // The path is device_guide although the class is CameraGuideActivity. Callers must use the
        // path string, and renaming the class does not change the key.
        routerBeanMap.put(defaultScheme + "://app/device_guide", routerBean_pages_app_guide_CameraGuideActivity);

        RouterBean routerBean_pages_app_AppFeedbackOptionActivity = new RouterBean();
        routerBean_pages_app_AppFeedbackOptionActivity.setDesc("");
        routerBean_pages_app_AppFeedbackOptionActivity.setTargetClass(AppFeedbackOptionActivity.class);
        routerBean_pages_app_AppFeedbackOptionActivity.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        // Reached as app_feedback, a shorter form than the class name AppFeedbackOptionActivity.
        routerBeanMap.put(defaultScheme + "://app/app_feedback", routerBean_pages_app_AppFeedbackOptionActivity);

        RouterBean routerBean_pages_app_AppMessageActivity = new RouterBean();
        routerBean_pages_app_AppMessageActivity.setDesc("");
        routerBean_pages_app_AppMessageActivity.setTargetClass(AppMessageActivity.class);
        routerBean_pages_app_AppMessageActivity.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(defaultScheme + "://app/app_message", routerBean_pages_app_AppMessageActivity);

        RouterBean routerBean_pages_app_UserLoginActivity = new RouterBean();
        routerBean_pages_app_UserLoginActivity.setDesc("");
        routerBean_pages_app_UserLoginActivity.setTargetClass(UserLoginActivity.class);
        routerBean_pages_app_UserLoginActivity.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(defaultScheme + "://app/user_login", routerBean_pages_app_UserLoginActivity);

        RouterBean routerBean_pages_app_AppSettingActivity = new RouterBean();
        routerBean_pages_app_AppSettingActivity.setDesc("");
        routerBean_pages_app_AppSettingActivity.setTargetClass(AppSettingActivity.class);
        routerBean_pages_app_AppSettingActivity.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(defaultScheme + "://app/app_setting", routerBean_pages_app_AppSettingActivity);

        RouterBean routerBean_pages_app_search_BtSearchActivity = new RouterBean();
        routerBean_pages_app_search_BtSearchActivity.setDesc("");
        routerBean_pages_app_search_BtSearchActivity.setTargetClass(BtSearchActivity.class);
        routerBean_pages_app_search_BtSearchActivity.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        // BtSearchActivity comes from a device package rather than the ui.activity package, yet it
        // is keyed under the same app host.
        routerBeanMap.put(defaultScheme + "://app/bt_search", routerBean_pages_app_search_BtSearchActivity);

        RouterBean routerBean_pages_app_CameraListActivity = new RouterBean();
        routerBean_pages_app_CameraListActivity.setDesc("");
        routerBean_pages_app_CameraListActivity.setTargetClass(CameraListActivity.class);
        routerBean_pages_app_CameraListActivity.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        // This route and the preview route below use the device_ prefix for the CameraListActivity
        // and CameraPreviewActivity classes, matching device_guide above.
        routerBeanMap.put(defaultScheme + "://app/device_list", routerBean_pages_app_CameraListActivity);

        RouterBean routerBean_pages_app_preview_CameraPreviewActivity = new RouterBean();
        routerBean_pages_app_preview_CameraPreviewActivity.setDesc("");
        routerBean_pages_app_preview_CameraPreviewActivity.setTargetClass(CameraPreviewActivity.class);
        routerBean_pages_app_preview_CameraPreviewActivity.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(defaultScheme + "://app/device_preview", routerBean_pages_app_preview_CameraPreviewActivity);

        RouterBean routerBean_pages_app_AlbumSimpleActivity = new RouterBean();
        routerBean_pages_app_AlbumSimpleActivity.setDesc("");
        routerBean_pages_app_AlbumSimpleActivity.setTargetClass(AlbumSimpleActivity.class);
        routerBean_pages_app_AlbumSimpleActivity.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        // AlbumSimpleActivity is keyed as select_album, while LocalAlbumActivity at the top uses
        // local_album; these are two separate routes.
        routerBeanMap.put(defaultScheme + "://app/select_album", routerBean_pages_app_AlbumSimpleActivity);

        RouterBean routerBean_pages_app_UserVerifyActivity = new RouterBean();
        routerBean_pages_app_UserVerifyActivity.setDesc("");
        routerBean_pages_app_UserVerifyActivity.setTargetClass(UserVerifyActivity.class);
        routerBean_pages_app_UserVerifyActivity.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(defaultScheme + "://app/user_verify", routerBean_pages_app_UserVerifyActivity);

        RouterBean routerBean_module_app_main_MainActivity = new RouterBean();
        routerBean_module_app_main_MainActivity.setDesc("");
        routerBean_module_app_main_MainActivity.setTargetClass(MainActivity.class);
        routerBean_module_app_main_MainActivity.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        // The local variable here uses a module_ prefix instead of the pages_ prefix seen in most
        // blocks. Only the string passed to put decides the key.
        routerBeanMap.put(defaultScheme + "://app/main", routerBean_module_app_main_MainActivity);

        RouterBean routerBean_pages_app_AppPolicyActivity = new RouterBean();
        routerBean_pages_app_AppPolicyActivity.setDesc("");
        routerBean_pages_app_AppPolicyActivity.setTargetClass(AppPolicyActivity.class);
        routerBean_pages_app_AppPolicyActivity.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(defaultScheme + "://app/app_policy", routerBean_pages_app_AppPolicyActivity);

        RouterBean routerBean_module_app_guide_NewUserIntroActivity = new RouterBean();
        routerBean_module_app_guide_NewUserIntroActivity.setDesc("");
        routerBean_module_app_guide_NewUserIntroActivity.setTargetClass(NewUserIntroActivity.class);
        routerBean_module_app_guide_NewUserIntroActivity.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        // NewUserIntroActivity is keyed by the short path new_user.
        routerBeanMap.put(defaultScheme + "://app/new_user", routerBean_module_app_guide_NewUserIntroActivity);

        RouterBean routerBean_pages_app_AppAboutActivity = new RouterBean();
        routerBean_pages_app_AppAboutActivity.setDesc("");
        routerBean_pages_app_AppAboutActivity.setTargetClass(AppAboutActivity.class);
        routerBean_pages_app_AppAboutActivity.setPageInterceptors(new ArrayList<PageInterceptorBean>(0));
        routerBeanMap.put(defaultScheme + "://app/app_about", routerBean_pages_app_AppAboutActivity);

    }

    /**
     * Returns the host that follows the scheme in every key above. The module application and
     * fragment classes for this module return the same "app".
     */
    @Override
    public String getHost() {
        return "app";
    }

}
