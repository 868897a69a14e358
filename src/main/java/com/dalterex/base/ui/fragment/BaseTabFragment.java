/*
 * Empty hooks that subclasses override to react to their tab appearing or disappearing.
 */
package com.dalterex.base.ui.fragment;

/**
 * Tab类Fragment
 */
public abstract class BaseTabFragment extends AbsFragment
{
    public void onTabFragmentAppear()
    {
    }

    public void onTabFragmentDisappear()
    {
    }
}
