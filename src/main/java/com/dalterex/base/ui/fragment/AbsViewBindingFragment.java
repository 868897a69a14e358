/*
 * Fragment base that inflates a ViewBinding of type VB and uses its root as the fragment view.
 * onAttach hands the host to init so the action bar and input manager are set before onCreateView
 * calls onBindView, and onDestroyView drops the binding.
 */
package com.dalterex.base.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.util.FileLogger;

import com.dalterex.base.ui.activity.BaseActivity;

import app.ui2.ViewBindingUtil;

public class AbsViewBindingFragment<VB extends ViewBinding> extends BaseTabFragment
{
    public VB binding;

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // Otherwise baseActivity stays null and getContext falls back to the application context.
        if (context instanceof BaseActivity)
            init((BaseActivity) context);
        else
            FileLogger.error(TAG, "context is not BaseActivity");
    }

    @Override
    public void initVariants()
    {
        super.initVariants();
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container)
    {
        binding = ViewBindingUtil.inflate(this, getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void initView()
    {
    }

    @Override
    public void initData()
    {
    }

    @Override
    public void onDestroyView()
    {
        binding = null;
        super.onDestroyView();
    }
}
