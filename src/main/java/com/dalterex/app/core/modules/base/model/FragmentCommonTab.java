/*
 * Pairs a Fragment with its tab title and icons for a tabbed screen. The title comes either from a
 * string resource id or a literal string. Every constructor funnels into the five-argument one,
 * passing 0 for absent resource ids and "" for an absent literal title. The dark-theme icons are
 * the only mutable state, are set together after construction, and read 0 until then.
 */
package com.dalterex.app.core.modules.base.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

public class FragmentCommonTab {
    @StringRes
    private final int titleResId;
    private final String title;
    @DrawableRes
    private final int iconResId;
    @DrawableRes
    private final int selectIconResId;
    @DrawableRes
    private int iconDarkResId;
    @DrawableRes
    private int selectIconDarkResId;
    private final Fragment fragment;

    /**
     * Literal-title tab with no icons. titleResId is 0 here, so the literal string is the only
     * label set.
     */
    public FragmentCommonTab(String title, Fragment fragment) {
        this(0, title, 0, 0, fragment);
    }

    /**
     * Resource-title tab; the literal title is the empty string, not null.
     */
    public FragmentCommonTab(@StringRes int titleResId, Fragment fragment) {
        this(titleResId, "", 0, 0, fragment);
    }

    public FragmentCommonTab(@StringRes int titleResId, @DrawableRes int iconResId, @DrawableRes int selectIconResId, Fragment fragment) {
        this(titleResId, "", iconResId, selectIconResId, fragment);
    }

    public FragmentCommonTab(@StringRes int titleResId, String title, @DrawableRes int iconResId, @DrawableRes int selectIconResId, Fragment fragment) {
        this.titleResId = titleResId;
        this.title = title;
        this.iconResId = iconResId;
        this.selectIconResId = selectIconResId;
        this.fragment = fragment;

    }

    public Fragment getFragment() {
        return fragment;
    }

    public int getIconDarkResId() {
        return iconDarkResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getSelectIconDarkResId() {
        return selectIconDarkResId;
    }

    public int getSelectIconResId() {
        return selectIconResId;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleResId() {
        return titleResId;
    }

    /**
     * Sets the normal and selected dark icons together; there is no way to set just one of them.
     */
    public void setIconDarkResId(int iconDarkResId, int selectIconDarkResId) {
        this.iconDarkResId = iconDarkResId;
        this.selectIconDarkResId = selectIconDarkResId;
    }
}
