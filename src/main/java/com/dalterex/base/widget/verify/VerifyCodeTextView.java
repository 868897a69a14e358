/*
 * Pairs a verification-code input field with a "re-get code" label that counts down once per
 * second. initView inflates the layout and starts a Timer whose task decrements countdown while it
 * is positive and posts refreshRegetText to the main thread. Taps on the label reach the
 * RegetCallback only once countdown has fallen to zero or below. The caller starts a wait with
 * setCountdown, and detaching the view cancels the timer.
 */
package com.dalterex.base.widget.verify;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.base.R;

import java.util.Timer;
import java.util.TimerTask;

public class VerifyCodeTextView extends LinearLayout {

    public TextView regetText;
    public EditText codeInput;

    /**
     * Seconds left before a new code may be requested; zero or below means the label is active,
     * which is also the starting state.
     */
    public int countdown;
    public Timer timer;
    public RegetCallback callback;

    public VerifyCodeTextView(Context context) {
        super(context);
        initView(context);
    }

    public VerifyCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VerifyCodeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public String getInputVCode() {
        return codeInput.getText().toString();
    }

    /**
     * The label is not refreshed here but at the next timer tick, so setCountdown(60) first shows
     * "(59s)" about a second later.
     */
    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setAdapter(RegetCallback callback) {
        this.callback = callback;
    }

    public void setTextChangedListener(TextWatcher watcher) {
        codeInput.addTextChangedListener(watcher);
    }

    public final void refreshRegetText() {
        String tip = getContext().getString(R.string.user_verify_reget_code);
        if (countdown <= 0) {
            regetText.setTextColor(getResources().getColor(R.color.color_theme));
            regetText.setText(tip);
        } else {
            regetText.setTextColor(getResources().getColor(R.color.color_D4D7DB));
            regetText.setText(tip + "(" + countdown + "s)");
        }
    }

    public final void initView(Context context) {
        inflate(context, R.layout.widget_verify_code_text_layout, this);
        regetText = findViewById(R.id.tv_reverify);
        regetText.setTextColor(getResources().getColor(R.color.color_theme));
        codeInput = findViewById(R.id.et_verify_code);
        timer = new Timer();
        // The first tick comes after 1000 ms and then every 1000 ms, on the timer's own thread
        // rather than the main thread.
        timer.schedule(countdownTask, 1000, 1000);
        regetText.setOnClickListener(view -> onRegetClick(view));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A cancelled Timer cannot be rescheduled and this timer is only created in initView, so
        // the countdown stays stopped if the view is attached again.
        timer.cancel();
    }

    private void onRegetClick(View view) {
        // Re-requesting a code is only allowed once the countdown has finished
        if (countdown <= 0 && callback != null) {
            callback.onReget(this);
        }
    }

    public interface RegetCallback {

        void onReget(VerifyCodeTextView view);
    }

    public TimerTask countdownTask = new TimerTask() {

        @Override
        public void run() {
            // The tick that takes countdown from 1 to 0 still posts a refresh, which restores the
            // theme colour and drops the seconds suffix; later ticks change nothing.
            if (countdown > 0) {
                countdown--;
                post(() -> refreshRegetText());
            }
        }
    };
}
