/*
 * Resolves the Material theme overlay for a view and wraps the view's context with it. wrapContext
 * reads the overlay through resolveOverlayResId and wraps the context in a ContextThemeWrapper
 * unless it already carries that overlay. It then re-applies any theme set on the view itself,
 * found through resolveThemeResId, so that theme wins over the overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class ThemeOverlays {
    /**
     * The order fixes the TypedArray indices read below: 0 is the platform theme attribute, 1 the
     * library one.
     */
    public static final int[] THEME_ATTRS = new int[]{
            android.R.attr.theme,
            R.attr.theme
    };

    public static final int[] OVERLAY_ATTRS = new int[]{R.attr.materialThemeOverlay};

    @StyleRes
    public static int resolveThemeResId(@NonNull Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, THEME_ATTRS);
        int androidThemeId = typedArray.getResourceId(0, 0);
        int appCompatThemeId = typedArray.getResourceId(1, 0);
        // The TypedArray has to be recycled once its values are read.
        typedArray.recycle();
        // The platform attribute wins when both are set; 0 means neither is set.
        return androidThemeId != 0 ? androidThemeId : appCompatThemeId;
    }

    /** Returns the resId of the overlay to apply, or 0. */
    @StyleRes
    public static int resolveOverlayResId(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int overlayId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return overlayId;
    }

    @NonNull
    public static Context wrapContext(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes) {
        int themeOverlayId = resolveOverlayResId(context, attrs, defStyleAttr, defStyleRes);
        // true when the context is already wrapped with this overlay
        boolean isContextThemeWrapper = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayId;
        // An overlay id of 0, or a context already wrapped with this overlay, returns the original
        // context unchanged.
        if (themeOverlayId != 0 && !isContextThemeWrapper) {
            Context contextThemeWrapper = new ContextThemeWrapper(context, themeOverlayId);
            int id1 = resolveThemeResId(context, attrs);
            if (id1 != 0) {
                // Forcing the style makes the view's own theme values override those from the
                // overlay.
                contextThemeWrapper.getTheme().applyStyle(id1,true);
            }
            return contextThemeWrapper;
        }
        return context;
    }
}
