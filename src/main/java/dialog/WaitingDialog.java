/*
 * A loading dialog shared under the fixed id "general_waiting_dlg". showWaiting returns the
 * registered instance if one exists, or else creates a new one, and then updates its message. It
 * does not show the dialog, so the caller must. BaseDialog2 registers a dialog only on show, so a
 * dialog that was created but not yet shown is not found by later calls. dismissWaiting closes
 * whichever instance is registered. Both take the same static lock, so a lookup and the
 * create-or-reuse step that follows never interleave.
 */
package dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import app.share.StringUtils;

import com.dalterex.base.R;
import com.dalterex.base.widget.dialogs.MyLoadingView;

public class WaitingDialog extends BaseDialog2 {
    public boolean cancelable;
    public int width;
    public int height;
    public MyLoadingView loadingView;
    /**
     * Shared by showWaiting and dismissWaiting.
     */
    public static final Object lock = new Object();

    public WaitingDialog(Context context, String dlgId, String msg, boolean cancelable) {
        super(context, dlgId);
        setWrapContentSize(context);
        loadingView = new MyLoadingView(context);
        // width and height are set by setWrapContentSize above, so that call must come before this
        // one.
        setContentView(loadingView, new ViewGroup.LayoutParams(width, height));
        this.cancelable = cancelable;
        setMessage(msg);
    }

    /**
     * Returns null when no waiting dialog is currently registered.
     */
    public static BaseDialog2 findCurrent() {
        BaseDialog2 dlg = BaseDialog2.findDialog("general_waiting_dlg");
        if (dlg != null) {
            return dlg;
        }
        return null;
    }

    public static WaitingDialog showWaiting(Context context, String msg, Boolean cancelable) {
        synchronized (lock) {
            WaitingDialog dialog = null;
            // 从map里找出对应的dialog
            BaseDialog2 defaultDialog = BaseDialog2.findDialog("general_waiting_dlg");
            if (defaultDialog == null) {
                // 不存在dialog，创建一个
                dialog = new WaitingDialog(context, "general_waiting_dlg", msg, cancelable);
            } else {
                // 存在dialog，直接复用
                dialog = (WaitingDialog) defaultDialog;
            }//end of if

            dialog.setMessage(msg);

            return dialog;
        }//end of synchronized
    }//end of showWaiting

    public static void dismissWaiting() {
        synchronized (lock) {
            BaseDialog2 dialog = findCurrent();
            if (dialog != null) {
                dialog.dismiss();
            }//end of if
        }//end of synchronized
    }//end of dismissWaiting

    /**
     * set the content view to be wrap content size
     *
     * @param context context
     */
    public final void setWrapContentSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Cancelable dialogs get white text on a gray background. Others get dark text on a white
     * background.
     */
    public void applyTheme() {
        loadingView.showText();
        if (cancelable) {
            loadingView.setTextColor(R.color.white_full);
            loadingView.setBackgroundResource(R.drawable.wait_progress_gray_bg);
        } else {
            loadingView.setTextColor(R.color.color_333333);
            loadingView.setBackgroundResource(R.drawable.wait_progress_white_bg);
        }
    }

    public void setMessage(String msg) {
        // A null or empty message shows as blank text.
        if (StringUtils.isEmpty(msg)) {
            msg = "";
        }
        loadingView.setText(msg);
    }
}//end of class WaitingDialog
