/*
 * Builds the three main tabs from a TabProvider service found through ServiceManager, and opens
 * two routed screens through Router by host and path, one of them carrying an int mode extra.
 */
package nav.tabs;

import android.app.Activity;

import app.tab.TabProvider;

import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.service.ServiceManager;

import java.util.ArrayList;
import java.util.List;

public class TabNavigator {
    public static List<FragmentCommonTab> buildTabs(BaseActivity activityContext) {
        TabProvider tabProvider = ServiceManager.get(TabProvider.class);
        // With no TabProvider registered the method returns null rather than an empty list, so
        // callers must check for null.
        if (tabProvider != null) {
            List<FragmentCommonTab> tabs = new ArrayList<>();
            // Tabs are added in fixed order, so index 0 holds the first tab, 1 the second and 2
            // the third.
            tabs.add(tabProvider.createFirstTab(activityContext));
            tabs.add(tabProvider.createSecondTab(activityContext));
            tabs.add(tabProvider.createThirdTab(activityContext));
            return tabs;
        } else {
            return null;
        }
    }

    public static void openUserVerify(Activity activityContext, int mode) {
        Router.with(activityContext)
                .host("modhfk")
                .path("user_verify")
                .putInt("EXTRA_MODE", mode)
                .forward();
    }

    public static void openBrandLogin(Activity activityContext) {
        Router.with(activityContext)
                .host("modhfk")
                .path("brand_login")
                .forward();
    }
}
