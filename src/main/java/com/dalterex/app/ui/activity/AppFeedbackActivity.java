/*
 * Hosts the feedback screen: onCreate sets the layout and status bar, then adds an
 * AppFeedbackFragment, built from the launching intent's extras, into fl_contain.
 */
package com.dalterex.app.ui.activity;

import android.os.Bundle;

import app.share.StringUtils;

import com.dalterex.app.R;
import com.dalterex.app.ui.activity.fragment.AppFeedbackFragment;
import com.dalterex.base.ui.activity.InternetActivity;

/** Feedback */
public class AppFeedbackActivity extends InternetActivity {
  public static final String TAG = AppFeedbackActivity.class.getSimpleName();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_app_feedback);
    setStatusBar(0, !StringUtils.isEmpty(getString(R.string.status_bar_black)));
    initFeedbackFragment();
  }

  /** 显示反馈的界面 */
  public final void initFeedbackFragment() {
    AppFeedbackFragment f = AppFeedbackFragment
      .newInstance(this, getIntent().getExtras());
    // commitAllowingStateLoss lets the add go through even after the activity state was saved, at
    // the cost of the transaction being lost on restore.
    getSupportFragmentManager().beginTransaction()
      .add(R.id.fl_contain, f).commitAllowingStateLoss();
  }
}
