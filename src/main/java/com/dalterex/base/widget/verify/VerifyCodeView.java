/*
 * Full verification panel: a hint naming the user, a six-box VerifyInputView and a "re-get code"
 * label with a one-second countdown. setUsername restarts the countdown, sets the hint and clears
 * the boxes. The input view reports its joined text after each edit, and only a six-character
 * string is passed on to VerifyCallback.onVerify. Taps on the label reach onReget only when
 * countdown is zero or below; setInputError(true) shakes and then clears the boxes, and release
 * detaches the box watchers and stops the timer.
 */
package com.dalterex.base.widget.verify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalterex.base.R;

import java.util.Timer;
import java.util.TimerTask;

public class VerifyCodeView extends LinearLayout {

    public TextView hintText;
    public TextView regetText;
    public VerifyInputView inputView;

    public VerifyCallback callback;
    public Timer timer;
    public int countdown;

    public VerifyCodeView(Context context) {
        super(context);
        initView(context);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @SuppressLint("SetTextI18n")
    public final void refreshRegetText() {
        String tip = getContext().getString(R.string.user_verify_reget_code);
        if (countdown <= 0) {
            regetText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_theme));
            regetText.setText(tip);
        } else {
            regetText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_D4D7DB));
            regetText.setText(tip + "(" + countdown + "s)");
        }
    }

    public void setAdapter(VerifyCallback callback) {
        this.callback = callback;
    }

    /**
     * Passing false clears the boxes at once; passing true shakes them first and clears them 1000
     * ms later.
     */
    public void setInputError(boolean error) {
        if (!error) {
            inputView.clearAll();
            return;
        }

        // Shake the input boxes, then clear them
        Animation animation = new TranslateAnimation(-10, 10, 0, 0);
        // Each pass lasts 100 ms and is repeated 5 more times, so the shake takes about 600 ms and
        // is over before the clear at 1000 ms.
        animation.setRepeatCount(5);
        animation.setDuration(100);
        inputView.startAnimation(animation);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                inputView.clearAll();
            }
        }, 1000);
    }

    /**
     * This is the only place in this class that cancels the timer, so its ticks continue until
     * this is called.
     */
    public void release() {
        inputView.removeWatchers();
        timer.cancel();
    }

    public final void initView(Context context) {
        inflate(context, R.layout.widget_verify_code_layout, this);
        inputView = findViewById(R.id.vc_view);
        regetText = findViewById(R.id.tv_reverify);
        hintText = findViewById(R.id.tv_code_hint);
        timer = new Timer();
        timer.schedule(countdownTask, 1000, 1000);
        // The size 6 here must agree with the length check in onComplete; setVerifyCode ignores
        // any later call once boxes exist.
        inputView.setVerifyCode(6, new VerifyInputView.InputCallback() {
            @Override
            public void onComplete(VerifyInputView view, String verifyCode) {
                // The input view reports after every edit, including deletions and clears, so
                // partial strings such as "123" stop here.
                if (verifyCode.length() == 6 && callback != null) {
                    callback.onVerify(VerifyCodeView.this, verifyCode);
                }
            }
        });
        regetText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countdown <= 0 && callback != null) {
                    callback.onReget(VerifyCodeView.this);
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void setUsername(String username, int countdown) {
        this.countdown = countdown;
        hintText.setText(getContext().getString(R.string.user_verify_hint) + username);
        // Clearing also puts focus back in the first box; the label itself is only redrawn at the
        // next timer tick.
        setInputError(false);
    }

    public TimerTask countdownTask = new TimerTask() {

        @Override
        public void run() {
            // Runs on the timer thread, so the label update is posted to the main thread instead
            // of being done here.
            if (countdown > 0) {
                countdown--;
                post(new Runnable() {
                    @Override
                    public void run() {
                        refreshRegetText();
                    }
                });
            }
        }
    };

    public interface VerifyCallback {

        void onVerify(VerifyCodeView view, String code);

        void onReget(VerifyCodeView view);
    }
}
