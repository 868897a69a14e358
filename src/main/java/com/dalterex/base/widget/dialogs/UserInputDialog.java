/*
 * Collects one line of text in a full-screen, bottom-anchored dialog and hands it to a
 * VideoSpeedEditor. Callers chain the setters before showing it; initData applies the stored
 * values to the views that initView bound, so it depends on initView having run first. The back
 * icon and the back key both open a two-button confirmation, and only its exit button closes the
 * dialog. Save passes non-empty text to the listener after dismissing, and every dismiss hides the
 * keyboard.
 */
package com.dalterex.base.widget.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.util.KeyboardUtils;

import com.dalterex.base.R;
import com.dalterex.base.ui.activity.BaseActivity;

import app.ui2.DialogFactory;

import dialog.BaseDialog2;

public class UserInputDialog extends AbsDialogFragment {
    /**
     * Receives the saved text; it is called only with non-empty input.
     */
    public interface VideoSpeedEditor {
        void onInput(String s);
    }

    private String hint;
    private String title;
    private String initialText;
    private String desc;
    /**
     * Plain text unless setInputType changes it before initData runs.
     */
    private int inputType = InputType.TYPE_CLASS_TEXT;
    /**
     * Zero or less means no length filter is installed.
     */
    private int maxLength;

    private VideoSpeedEditor listener;

    private EditText inputView;
    private TextView saveButton;
    private ImageView backView;
    private TextView descView;
    private TextView titleView;

    /**
     * Moves the cursor to the end of any initial text and opens the soft keyboard on the field.
     */
    private void focusInput() {
        inputView.setSelection(inputView.getEditableText().toString().length());
        KeyboardUtils.showKeyboard(getContext(), inputView);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == backView.getId()) {
                showExitConfirm();
            } else if (id == saveButton.getId()) {
                String val = inputView.getText().toString();
                // Empty text, or no listener, leaves the dialog open; dismissing before the
                // callback hides the keyboard first.
                if (!TextUtils.isEmpty(val) && listener != null) {
                    dismiss();
                    listener.onInput(val);
                }
            }
        }
    };

    /**
     * Only the ACTION_DOWN back event opens the confirmation and is consumed; the matching up
     * event falls through.
     */
    private boolean handleKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitConfirm();
            return true;
        }
        return false;
    }

    private void onExitConfirmed(BaseDialog2 dialog, View v) {
        dialog.dismiss();
        this.dismiss();
    }

    /**
     * Only the second (exit) button gets a listener here, and it closes both the confirmation and
     * this dialog.
     */
    private void showExitConfirm() {
        BaseDialog2 dialog = DialogFactory.createTwoButtonDialog(context,
                getString(R.string.exit_filter_dialog_content), "needPermission_DLG");
        dialog.setFirstButtonText(getString(R.string.comm_btn_cancel));
        dialog.setSecondButtonText(getString(R.string.comm_btn_exit));
        dialog.setSecondButtonListener((v) -> onExitConfirmed(dialog, v));
        // The cast requires the context to be a BaseActivity, or it throws ClassCastException.
        dialog.showForActivity((BaseActivity) context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_user_input;
    }


    @Override
    public void initView(View rootView, @Nullable Bundle state) {
        backView = rootView.findViewById(R.id.iv_back);
        titleView = rootView.findViewById(R.id.tv_title);
        inputView = rootView.findViewById(R.id.et_input);
        saveButton = rootView.findViewById(R.id.btn_save_info);
        descView = rootView.findViewById(R.id.tv_desc);
    }

    /**
     * Hides the keyboard before the fragment goes away, for both the save path and the exit path.
     */
    @Override
    public void dismiss() {
        KeyboardUtils.hideKeyboard(getContext(), inputView);
        super.dismiss();
    }

    @Override
    public void initData() {
        backView.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
        titleView.setText(title);
        inputView.setText(initialText);
        inputView.setHint(hint);
        inputView.setInputType(inputType);
        descView.setText(desc);
        if (maxLength > 0) {
            // Replaces any existing input filters with a single length limit.
            inputView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }
        // Focus and keyboard are requested 500 ms after the view is posted, not at once.
        inputView.postDelayed(() -> focusInput(), 500);
        if (getDialog() != null) {
            getDialog().setOnKeyListener((di, key, ev) -> handleKey(di, key, ev));
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = this.getDialog();

        if (dialog != null && dialog.getWindow() != null) {
            Window wd = dialog.getWindow();
            wd.setBackgroundDrawableResource(android.R.color.transparent);
            // Applies the bottom dialog animation style, anchors the window to the bottom and
            // stretches it to the full screen width.
            wd.setWindowAnimations(R.style.widget_dialog_bottom_style);
            WindowManager.LayoutParams params = wd.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = getResources().getDisplayMetrics().widthPixels;
            wd.setAttributes(params);
        }
    }

    /**
     * Each setter stores a value and returns this for chaining; the values take effect only if set
     * before initData runs.
     */
    public UserInputDialog setListener(VideoSpeedEditor listener) {
        this.listener = listener;
        return this;
    }

    public UserInputDialog setInitialText(String initialText) {
        this.initialText = initialText;
        return this;
    }

    public UserInputDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public UserInputDialog setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public UserInputDialog setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public UserInputDialog setTitle(String title) {
        this.title = title;
        return this;
    }
}
