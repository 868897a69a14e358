/*
 * Base page for activities built from a ViewBinding: onCreate validates the intent extras,
 * inflates the binding through ViewBindingUtil, sets its root as content and runs the title, view
 * and data hooks in that order.
 */
package com.dalterex.base.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.viewbinding.ViewBinding;

import app.ui2.ViewBindingUtil;
import app.share.StringUtils;

import com.dalterex.base.R;

public abstract class AbsViewBindingActivity<VB extends ViewBinding> extends  BaseActivity {
    /**
     * Null until onCreate inflates it, and it stays null when checkIntentExtras rejects the
     * extras.
     */
    public VB binding;

    public void setupTitleBar() {
        // The status bar flag is true when the status_bar_black string resource is not empty.
        boolean hasLightStatusBar = !StringUtils.isEmpty(getString(R.string.status_bar_black));
        setStatusBar(0, hasLightStatusBar);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        TextView tvTitle = findViewById(R.id.tv_common_title);
        if (tvTitle != null) {
            tvTitle.setText(getTitleText());
        }
    }

    public String getTitleText() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle intentExtras = getIntent().getExtras();
        if (!checkIntentExtras(intentExtras)) {
            finish();
            return;
        }

        binding = ViewBindingUtil.inflate(this, getLayoutInflater());
        setContentView(binding.getRoot());
        // The hooks run after setContentView so findViewById and the binding's views are ready.
        initTitleBar();
        initViews();
        initData();
    }

    public boolean checkIntentExtras(@Nullable Bundle intentExtras) {
        return true;
    }

    public void initViews() {

    }

    public void initTitleBar() {
        setupTitleBar();
    }

    public void initData() {

    }
}
