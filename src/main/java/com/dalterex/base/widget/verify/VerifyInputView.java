/*
 * Builds a row of single-digit number boxes for entering a verification code, with flexible
 * spacers between them. setVerifyCode creates the boxes once and gives each a DigitTextWatcher and
 * a BackspaceKeyListener that know its previous and next neighbours. Typing moves focus forward,
 * the delete key moves it back, and every text change reports the concatenated contents of all
 * boxes to the InputCallback. The inputs list fixes box order, and the watchers map lets
 * removeWatchers detach exactly the watchers that were added.
 */
package com.dalterex.base.widget.verify;

import app.share.DensityUtil;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.dalterex.base.R;

import java.util.ArrayList;
import java.util.HashMap;

public class VerifyInputView extends LinearLayout {

    public InputCallback callback;
    /**
     * Boxes in left-to-right order; this order decides both the neighbour links and the order of
     * digits in the reported code.
     */
    public ArrayList<EditText> inputs = new ArrayList<>();
    public HashMap<EditText, DigitTextWatcher> watchers = new HashMap<>();

    public VerifyInputView(Context context) {
        super(context);
        initView(context);
    }

    public VerifyInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VerifyInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each setText("") fires that box's watcher, so the callback gets one report per box as they
     * empty; focus then goes to the first box.
     */
    public void clearAll() {
        if (inputs.size() > 0) {
            for (EditText input : inputs) {
                input.setText("");
                input.clearFocus();
            }
            inputs.get(0).requestFocus();
        }
    }

    public void removeWatchers() {
        for (EditText input : inputs) {
            input.removeTextChangedListener(watchers.get(input));
        }
    }

    public EditText createInputBox() {
        EditText editText = new EditText(getContext());
        editText.setTextColor(getResources().getColor(R.color.color_333333));
        // The dimension comes back in pixels and is turned into sp because setTextSize(float)
        // takes sp.
        editText.setTextSize(DensityUtil.px2sp(getContext(), getResources().getDimension(R.dimen.sp_20)));
        editText.setBackgroundColor(getResources().getColor(R.color.color_f9f9f9));
        editText.setGravity(Gravity.CENTER);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setMaxLines(1);
        // A limit of 2 rather than 1 lets a second digit into a filled box, where onTextChanged
        // trims it to the newly typed one.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
        editText.setLayoutParams(
                new LayoutParams(DensityUtil.dp2px(getContext(), 48f), LayoutParams.MATCH_PARENT));
        editText.setLongClickable(false);
        editText.setTextIsSelectable(false);
        return editText;
    }

    public View createSpacer() {
        View spacer = new TextView(getContext());
        // Zero width with weight 1 makes the spacers share the leftover width equally, so the
        // boxes spread evenly.
        spacer.setLayoutParams(new LayoutParams(0, 1, 1));
        return spacer;
    }

    public void setVerifyCode(int size, InputCallback callback) {
        // Only the first call takes effect, including its callback.
        if (!inputs.isEmpty()) {
            return;
        }

        this.callback = callback;
        // Children go box, spacer, box and so on, so 6 boxes give 11 children.
        for (int i = 0; i < size; i++) {
            inputs.add(createInputBox());
            if (i == 0) {
                addView(inputs.get(i));
            } else {
                addView(createSpacer());
                addView(inputs.get(i));
            }
        }

        // Listeners are wired in a second pass, once every box exists, so each can hold its next
        // neighbour; the first box has no previous and the last no next.
        EditText previous = null;
        for (int i = 0; i < inputs.size(); i++) {
            EditText current = inputs.get(i);
            EditText next = i < inputs.size() - 1 ? inputs.get(i + 1) : null;
            current.setOnKeyListener(new BackspaceKeyListener(previous, current, next));
            DigitTextWatcher watcher = new DigitTextWatcher(previous, current, next);
            current.addTextChangedListener(watcher);
            watchers.put(current, watcher);
            previous = current;
        }
    }

    public interface InputCallback {

        void onComplete(VerifyInputView view, String verifyCode);
    }

    public final void initView(Context context) {
        setOrientation(HORIZONTAL);
    }

    public class DigitTextWatcher implements TextWatcher {

        public DigitTextWatcher(EditText previous, EditText current, EditText next) {
            this.previous = previous;
            this.current = current;
            this.next = next;
        }

        public EditText previous;
        public EditText current;
        public EditText next;

        // Set once a replacing setText has already reported the joined text.
        private boolean reported;

        @Override
        public void afterTextChanged(Editable s) {
            // When onTextChanged trims a box, its setText re-enters this watcher and reports the
            // trimmed text; reported is set only after that returns, so this outer call skips a
            // second identical report.
            if (reported) {
                reported = false;
                return;
            }
            if (callback != null) {
                // Empty boxes add nothing, so boxes "1", "", "3" report "13".
                StringBuilder stringBuilder = new StringBuilder();
                for (EditText input : inputs) {
                    stringBuilder.append(input.getText());
                }
                callback.onComplete(VerifyInputView.this, stringBuilder.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Deletions leave an empty box and are ignored here; moving back is left to
            // BackspaceKeyListener.
            if (s.length() > 0) {
                // Keep only the newly typed digit
                if (s.length() > 1) {
                    // start is where the new character went: a box holding "3" with the cursor
                    // after it becomes "35" with start 1, and the box is set to "5".
                    current.setText(s.subSequence(start, start + 1));
                    reported = true;
                }

                // Move focus on to the next box
                if (next != null) {
                    current.clearFocus();
                    next.requestFocus();
                    next.setSelection(next.length());
                }
            }
        }
    }

    public class BackspaceKeyListener implements View.OnKeyListener {

        public BackspaceKeyListener(EditText previous, EditText current, EditText next) {
            this.previous = previous;
            this.current = current;
            this.next = next;
        }

        public EditText previous;
        public EditText current;
        public EditText next;

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // On backspace, move focus back to the previous box
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_DEL
                    && previous != null) {
                current.clearFocus();
                previous.requestFocus();
                previous.setSelection(previous.length());
            }
            // Returning false lets the box still process the key itself after focus has moved.
            return false;
        }
    }
}
