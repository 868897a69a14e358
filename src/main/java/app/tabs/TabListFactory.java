/*
 * Builds the four main fragment tabs in fixed order from a TabProvider looked up through
 * ServiceManager.
 */
package app.tabs;

import app.tab.TabProvider;

import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.impl.service.ServiceManager;

import java.util.ArrayList;
import java.util.List;

public class TabListFactory {

    public static List<FragmentCommonTab> createTabs(BaseActivity activity) {

        TabProvider provider = ServiceManager.get(TabProvider.class);

        // Returns null rather than an empty list when the lookup yields no provider, so callers
        // must check for null.
        if(provider == null) {
            return null;
        }

        List<FragmentCommonTab> tabs = new ArrayList<>();
        tabs.add(provider.createFirstTab(activity));
        tabs.add(provider.createSecondTab(activity));
        tabs.add(provider.createThirdTab(activity));
        tabs.add(provider.createFourthTab(activity));
        return tabs;
    }

}
