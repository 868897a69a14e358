package pager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalterex.app.core.modules.base.model.FragmentCommonTab;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the main screen, one per tab; with the header hidden the tabs use their dark icons
 * where they have them.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public final Context context;
    public final List<FragmentCommonTab> tabs = new ArrayList<>();
    public boolean headerHidden;

    public TabPagerAdapter(FragmentManager fm, Context context) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    public void setTabs(ViewPager pager, List<FragmentCommonTab> tabs) {
        this.tabs.clear();
        this.tabs.addAll(tabs);
        notifyDataSetChanged();
        pager.setAdapter(this);
    }

    public void setHeaderHidden(boolean hidden) {
        this.headerHidden = hidden;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        FragmentCommonTab tab = tabs.get(position);
        return tab.getTitleResId() != 0 ? context.getString(tab.getTitleResId()) : tab.getTitle();
    }

    public int getIconResId(int position, boolean selected, boolean dark) {
        FragmentCommonTab tab = tabs.get(position);
        int darkIcon = selected ? tab.getSelectIconDarkResId() : tab.getIconDarkResId();
        if (dark && darkIcon != 0) {
            return darkIcon;
        }
        return selected ? tab.getSelectIconResId() : tab.getIconResId();
    }
}
