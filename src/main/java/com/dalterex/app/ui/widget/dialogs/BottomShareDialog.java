/*
 * Wraps a caller-supplied content view in a bottom dialog, passing the full-screen flag to the
 * base class. initView and initData are empty, so that view is set up entirely by the caller.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.view.View;

import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.dialogs.BottomFragmentDialog;

public class BottomShareDialog extends BottomFragmentDialog {

    public BottomShareDialog() {}

    public BottomShareDialog(BaseActivity activity, View contentView, boolean isFullScreen) {
        super(activity, contentView, isFullScreen);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
