/*
 * An EditText that shows a fixed prefix before the typed text and can react to taps on its right
 * compound drawable. The prefix is not part of the editable text. setFixedText widens the left
 * padding by the prefix width so typed text starts after it, and onDraw paints the prefix into the
 * freed space on the text baseline.
 */
package com.dalterex.base.widget.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class FixedEditText extends AppCompatEditText {
    public String fixedText;

    public int textX;
    public View.OnClickListener drawableClickListener;

    public FixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!TextUtils.isEmpty(fixedText)) {
            int baseline = getBaseline();
            canvas.drawText(fixedText, textX, baseline, getPaint());
        }
    }

    /**
     * Event handling on the right
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // getCompoundDrawables returns left, top, right and bottom, so index 2 is the right
        // drawable; without it or a listener, touches get normal EditText handling.
        if ((drawableClickListener != null) && (getCompoundDrawables()[2] != null)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The hit zone is the drawable's width from the right edge: a view 300 wide with a
                // drawable 48 wide reacts to touches with x above 252.
                int i = getMeasuredWidth() - getCompoundDrawables()[2].getIntrinsicWidth();

                if (event.getX() > i) {
                    this.drawableClickListener.onClick(this);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setFixedText(String text) {
        fixedText = text;
        // The prefix starts where the current left padding ends, and an earlier call has already
        // widened that padding; padding 16 and a prefix 40 wide give textX 16 and new padding 56.
        textX = getPaddingLeft();
        int padding = (int) getPaint().measureText(fixedText) + textX;
        setPadding(padding, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    /**
     * Sets the click event listener for components on the right
     *
     * @param listener
     */

    public void setDrawableClick(View.OnClickListener listener) {
        this.drawableClickListener = listener;
    }

}
