/*
 * Sets a TextView's compound drawables from resource ids. Each drawable is given bounds from its
 * minimum size, because setCompoundDrawables draws them at their bounds. The three wrappers fill
 * one side or none, and each call replaces all four sides.
 */
package app.ui2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class TextDrawables {

    /**
     * An id of 0 means no drawable on that side. Each non-zero id gets bounds from its minimum
     * width and height, so a 24x24 icon gets 0,0,24,24. Sides passed as 0 are cleared, not left as
     * they were.
     */
    public static void setCompoundDrawables(Context context,TextView textView, int left, int top, int right, int bottom) {
        Drawable leftDrawable = null;
        if (left != 0) {
            leftDrawable = ContextCompat.getDrawable(context, left);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        }

        Drawable topDrawable = null;
        if (top != 0) {
            topDrawable = ContextCompat.getDrawable(context, top);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        }

        Drawable rightDrawable = null;
        if (right != 0) {
            rightDrawable = ContextCompat.getDrawable(context, right);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        }

        Drawable bottomDrawable = null;
        if (bottom != 0) {
            bottomDrawable = ContextCompat.getDrawable(context, bottom);
            bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
        }

        textView.setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }

    /**
     * The end drawable goes on the right, and the other three sides
     * are cleared.
     */
    public static void setEndDrawable(Context context, @NonNull TextView textView, @DrawableRes int end) {
        setCompoundDrawables(context,textView, 0, 0, end, 0);
    }

    /**
     * Fills the absolute left slot, so in a right-to-left layout the drawable stays on the left
     * rather than moving to the start side.
     */
    public static void setStartDrawable(Context context, @NonNull TextView textView, @DrawableRes int start) {
        setCompoundDrawables(context,textView, start, 0, 0,0);
    }

    /**
     * Passing 0 for every side sets all four compound drawables to null.
     */
    public static void clearDrawables(Context context,@NonNull TextView textView) {
        setCompoundDrawables(context,textView, 0, 0, 0,0);
    }
}
