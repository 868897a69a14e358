/*
 * Base dialog fragment that adds a show and dismiss that tolerate state loss, plus a fixed hook
 * sequence for subclasses. showInActivity passes the activity's support FragmentManager to
 * showInternal. showInternal marks the fragment as shown through reflection and commits the add
 * with commitAllowingStateLoss, falling back to the standard show if reflection fails.
 * onCreateView inflates getLayoutId when it is positive, and onViewCreated then calls the four
 * hooks.
 */
package com.dalterex.base.widget.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

public class AbsDialogFragment extends DialogFragment {

    /**
     * Simple name of the runtime class, so a subclass reports its own name rather than this one's.
     */
    public final String className = getClass().getSimpleName();

    /**
     * 判断当前Activity是否相关联
     * 避免崩溃
     */
    @Override
    public void dismiss() {
        // A null FragmentManager means the fragment is not attached, so there is nothing to
        // remove. dismissAllowingStateLoss below lets a dismiss after onSaveInstanceState go
        // through instead of throwing.
        if (getFragmentManager() == null) {
            return;
        }

        super.dismissAllowingStateLoss();
    }
    public void showInActivity(FragmentActivity activity) {
        if (activity == null || activity.getSupportFragmentManager() == null)
            return;

        // The activity's simple class name becomes the fragment tag.
        showInternal(activity.getSupportFragmentManager(), activity.getClass().getSimpleName());
    }

    /*
    此方法替代dialogfragment的show()方法，使用commitAllowingStateLoss提交，
    避免在onSaveInstanceState之后调用show导致java.lang.IllegalStateException: Can not perform this action after onSaveInstanceState
     */
    public void showInternal(FragmentManager manager, String tag) {

        try {
            // Sets the private flags that DialogFragment.show would set, so the dialog's own
            // dismiss bookkeeping still works when the fragment is added by hand below.
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(AbsDialogFragment.this, false);
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(AbsDialogFragment.this, true);

        } catch (Exception e) {
            // If either field can't be found or written, the standard show is used and the return
            // skips the manual add below.
            show(manager, tag);
            return;
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(AbsDialogFragment.this, tag);
        ft.commitAllowingStateLoss();
    }

    public FragmentActivity context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be a FragmentActivity; any other Context throws
        // ClassCastException here.
        this.context = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getLayoutId();
        // Zero, the default from getLayoutId, skips inflation and leaves the view to the
        // superclass.
        if (layout > 0)
            return inflater.inflate(layout, container, false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @LayoutRes
    public int getLayoutId() {
        return 0;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // context is non-null only between onAttach and onDestroyView, not until onDetach.
        this.context = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments may be null when no arguments were set, so readBundle overrides must accept
        // null.
        readBundle(getArguments());
        initView(view, savedInstanceState);
        initData();
        afterViewCreated();
    }

    public void readBundle(@Nullable Bundle arguments) {

    }

    public void initView(View view, @Nullable Bundle savedInstanceState) {

    }


    public void initData() {

    }

    public void afterViewCreated() {

    }
}
