/*
 * Asks the user to confirm, with the cancel button counting down seconds and cancelling
 * automatically when the count runs past zero. showDialog starts a Timer that ticks once per
 * second. Each tick decrements countdown on the timer's thread and hands the UI update to
 * activity2.post, and dismiss stops the timer. The listener receives onTick for each remaining
 * count, onConfirmed, and onCancelled with true for a tap or false for a timeout. The text setters
 * store their value and apply it only once the views exist, and initData applies the stored
 * values.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.view.View;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.dialogs.BottomFragmentDialog;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownDialog extends BottomFragmentDialog {
    public static interface CountdownListener{
        void onTick(int countdown);
        void onConfirmed();
        /**
         * byOper is true when the cancel button was tapped and false when the countdown ran out.
         */
        void onCancelled(boolean byOper);
    }

    public TextView infoView;
    public TextView cancelView;
    public TextView confirmView;
    public String cancelText;
    public String confirmText;
    public String infoText;
    public Timer timer;

    /**
     * Seconds left, shown after the cancel text and lowered by one on each tick.
     */
    public int countdown;

    public CountdownListener listener;


    /**
     * countdownSeconds sets the starting count. listener must be non-null because both buttons and
     * the timeout call it without a check.
     */
    public CountdownDialog(BaseActivity activity, int countdownSeconds, CountdownListener listener) {
        super(activity, R.layout.widget_dialog_countdown);
        this.countdown = countdownSeconds;
        this.listener = listener;
    }

    @Override
    public void initView() {
        infoView = (TextView) findViewById(R.id.info_text);
        cancelView = (TextView) findViewById(R.id.cancel_btn);
        confirmView = (TextView) findViewById(R.id.confirm_btn);

        // cancelText and confirmText default to null, so each gets its default unless a caller
        // sets it.
        if (cancelText == null) cancelText = getString(R.string.comm_btn_cancel);
        if (confirmText == null) confirmText = getString(R.string.comm_btn_confirm);

        bindClicks();
    }

    public final void bindClicks(){
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss first, which also stops the timer before the listener runs.
                dismiss();
                listener.onCancelled(true);
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onConfirmed();
            }
        });
    }

    /**
     * 取消按钮后面显示倒计时
     */
    public void setCancelText(String text){
        this.cancelText = text;
        if (cancelView != null){
            // Appends the remaining seconds, so "Cancel" with 5 left reads "Cancel(5s)"; before
            // initView the text is only stored.
            cancelView.setText(this.cancelText + "(" + countdown + "s)");
        }
    }

    /**
     * 设置确定按钮文本
     */
    public void setConfirmText(String text){
        this.confirmText = text;
        if (confirmView != null){
            confirmView.setText(text);
        }
    }

    public void setInfoText(String text){
        this.infoText = text;
        if (infoView != null){
            infoView.setText(text);
        }
    }

    @Override
    public void showDialog() {
        super.showDialog();
        // The null check stops a second timer from starting on repeated calls. Because dismiss
        // resets timer, showing again restarts ticking from the current countdown rather than the
        // starting value.
        if (timer == null){
            timer = new Timer();
            // The first tick comes after one second, and later ticks follow every second.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    countdown --;
                    activity2.post(new Runnable() {
                        @Override
                        public void run() {
                            // Starting from 3, the ticks show 2, 1 and 0; the fourth tick reaches
                            // -1, which dismisses and reports a timeout, about four seconds in
                            // all.
                            if (countdown < 0){
                                dismiss();
                                listener.onCancelled(false);
                            }else{
                                setCancelText(cancelText);
                                listener.onTick(countdown);
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling the timer here means no tick follows a dismissal, whether it came from a
        // button or the timeout.
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void initData() {
        // initView has already filled in default texts, so the button labels are non-null here;
        // infoText may still be null.
        setCancelText(cancelText);
        setConfirmText(confirmText);
        setInfoText(infoText);
    }
}
