/*
 * An EditText that paints a "current/max" character counter inside its own bottom padding, redrawn
 * on every draw pass. The limit and the placement are read once from XML attributes in the
 * constructor. onDraw reads the live text length each time, so the counter follows edits without
 * extra listeners.
 */
package com.dalterex.base.widget.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.dalterex.base.R;

import java.util.Locale;

public class BottomNumberEditText extends AppCompatEditText {
    public int maxLength;
    public int position;
    public BottomNumberEditText(@NonNull Context context) {
        this(context, null);
    }

    public BottomNumberEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public BottomNumberEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomNumberEditText);

        // Defaults to 60 when android:maxLength is absent; here the value feeds only the counter
        // label.
        maxLength = typedArray.getInteger(R.styleable.BottomNumberEditText_android_maxLength, 60);
        // 0 puts the counter at the bottom end and 1 at the bottom start; any other value draws no
        // counter.
        position = typedArray.getInteger(R.styleable.BottomNumberEditText_bn_position, 0);

        typedArray.recycle();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = getPaint();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int currentLength = 0;
        if (getText() != null) {
            currentLength = getText().length();
        }
        // With 12 characters typed and the default limit this yields "12/60".
        String hint = String.format(Locale.getDefault(), "%d/%d", currentLength, maxLength);
        switch (position) {
            case 0:
                float textWidth = paint.measureText(hint);
                // Right-aligns the label: a view 400 wide with end padding 16 and a label 40 wide
                // gives x = 344.
                int textLeft = (int) (getWidth() - getPaddingEnd() - textWidth);
                // Raising the baseline by the descent keeps descenders above the bottom padding:
                // height 120, padding 24 and descent 6 give y = 90.
                int textY = (int) (getHeight() - getPaddingBottom() - fontMetrics.descent);
                canvas.drawText(hint, textLeft, textY, getPaint());
                break;
            case 1:
                int startX = getPaddingStart();
                int startY = (int) (getHeight() - getPaddingBottom() - fontMetrics.descent);
                canvas.drawText(hint, startX, startY, getPaint());
                break;
        }

    }
}
