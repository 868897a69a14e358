/*
 * Base page for activities that build their views from a layout resource: onCreate checks the app
 * is initialized, validates the intent extras, sets the layout, then runs the title, view and data
 * hooks that subclasses override.
 */
package com.dalterex.base.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import app.activity.ActivityStackException;
import locator.ServiceLocator;

import com.dalterex.base.R;
import com.dalterex.base.ui.MyApplication;

public abstract class AbsActionbarActivity extends BaseActivity {

    /**
     * Both MyApplication.initialized and the service locator must be set, or
     * ActivityStackException stops the page.
     */
    public final void checkAppInitialized() {
        // make sure it's not restarted by system and VApplication is initialized.
        // Otherwise, it means that it's a unexpected start .
        if (MyApplication.getInstance().initialized
                && ServiceLocator.getInstance().isInitialized()) {
            // started normally, nothing to do.
        } else {
            throw new ActivityStackException("******** VApplication reinit out of SplashActivity. ******** "
                    + MyApplication.getInstance().initialized);
        }
    }

    public void setupActionBar() {
        setStatusBar(0, true);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        final TextView tvTitle = findViewById(R.id.tv_common_title);
        if (tvTitle != null) {
            tvTitle.setText(getTitleText());
        }
    }

    /**
     * Empty by default, so the title text is cleared unless a subclass overrides it.
     */
    public String getTitleText() {
        return "";
    }

    @LayoutRes
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the exception comes before the activity does any setup.
        checkAppInitialized();
        super.onCreate(savedInstanceState);
        final Bundle intentExtras = getIntent().getExtras();
        // A subclass returning false closes the page before any layout is set.
        if (!checkIntentExtras(intentExtras)) {
            finish();
            return;
        }

        final int layoutId = getLayoutId();
        // The default id 0 sets no layout, leaving the subclass to set its own.
        if (layoutId > 0) {
            setContentView(layoutId);
        }

        // The title bar is set up even without a layout; findViewById then gives null, which
        // setupActionBar checks.
        initTitleBar();
        // A page that sets its own content view runs its own initViews after it.
        if (layoutId > 0) {
            initViews();
            initData();
        }
    }

    public boolean checkIntentExtras(@Nullable Bundle intentExtras) {
        return true;
    }

    public void initViews() {

    }

    public void initTitleBar() {
        setupActionBar();
    }

    public void initData() {

    }

    /**
     * Loads the page's content; a page calls it once its views and observers are set up.
     */
    public void loadData() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
