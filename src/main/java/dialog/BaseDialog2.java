/*
 * Base dialog that records each shown instance in a static map keyed by dialog id, so other code
 * can find and dismiss a dialog by its id. show adds the instance to the map. dismiss cancels any
 * pending auto-dismiss timer, removes the map entry only if it still points at this instance, and
 * skips closing the window while the owning activity is being destroyed. Callers inflate one of
 * the LayoutType layouts with setInputLayout or setMessageLayout, which sets contentView. The
 * text, button and input helpers read from that view, so they must run after a layout is set.
 */
package dialog;

import app.share.DensityUtil;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.util.FileLogger;
import app.util.CancellableTimer;

import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class BaseDialog2 extends Dialog {
    public static final String TAG = "DefaultDialog";
    /**
     * A later show with the same id replaces the earlier entry. Dialogs that were never shown are
     * not in the map.
     */
    public static final Map<String, BaseDialog2> dialogs = new ConcurrentHashMap<String, BaseDialog2>();

    public BaseActivity activity;
    public Context context;

    public String dialogId = "";
    public View contentView = null;
    public EditText inputEdit = null;
    /**
     * While false, the back key does nothing at all (see onBackPressed).
     */
    public boolean dismissOnBack = false;

    /**
     * At most one pending auto-dismiss. showTimed cancels any earlier timer before it schedules a
     * new one.
     */
    public CancellableTimer timer;

    public BaseDialog2(Context context, String dialogId) {
        super(context, R.style.widget_dialog_style);
        this.context = context;
        setCanceledOnTouchOutside(false);
        this.dialogId = dialogId;
    }

    public BaseDialog2(Context context, int style, String dialogId) {
        super(context, style);
        this.context = context;
        setCanceledOnTouchOutside(false);
        this.dialogId = dialogId;
    }

    /**
     * Returns null when no dialog with that id is currently registered.
     */
    public static BaseDialog2 findDialog(String id) {
        BaseDialog2 dialog = dialogs.get(id);
        return dialog;
    }

    @Override
    @Deprecated
    public void show() {
        if (!this.isShowing()) {
            String clsName = activity != null ? activity.getClass().getSimpleName() : "";
            FileLogger.debug(TAG, "show dialogId:" + dialogId + " " + clsName);
        }

        // The put runs even if the dialog is already showing, which brings this instance back to
        // the front of the registry for its id.
        dialogs.put(dialogId, this);
        super.show();
    }

    @Override
    public synchronized void dismiss() {
        try {
            FileLogger.debug(TAG, "dismiss dialogId:" + dialogId);

            cancelTimer();

            // The identity check keeps an older dialog with a reused id from removing the entry of
            // a newer dialog.
            if (dialogs.get(dialogId) != null && dialogs.get(dialogId) == this) {
                dialogs.remove(dialogId);
            }//end of if
            // Closing the window of a destroyed or finishing activity is skipped. Any failure here
            // is swallowed, so dismiss never throws.
            if (isShowing() && !(activity != null && activity.isDestroyedOrFinishing())) {
                super.dismiss();
            }
        } catch (Throwable ex) {
        }

        // Dropping the activity reference keeps a closed dialog from holding on to the activity.
        activity = null;
    }//end of dismiss

    public final void cancelTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception ex) {
        }
    }

    public void setInfoText(String str) {
        TextView textView = contentView.findViewById(R.id.info_text);
        textView.setText(str);
    }

    public void setInfoTextStyled(String str, int style) {
        TextView textView = contentView.findViewById(R.id.info_text);
        textView.setText(str);
        textView.setTypeface(null, style);
    }

    /**
     * The size is taken from the shorter screen side, so it is the same in both orientations. For
     * example, 1080x1920 gives 756x384, and 1920x1080 also gives 756x384.
     */
    public void setInputLayout(LayoutType type) {
        final DisplayMetrics dm = DensityUtil.getDisplayMetrics(context);
        int w = (int) (dm.widthPixels * 0.7);
        int h = (int) (dm.heightPixels * 0.2);
        if (dm.widthPixels > dm.heightPixels) {
            w = (int) (dm.heightPixels * 0.7);
            h = (int) (dm.widthPixels * 0.2);
        }
        contentView = View.inflate(context, LayoutType.getLayoutRes(type), null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
        setContentView(contentView, params);
        // By default the first button only dismisses. setFirstButtonListener replaces this
        // handler.
        contentView.findViewById(R.id.first_btn).setOnClickListener(this::onFirstButtonClick);
        inputEdit = contentView.findViewById(R.id.input_edit);
    }

    /**
     * The width is 80% of the shorter side (1080 → 864), and the height wraps the content.
     */
    public void setMessageLayout(LayoutType type) {
        final DisplayMetrics dm = DensityUtil.getDisplayMetrics(context);
        int w = (int) (dm.widthPixels * 0.8);
        if (dm.widthPixels > dm.heightPixels) {
            w = (int) (dm.heightPixels * 0.8);
        }
        contentView = View.inflate(context, LayoutType.getLayoutRes(type), null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, params);
        contentView.findViewById(R.id.first_btn).setOnClickListener(this::onConfirmClick);
    }

    public void setFirstButtonListener(View.OnClickListener event) {
        TextView confirmButton = contentView.findViewById(R.id.first_btn);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(event);
        }
    }

    public void setFirstButtonColor(int res) {
        TextView btn = contentView.findViewById(R.id.first_btn);
        if (btn != null) {
            btn.setTextColor(getContext().getResources().getColor(res));
        }
    }

    public void setFirstButtonText(String str) {
        TextView btn = contentView.findViewById(R.id.first_btn);
        if (btn != null) {
            btn.setText(str);
        }
    }

    public void setInputFilters(InputFilter[] filters) {
        if (inputEdit != null) {
            inputEdit.setFilters(filters);
        }
    }

    public void setSecondButtonColor(int res) {
        TextView btn = contentView.findViewById(R.id.second_btn);
        if (btn != null) {
            btn.setTextColor(ContextCompat.getColor(getContext(), res));
        }
    }

    public void setSecondButtonText(String str) {
        TextView btn = contentView.findViewById(R.id.second_btn);
        if (btn != null) {
            btn.setText(str);
        }
    }

    public void setSecondButtonListener(View.OnClickListener event) {
        TextView cancelButton = contentView.findViewById(R.id.second_btn);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(event);
        }
    }

    public void showTitle(String title) {
        TextView textView = contentView.findViewById(R.id.des_title);
        textView.setVisibility(View.VISIBLE);
        textView.setText(title);
    }

    public void showDescription(String title) {
        TextView textView = contentView.findViewById(R.id.des_title);
        textView.setVisibility(View.VISIBLE);
        textView.setText(title);
    }

    private void onFirstButtonClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        dismiss();
    }

    /**
     * Returns "" when no input layout has been inflated.
     */
    public String getInput() {
        if (inputEdit != null) {
            return inputEdit.getText().toString();
        }
        return "";
    }

    public EditText getInputEdit() {
        return inputEdit;
    }

    /**
     * Call, end-call and D-pad keys are consumed here, so they never reach the default dialog
     * handling. All other keys are passed on.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_ENDCALL:
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (dismissOnBack) {
            dismiss();
        }
    }

    public void showForActivity(BaseActivity activity) {
        this.activity = activity;
        this.show();
    }

    /**
     * second is widened to long before multiplying, so 5 becomes 5000 ms without int overflow. The
     * timer task runs off the UI thread, so the dismissal is posted through the content view. If
     * contentView was never set, the dialog is not closed automatically.
     */
    public void showTimed(BaseActivity activity, int second) {
        showForActivity(activity);

        cancelTimer();
        try {
            timer = new CancellableTimer("dialog_show_timer");
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    View v = getContentView(BaseDialog2.this);
                    if (v != null) {
                        v.post(() -> dismiss());
                    }
                }
            }, (long) second * 1000);

        } catch (Exception ex) {
            FileLogger.errorException(TAG, ex);
        }
    }

    public static View getContentView(BaseDialog2 dialog) {
        return dialog.contentView;
    }

    /**
     * Each constant carries the layout resource that setInputLayout or setMessageLayout inflates.
     */
    public enum LayoutType {
        ONE_BUTTON_VIEW(R.layout.dialog_view_1bt),
        TWO_BUTTON_VIEW(R.layout.dialog_view_2bt),
        TWO_BUTTON_INPUT_VIEW(R.layout.dialog_view_input_2bt);

        public static int getLayoutRes(LayoutType type) {
            return type.layoutRes;
        }

        public final int layoutRes;

        LayoutType(int layoutRes) {
            this.layoutRes = layoutRes;
        }
    }//end of enum LayoutType
}
