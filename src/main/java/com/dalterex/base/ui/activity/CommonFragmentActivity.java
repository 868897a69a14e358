/*
 * Generic host page that shows one fragment, looked up by the router path in the intent extra
 * launch_fragment_tag, with launch_title as its title. onCreate sets the layout and views, then
 * either builds the fragment through loadFragment or, after recreation, reuses the fragment
 * already in fl_contain. Either way, an AbsFragment receives init(this). If no fragment is
 * obtained, the page finishes.
 */
package com.dalterex.base.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.FileLogger;
import app.share.StringUtils;

import com.dalterex.base.R;
import com.dalterex.base.ui.fragment.AbsFragment;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.Router;

/**
 * 通过路由加载Fragment的通用Activity
 */
@RouterAnno(host = "modbase", path = "common_activity")
public class CommonFragmentActivity extends AbsActionbarActivity {
    public TextView titleView;

    public final void initViews() {
        // The status bar is light unless the status_bar_black string resource reads true.
        setStatusBar(Color.TRANSPARENT, !StringUtils.isTrue(this.getString(R.string.status_bar_black)));
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    public final void loadFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment currentFragment = null;
        Intent intent = getIntent();
        String fragmentRouterPath = intent.getStringExtra("launch_fragment_tag");
        if (!TextUtils.isEmpty(fragmentRouterPath)) {
            // Every intent extra, including the path and the title, goes to the router navigation.
            // An empty Bundle is used when the intent has no extras.
            Bundle bundle = intent.getExtras() == null ? new Bundle() : intent.getExtras();
            currentFragment = Router.with(fragmentRouterPath).putAll(bundle).navigate();
            if (currentFragment instanceof AbsFragment) {
                ((AbsFragment) currentFragment).init(this);
            }
        }
        // A missing path or a null navigation result finishes the page, and no transaction is
        // committed.
        if (currentFragment == null) {
            finish();
            FileLogger.error("CommonFragmentActivity", "fragment == null");
            return;
        }
        titleView.setText(intent.getStringExtra("launch_title"));
        transaction.add(R.id.fl_contain, currentFragment);
        // commitAllowingStateLoss does not throw if the state has already been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_contain);
        initViews();
        // Only a restored activity looks in the container. There the fragment manager has already
        // restored the fragment, and adding it again would stack a second one.
        Fragment restoredFragment = savedInstanceState == null ? null
                : getSupportFragmentManager().findFragmentById(R.id.fl_contain);
        if (restoredFragment == null) {
            loadFragment();
        } else {
            titleView.setText(getIntent().getStringExtra("launch_title"));
            if (restoredFragment instanceof AbsFragment) {
                ((AbsFragment) restoredFragment).init(this);
            }
        }
    }

    /**
     * actionbar事件，点击返回时关闭页面
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home closes the page, and the item still goes to super.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
