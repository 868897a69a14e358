/*
 * An action-bar activity that registers as a click listener but ignores every click.
 */
package com.dalterex.app.ui.activity;

import android.view.View;

import com.dalterex.base.ui.activity.AbsActionbarActivity;

public class SuperResolutionImageActivity extends AbsActionbarActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {

    }
}
