/*
 * Base fragment that fixes the order in which subclasses build their view and gives them posting,
 * toast and lookup helpers. init must run first: it stores the host activity, its action bar and
 * the input method manager that later calls rely on. onCreateView then calls onBindView,
 * initVariants, initView and initData in that order. Lifecycle overrides log each step and keep
 * the showing and isDestroy flags that isShowing, post and postDelayed read.
 */
package com.dalterex.base.ui.fragment;

import app.toast.ToastUtil;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.util.FileLogger;

import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.BaseActivity;

public abstract class BaseFragment extends Fragment
{
    public final String TAG = getClass().getSimpleName();

    protected InputMethodManager imm;
    protected BaseActivity baseActivity;
    protected ActionBar actionBar;
    public View rootView;
    /**
     * True only between onResume and onPause.
     */
    private boolean showing;
    private boolean isDestroy = false;

    /**
     * 初始化基本属性
     */
    public BaseFragment init(BaseActivity baseActivity)
    {
        this.baseActivity = baseActivity;
        this.actionBar = baseActivity.getSupportActionBar();
        this.imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return this;
    }

    @Override
    final
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        FileLogger.verbose(TAG, TAG + " onCreate...");
        // Enabled for every subclass, since onCreateView is final.
        setHasOptionsMenu(true);
        // rootView is assigned before the init hooks run, so findViewById works inside initView
        // and initData.
        rootView = onBindView(inflater, container);
        initVariants();
        initView();
        initData();
        return rootView;
    }

    public void initVariants()
    {
    }

    @Override
    public void onDestroy()
    {
        FileLogger.verbose(TAG, TAG + " onDestroy...");
        super.onDestroy();
        // Set after super.onDestroy; from then on post and postDelayed drop their runnables.
        isDestroy = true;
    }

    @Override
    public void onPause()
    {
        FileLogger.verbose(TAG, TAG + " onPause...");
        super.onPause();
        showing = false;
    }

    @Override
    public void onResume()
    {
        FileLogger.verbose(TAG, TAG + " onResume...");
        super.onResume();
        showing = true;
    }

    @Override
    public void onStart()
    {
        FileLogger.verbose(TAG, TAG + " onStart...");
        super.onStart();
    }

    @Override
    public void onStop()
    {
        FileLogger.verbose(TAG, TAG + " onStop...");
        super.onStop();
    }

    public abstract View onBindView(LayoutInflater inflater, ViewGroup container);

    public abstract void initView();

    public abstract void initData();

    public void post(Runnable runnable)
    {
        // Null runnables are ignored; baseActivity must have been set by init, or this throws a
        // NullPointerException.
        if (!isDestroy() && runnable != null)
            baseActivity.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delay)
    {
        if (!isDestroy() && runnable != null)
            baseActivity.runDelayed(runnable, delay);
    }

    public void toastLong(int resId)
    {
        ToastUtil.showLong(resId);
    }

    public void toastShort(int resId)
    {
        ToastUtil.showShort(resId);
    }

    public void toastLong(String content)
    {
        ToastUtil.showLong(content);
    }

    public void toastShort(String content)
    {
        ToastUtil.showShort(content);
    }

    public <T extends View> T findViewById(int viewId)
    {
        // Searches only the fragment's own view, so it needs onCreateView to have set rootView
        // first.
        return rootView.findViewById(viewId);
    }

    public void finish()
    {
        // Delegates to the host activity's onFragmentAttached, passing this fragment.
        baseActivity.onFragmentAttached(this);
    }

    public abstract String getTitle();

    public boolean onBackPressed()
    {
        return false;
    }

    public boolean isShowing()
    {
        return showing;
    }

    public boolean isDestroy()
    {
        return isDestroy;
    }

    // Falls back to the application context while no host activity is set.
    @Override
    final
    public Context getContext()
    {
        return baseActivity == null ? MyApplication.getAppContext() : baseActivity;
    }
}
