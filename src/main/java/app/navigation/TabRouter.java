/*
 * Builds the home tab list and opens account settings through the component router. getTabs looks
 * up a TabProvider service and wraps its single tab in a new list, returning null when no provider
 * is registered, so callers must check for null.
 */
package app.navigation;

import android.app.Activity;

import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.service.ServiceManager;

import java.util.ArrayList;
import java.util.List;

import app.tab.TabProvider;

public class TabRouter {
    
    public static List<FragmentCommonTab> getTabs(BaseActivity activity) {
        TabProvider provider = ServiceManager.get(TabProvider.class);
        if (provider == null) {
            return null;
        }
        List<FragmentCommonTab> tabs = new ArrayList<>();
        tabs.add(provider.createTab(activity));
        return tabs;
    }

    public static void openAccountSetting(Activity activity) {
        Router.with(activity).host("").path("activity.account_setting_yqx").forward();
    }

}
