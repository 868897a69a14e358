/*
 * Adds to BaseFragment a startup guard, dialog cleanup and action-bar title handling. onAttach
 * throws ActivityStackException unless both MyApplication and ServiceLocator report they are
 * initialized. onResume, setEnableTitle and updateTitle all end in showTittle, which combines
 * getTitle with the isEnableTitle flag to show or hide the title on the action bar stored by
 * BaseFragment.init. The nested listener closes a fragment container as its exit animation begins.
 */
package com.dalterex.base.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import app.util.FileLogger;

import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.BaseActivity;

import app.activity.ActivityStackException;

import dialog.BaseDialog2;

import locator.ServiceLocator;

public abstract class AbsFragment extends BaseFragment
{
    /**
     * Hides BaseFragment.TAG with the same value, the runtime subclass's simple name, so log lines
     * name the concrete fragment.
     */
    public final String TAG = getClass().getSimpleName();

    /**
     * Owned by this fragment: onDestroyView dismisses it and nulls it so it never outlives the
     * view.
     */
    protected BaseDialog2 dialog;
    public String titleName = "";
    /**
     * When false, showTittle hides the title even if getTitle returns text.
     */
    private boolean isEnableTitle = true;

    /** Pops the back stack and clears the container as soon as the close animation starts. */
    public static class FragmentCloseExitAnimListener implements Animation.AnimationListener
    {
        public ViewGroup container;
        public FragmentManager fragmentManager;

        public FragmentCloseExitAnimListener(FragmentManager fragmentManager, ViewGroup container)
        {
            this.container = container;
            this.fragmentManager = fragmentManager;
        }

        @Override
        public void onAnimationStart(Animation animation)
        {
            // The work happens at animation start, not end, so the back stack is popped and the
            // container emptied and hidden as soon as the animation starts; any failure is logged,
            // not rethrown.
            try
            {
                if (fragmentManager.getBackStackEntryCount() > 0)
                    fragmentManager.popBackStack();
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
            catch (Exception e)
            {
                FileLogger.errorException("FragmentCloseExitAnimListener", e);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
        }
    }

    private void checkApplicationStatus()
    {
        // Either flag being false aborts; the message carries the application flag, so a logged
        // value of true shows the service locator check failed.
        if (!MyApplication.getInstance().initialized || !ServiceLocator.getInstance().isInitialized())
            throw new ActivityStackException("******** VApplication reinit out of SplashActivity. ******** " + MyApplication.getInstance().initialized);
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // Runs after super.onAttach, so a fragment recreated while the app is not initialized
        // fails here before any view is built.
        checkApplicationStatus();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onResume()
    {
        FileLogger.debug(TAG, TAG + " onResume()");
        super.onResume();
        showTittle();
    }

    public void setEnableTitle(boolean enable)
    {
        isEnableTitle = enable;
        showTittle();
    }

    public void showTittle()
    {
        // Null until init has run or when the host has no support action bar; the title is then
        // left alone.
        if (actionBar == null)
        {
            return;
        }

        // titleName starts as an empty string, so by default the title is shown, empty, unless a
        // subclass returns null or disables it.
        if (getTitle() != null && isEnableTitle)
        {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getTitle());
        }
        else
        {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    public void updateViews()
    {
    }

    @Override
    public AbsFragment init(BaseActivity baseActivity)
    {
        return (AbsFragment) super.init(baseActivity);
    }

    public final String getRString(int id)
    {
        return getContext().getResources().getString(id);
    }

    public final Resources getRes()
    {
        return getContext().getResources();
    }

    @Override
    public String getTitle()
    {
        return titleName;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    public void updateTitle()
    {
        showTittle();
    }
}
