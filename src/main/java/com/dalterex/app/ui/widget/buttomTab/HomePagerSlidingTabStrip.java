package com.dalterex.app.ui.widget.buttomTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalterex.app.R;

import pager.TabPagerAdapter;

/**
 * The bottom tab bar of the main page: one tab per page of the pager, showing the page's icon and
 * title, the selected one in its selected icon and colour. A tap may be intercepted before the page changes.
 */
public class HomePagerSlidingTabStrip extends LinearLayout {

    public interface OnPageClickIntercept {
        /**
         * Returns true to keep the current page.
         */
        boolean intercept(int position);
    }

    public ViewPager pager;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public OnPageClickIntercept pageClickIntercept;
    public boolean headerHidden;

    public HomePagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public HomePagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnPageClickIntercept(OnPageClickIntercept intercept) {
        this.pageClickIntercept = intercept;
    }

    public void setHeaderHidden(boolean hidden) {
        this.headerHidden = hidden;
        updateTabs();
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateTabs();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.selected_text));
            tab.setOnClickListener(v -> {
                if (pageClickIntercept != null && pageClickIntercept.intercept(position)) {
                    return;
                }
                pager.setCurrentItem(position, false);
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabs();
    }

    /**
     * Marks the current page's tab as selected and shows each tab's icon for its state.
     */
    public void updateTabs() {
        if (pager == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == pager.getCurrentItem();
            tab.setSelected(selected);
            if (adapter instanceof TabPagerAdapter) {
                int icon = ((TabPagerAdapter) adapter).getIconResId(i, selected, headerHidden);
                tab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, icon, 0, 0);
            }
        }
    }
}
