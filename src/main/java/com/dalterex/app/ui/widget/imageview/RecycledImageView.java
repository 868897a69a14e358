/*
 * An ImageView that draws normally but catches any Exception thrown while drawing, so a failed
 * draw is passed to FileLogger.errorException under the tag instead of propagating out of onDraw.
 */
package com.dalterex.app.ui.widget.imageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.util.FileLogger;

@SuppressLint("AppCompatCustomView")
public class RecycledImageView extends ImageView {
    /**
     * Tag given to the logger; it defaults to the runtime class's simple name, so a subclass logs
     * under its own name.
     */
    public String tag = getClass().getSimpleName();

    public RecycledImageView(Context context) {
        super(context);
    }

    public RecycledImageView(Context paramContext, @Nullable AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public RecycledImageView(Context paramContext, @Nullable AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    public void onDraw(Canvas canvas) {

        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            FileLogger.errorException(this.tag, e);
        }
    }
}
