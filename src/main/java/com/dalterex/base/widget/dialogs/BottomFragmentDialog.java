/*
 * Base for dialogs anchored to the bottom of the screen. The constructor takes the host activity
 * and either inflates or accepts the content view. onCreateView stacks a weighted transparent
 * backdrop above that content in a vertical LinearLayout. onStart pins the window to the bottom at
 * full display width, with a transparent background and the bottom animation style. Outside taps
 * and the back key are controlled by cancelOnTouchOutside and backKeyCancelable. Subclasses fill
 * in initView and then initData.
 */
package com.dalterex.base.widget.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;

/**
 * Bottom Dialog 基类
 */

public abstract class BottomFragmentDialog extends AbsDialogFragment {


    /**
     * 内容布局
     */
    public LinearLayout container;
    /**
     * 背景布局,透明蒙层
     */
    public View backdrop;
    /**
     * Host activity given to the constructor; it is the context for building views and the target
     * of showInActivity.
     */
    public BaseActivity activity2;
    public Window window;

    /**
     * 子类初始化View
     */
    public abstract void initView();


    /**
     * 子类初始化数据
     */
    public abstract void initData();

    /**
     * 子类的内容View
     */
    public View contentView;


    /**
     * Read in onCreate, so it must be set before the dialog is shown.
     */
    public boolean fullScreen;

    public BottomFragmentDialog() {
    }

    public BottomFragmentDialog(BaseActivity activity, int contentLayoutId) {
        this(activity, contentLayoutId, false);
    }

    public BottomFragmentDialog(BaseActivity activity, int contentLayoutId, boolean fullScreen) {
        // Inflated with a null parent, so the root's own layout params are dropped; onCreateView
        // supplies match-parent width and wrap-content height instead.
        this(activity, View.inflate(activity, contentLayoutId, null), fullScreen);
    }

    public BottomFragmentDialog(BaseActivity activity, View contentViewInflated, boolean fullScreen) {
        activity2 = activity;
        contentView = contentViewInflated;
        this.fullScreen = fullScreen;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (fullScreen) {
            // setStyle has to run before the dialog is created, and onCreate comes before that
            // step.
            setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        backdrop = new ImageView(activity2);
        // Zero height with weight 1 makes the backdrop take all vertical space the content doesn't
        // use, which pushes the content to the bottom.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;

        this.container = new LinearLayout(activity2);
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.addView(backdrop, params);

        LinearLayout.LayoutParams lpContentView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        this.container.addView(contentView, lpContentView);

        backdrop.setOnClickListener(this::onBackdropClick);

        Dialog dialog = getDialog();
        if (dialog != null) {
            // The flag is copied to the dialog only here, while onBackdropClick reads the field on
            // each tap, so setter calls after view creation affect only the backdrop.
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            dialog.setOnKeyListener(this::onKey);
        }

        return this.container;
    }


    public boolean cancelOnTouchOutside = true, backKeyCancelable = true;

    private void onBackdropClick(View view) {
        if (cancelOnTouchOutside) {
            dismiss();
        }
    }

    private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (! backKeyCancelable) {
            if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回键
                // Consuming the back key stops the dialog from cancelling; every other key returns
                // false and gets default handling.
                return true;
            }
        }

        return false;
    }

    public void showInActivity() {
        showInActivity(activity2);
    }

    /**
     * Shows the dialog in the activity it was built with; subclasses extend this to start work
     * when shown.
     */
    public void showDialog() {
        showInActivity();
    }

    @Override
    public void onStart() {
        super.onStart();

        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.widget_dialog_bottom_style);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // Window width is set to the display width in pixels so the sheet spans the screen from
        // edge to edge.
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) { // 忽略关闭时的异常
        }
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // The base class's onViewCreated runs readBundle, this, initData and afterViewCreated in
        // that order, so a sheet's views are bound before its data is loaded.
        initView();
    }

    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    public void setBackKeyCancelable(boolean backKeyCancelable) {
        this.backKeyCancelable = backKeyCancelable;
    }

    public final <T extends View> T findViewById(int id) {
        // Searches only inside container, so it works from onCreateView onward; the result is an
        // unchecked cast to the caller's expected type.
        return container.findViewById(id);
    }
}
