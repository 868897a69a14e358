/*
 * Builds the main screen's tab list from whichever TabProvider the service manager has registered,
 * and routes to the VIP membership screen only when a network check passes.
 */
package app.navigation3;

import android.content.Context;

import app.update.ui.NetworkChecker;

import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.service.ServiceManager;

import java.util.ArrayList;
import java.util.List;

import app.tab.TabProvider;

public class MainTabs {

    /**
     * Returns null, not an empty list, when no TabProvider is registered; otherwise a single tab
     * from that service.
     */
    public static List<FragmentCommonTab> getTabs(BaseActivity activity) {
        TabProvider tabsImpl = ServiceManager.get(TabProvider.class);
        if (tabsImpl == null) {
            return null;
        }
        List<FragmentCommonTab> tabs = new ArrayList<>();
        tabs.add(tabsImpl.createTab(activity));
        return tabs;
    }

    public static void openVipMembership(Context context) {
        // The context is cast to BaseActivity for the network check, so a different context type
        // throws here; routing happens only when the check returns true.
        if (NetworkChecker.checkInternet((BaseActivity) context, false)) {
            Router.with(context).host("modvip").path("activity.vip_member_ship").forward();
        }
    }
}
