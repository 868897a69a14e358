package app.ui2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dalterex.base.R;

import app.functional.ValueCallback2;
import app.image.CropCircleTransformation;

import x0.i_2;

import y1.g_2;

/**
 * Static helpers that start image loads; a null target view makes each call do nothing.
 */
public class ImageLoader2 {

    /**
     * The default avatar is used both while loading and on error, and the result is cropped to a
     * circle.
     */
    public static void loadAvatar(Context context, String url, ImageView iv) {
        if (iv == null) return;
        i_2.u(context).s(url)
                .H(ContextCompat.getDrawable(context, R.drawable.ic_avatar_nor2))
                .N(ContextCompat.getDrawable(context, R.drawable.ic_avatar_nor2))
                .A(new CropCircleTransformation(context))
                .p(iv);
    }

    /**
     * Does nothing for an empty url. The callback only runs on success, and may never run.
     */
    public static void loadImageWithCallback(Context context, String url,
                                             int w,int h,
                                             ValueCallback2<Drawable> cb) {
        if (TextUtils.isEmpty(url)) return;
        // A width or height that is not positive switches both to Integer.MIN_VALUE, which asks
        // for the original size instead of a fixed one.
        if (w <= 0 || h <= 0) {
            w = Integer.MIN_VALUE;
            h = Integer.MIN_VALUE;
        }
        i_2.u(context).s(url)
                .t(w, h)
                .A(new CropCircleTransformation(context))
                .i(d1.b_2.ALL)
                .q(new g_2<o1.b_2> () {
                    @Override
                    public void c(o1.b_2 resource,
                                  x1.c_2<? super o1.b_2> target) {
                        cb.invoke(resource);
                    }
                });
    }

    public static <T> void loadImage(Context context, T model, ImageView iv) {
        if (iv == null) return;
        i_2.u(context).r(model).p(iv);
    }

    public static void loadCachedImage(Context context, String url, ImageView iv) {
        if (TextUtils.isEmpty(url) || iv == null) return;

        i_2.u(context)
                .s(url)
                .i(d1.b_2.ALL)
                .p(iv);
    }

    /**
     * Loads the original size with disk caching set to NONE, so each call fetches the model again.
     */
    public static <T> void loadImageNoCache(Context context, T model, ImageView iv) {
        if (iv == null) return;
        i_2.u(context)
                .r(model)
                .S()
                .t(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .i(d1.b_2.NONE)
                .F()
                .p(iv);
    }
}
