package tabs;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.app.ui.activity.fragment.AlbumTabFragment;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;
import com.dalterex.base.ui.activity.BaseActivity;

import app.navigation.TabRouter;
import app.navigation3.MainTabs;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the main screen for each app mode: camera, album and me, or the tabs a mode's
 * module registers where it registers them.
 */
public class TabFactory {

    public static List<FragmentCommonTab> defaultTabs(BaseActivity activity) {
        List<FragmentCommonTab> tabs = new ArrayList<>();
        tabs.add(new FragmentCommonTab(R.string.main_tab_camera, R.drawable.tab_img_camera,
                R.drawable.tab_img_camera_pre, new CameraTabFragment().init(activity)));
        tabs.add(new FragmentCommonTab(R.string.main_tab_album, new AlbumTabFragment().init(activity)));
        tabs.add(new FragmentCommonTab(R.string.main_tab_more, new MeTabFragment().init(activity)));
        return tabs;
    }

    public static List<FragmentCommonTab> tabsForHfkeyr(BaseActivity activity) {
        return defaultTabs(activity);
    }

    public static List<FragmentCommonTab> tabsForHonnmono(BaseActivity activity) {
        return defaultTabs(activity);
    }

    public static List<FragmentCommonTab> tabsForVycol(BaseActivity activity) {
        List<FragmentCommonTab> tabs = MainTabs.getTabs(activity);
        return tabs != null ? tabs : defaultTabs(activity);
    }

    public static List<FragmentCommonTab> tabsForYiqixing(BaseActivity activity) {
        List<FragmentCommonTab> tabs = TabRouter.getTabs(activity);
        return tabs != null ? tabs : defaultTabs(activity);
    }

    public static List<FragmentCommonTab> tabsForAltMode(BaseActivity activity) {
        return defaultTabs(activity);
    }
}
