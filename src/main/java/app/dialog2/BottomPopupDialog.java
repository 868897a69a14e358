/*
 * Shows a content view as a popup anchored to the bottom of an Activity, optionally dimming the
 * Activity window while it is open. showDeferred posts a message to handler, whose handleMessage
 * dims the window, sets resize soft-input mode and shows the popup at the bottom of the decor
 * view; onDismiss then sets the window alpha back to 1. The content view is made focusable and
 * uses this object as its key listener, so the back key can close the popup.
 */
package app.dialog2;

import android.app.Activity;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.share.WeakHandler;
import app.util.FileLogger;

import com.dalterex.app.R;

public class BottomPopupDialog extends PopupWindow implements PopupWindow.OnDismissListener, View.OnKeyListener {
    public Activity activity;
    public View contentView;
    public boolean touchOutside = false;
    public boolean dimBackground = true;
    /**
     * Window alpha applied by handleMessage while the popup is shown; 1.0 restores a fully opaque
     * window.
     */
    public float dimAlpha = 0.6f;
    /**
     * When true, onKey lets the back key pass through instead of dismissing.
     */
    public boolean disableBackKey = false;

    public BottomPopupDialog(Activity activity, View contentView) {
        this(activity, contentView, false);
    }

    /**
     * Width always matches the parent; height matches the parent only when fullscreen is true,
     * otherwise it wraps the content.
     */
    public BottomPopupDialog(Activity activity, View contentView, boolean fullscreen) {
        this.activity = activity;
        this.contentView = contentView;
        setAnimationStyle(R.style.widget_dialog_bottom_style);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, fullscreen ?
                ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        // Without focus the content view gets no key events, and onKey could not catch the back
        // key.
        this.contentView.setFocusable(true);
        this.contentView.setFocusableInTouchMode(true);
        this.contentView.setOnKeyListener(this);
        // This registration drives the alpha reset in onDismiss; a later setOnDismissListener call
        // replaces it, so the window would stay dimmed after dismissal.
        super.setOnDismissListener(this);
    }

    /**
     * 取消弹框
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setDimBackground(boolean flag) {
        this.dimBackground = flag;
    }

    public void showDeferred() {
        // The message code must match the one checked in handleMessage, or nothing is shown.
        handler.sendEmptyMessage(6688);
    }

    /**
     * 设置背景透明度 取值范围0.0f-1.0f 0.0f为完全透明，1.0f为完全不透明
     */
    public final void setBackgroundAlpha(float bgAlpha) {
        FileLogger.verbose("BottomPopupDialog", "setBackgroundAlpha bgAlpha = " + bgAlpha);
        // With dimming off the window alpha is never changed, including the reset to 1 that
        // onDismiss requests.
        if (!dimBackground) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (isShowing() && !disableBackKey) {
            // Only the back key's ACTION_DOWN dismisses; returning true consumes it so the
            // Activity does not also handle back.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
        }
        return false;
    }

    public interface DismissCallback {

    }

    public WeakHandler<BottomPopupDialog> handler = new WeakHandler<BottomPopupDialog>(this) {
        @Override
        public void handleMessage(Message msg) {
            // The isShowing check means several queued showDeferred messages show the popup once;
            // later ones are ignored while it is open.
            if (msg.what == 6688 && !isShowing()) {
                View parent = activity.getWindow().getDecorView();
                if (dimBackground) {
                    setBackgroundAlpha(dimAlpha);
                }
                // Resize mode lets the popup move up with the soft keyboard instead of being
                // covered by it.
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            }
        }
    };
}
