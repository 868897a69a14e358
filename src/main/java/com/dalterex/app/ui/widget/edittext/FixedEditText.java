/*
 * Shows a fixed prefix before the editable text and reports taps on the right-hand compound
 * drawable. setFixedText widens the left padding by the prefix's measured width, and onDraw paints
 * the prefix into the space this frees, on the same baseline as the text.
 */
package com.dalterex.app.ui.widget.edittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

@SuppressLint({"AppCompatCustomView"})
public class FixedEditText extends AppCompatEditText {

    public View.OnClickListener drawableClickListener;
    public String fixedText;
    public int textStartX;
    // Width last added to the left padding, subtracted on the next call so prefixes replace rather
    // than stack: padding 56 after a 40 px prefix becomes 16 + 30 = 46 for a 30 px one.
    private int appliedPrefixWidth;
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null or empty prefix draws nothing.
        if (!TextUtils.isEmpty(fixedText)) {
            //drawText()参数依次为要绘制的内容，起点坐标x，起点坐标y，画笔
            canvas.drawText(fixedText, textStartX, getBaseline(), getPaint());
        }
    }

    public void setFixedText(String fixedText) {
        this.fixedText = fixedText;
        // The prefix is drawn at the left padding less any earlier prefix width, then the padding
        // grows by the prefix width so typed text starts after it. For example, padding 16 and a
        // prefix 40 px wide put the text at x 56.
        textStartX = getPaddingLeft() - appliedPrefixWidth;
        int fixedTextWidth = (int) getPaint().measureText(this.fixedText);
        appliedPrefixWidth = fixedTextWidth;
        setPadding(textStartX + fixedTextWidth, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    public FixedEditText(Context context,AttributeSet attrs) {
       super(context,attrs);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawableClickListener != null && getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Index 2 of getCompoundDrawables is the right drawable, and the hit zone is its
                // intrinsic width measured from the view's right edge: with width 600 and a 48 px
                // icon, only touches past x 552 fire.
                int touchStart = getMeasuredWidth() - getCompoundDrawables()[2].getIntrinsicWidth();
                if (event.getX() > touchStart) {
                    drawableClickListener.onClick(this);
                    return true;
                }
            }
        }

        return super.onTouchEvent(event);
    }

    public void setDrawableClick(OnClickListener listener) {
        this.drawableClickListener = listener;
    }
}
