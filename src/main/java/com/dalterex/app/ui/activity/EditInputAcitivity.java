/*
 * Shows a text input screen whose hint, starting text and button label come from a caller-supplied
 * InputCallback, and reports the entered text back through onResult when it closes. onCreate finds
 * the callback and the calling activity by the extra_key value, then binds views and applies the
 * callback values. While the screen is visible the caller's window is dimmed, and the keyboard is
 * raised on the first resume only. Submitting needs non-empty input; tapping the outside area
 * closes without submitting.
 */
package com.dalterex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.ui.activity.BaseActivity;

import app.share.StringUtils;

import java.util.HashMap;

/**
 * The caller passes its callback and activity in the static maps under a key, then sends that key
 * as "extra_key". Both entries are removed when the screen finishes, so a screen recreated before
 * then (e.g. turned) finds them again, and each key is used only once.
 */
public class EditInputAcitivity extends AbsActionbarActivity implements View.OnClickListener {

    /**
     * Static, so an entry keeps its callback and activity reachable until finish removes it.
     */
    public final static HashMap<String, InputCallback> pendingCallbacks = new HashMap<String,
            InputCallback>();
    public final static HashMap<String, BaseActivity> pendingActivities = new HashMap<String,
            BaseActivity>();

    /**
     * Lets the delayed keyboard request run only on the first onResume.
     */
    public boolean firstResume = true;
    /**
     * Set only by a submit with input; passed to onResult so the caller can tell a submit from a
     * dismissal.
     */
    public boolean submitted;
    public InputCallback callback;

    public EditText inputEdit;
    public TextView submitView;
    public BaseActivity caller;

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The submit background switches between enabled and normal drawables as the text
            // becomes non-empty or empty.
            if (hasInput()) {
                submitView.setBackgroundResource(R.drawable.comm_input_sumbit_enable);
            } else {
                submitView.setBackgroundResource(R.drawable.comm_input_sumbit_nor);
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // onResult runs after super.finish with the current text, even when nothing was submitted.
        if (this.callback != null) {
            this.callback.onResult(submitted, inputEdit.getText().toString());
        }
        // A null key is accepted by HashMap.remove and removes nothing unless a null key was
        // stored.
        String key = getIntent().getStringExtra("extra_key");
        pendingCallbacks.remove(key);
        pendingActivities.remove(key);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_input);

        Intent intent = getIntent();
        String key = intent.getStringExtra("extra_key");
        // Without extra_key the screen runs with no callback or caller, and finish then reports
        // nothing.
        if (key != null) {
            this.callback = pendingCallbacks.get(key);
            this.caller = pendingActivities.get(key);
        }
        bindViews();
        applyCallbackValues();
    }

    /**
     * 注入回调数据
     */
    public void applyCallbackValues() {
        if (this.callback != null) {
            String hint = callback.getHint();
            // Blank values keep the layout defaults, and InputCallback returns empty strings by
            // default, so a subclass must override a getter to change anything.
            if (!StringUtils.isBlank(hint)) {
                inputEdit.setHint(hint);
            }
            String text = callback.getText();
            if (!StringUtils.isBlank(text)) {
                inputEdit.setText(text);
            }
            String buttonText = callback.getButtonText();
            if (!StringUtils.isBlank(buttonText)) {
                submitView.setText(buttonText);
            }
        }
    }

    public void bindViews() {
        inputEdit = (EditText) findViewById(R.id.et_content);
        submitView = (TextView) findViewById(R.id.tv_submit);

        inputEdit.addTextChangedListener(textWatcher);
        submitView.setOnClickListener(this);
        findViewById(R.id.outsite_view).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        caller = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (caller != null) {
            // The caller window dims to 0.4 alpha on every resume and goes back to 1.0 in onStop.
            caller.setWindowAlpha(0.4f);
        }
        if (!firstResume) {
            return;
        }
        firstResume = false;
        runDelayed(new Runnable() {
            @Override
            public void run() {
                inputEdit.setFocusable(true);
                inputEdit.setFocusableInTouchMode(true);
                inputEdit.requestFocus();
                inputMethodManager.showSoftInput(inputEdit, 0);
            }
        }, 40);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (caller != null) {
            caller.setWindowAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // A submit with empty input does nothing, and the screen stays open.
                if (hasInput()) {
                    submitted = true;
                    finish();
                }
                break;
            case R.id.outsite_view:
                finish();
                break;
        }
    }

    public boolean hasInput() {
        // Counts characters only, so whitespace alone counts as input.
        return inputEdit.length() > 0;
    }

    /**
     * Subclasses override the getters to fill in the screen; onResult receives the submitted flag
     * and the final text.
     */
    public static abstract class InputCallback {

        public String getButtonText() {
            return "";
        }

        public String getHint() {
            return "";
        }

        public String getText() {
            return "";
        }

        public abstract void onResult(boolean submitted, String input);
    }
}
