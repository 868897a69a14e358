/*
 * Wraps Glide requests for the app's image cases: round avatars with a fallback drawable, round
 * images handed to a callback, plain loads, disk-cached loads and loads that bypass every cache.
 * Each method starts its own Glide request from the given context, and no state is shared between
 * calls.
 */
package app.ui2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dalterex.base.R;

import app.functional.ValueCallback2;
import app.image.CropCircleTransformation;



public class ImageLoader2 {

    /**
     * The same drawable serves as both placeholder and error image. A null ImageView returns
     * before any request is built.
     */
    public static void loadAvatar(Context context, String url, ImageView iv) {
        if (iv == null) return;
        Glide.with(context).load(url)
                .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_avatar_nor2))
                .error(ContextCompat.getDrawable(context, R.drawable.ic_avatar_nor2))
                .transform(new CropCircleTransformation(context))
                .into(iv);
    }

    public static void loadImageWithCallback(Context context, String url,
                                             int w,int h,
                                             ValueCallback2<Drawable> cb) {
        if (TextUtils.isEmpty(url)) return;
        // A zero or negative value in either dimension switches both to Integer.MIN_VALUE, Glide's
        // original-size marker. For example, w=0 and h=200 loads at the source size, not 0x200.
        if (w <= 0 || h <= 0) {
            w = Integer.MIN_VALUE;
            h = Integer.MIN_VALUE;
        }
        Glide.with(context).load(url)
                .override(w, h)
                .transform(new CropCircleTransformation(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource,
                                                Transition<? super Drawable> transition) {
                        // Only a successful load reaches the callback. Failures go to
                        // CustomTarget's default handling, so the callback is not told about them.
                        cb.invoke(resource);
                    }

                    // No reference to the resource is kept, so clearing needs no cleanup here.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    public static <T> void loadImage(Context context, T model, ImageView iv) {
        if (iv == null) return;
        Glide.with(context).load(model).into(iv);
    }

    public static void loadCachedImage(Context context, String url, ImageView iv) {
        if (TextUtils.isEmpty(url) || iv == null) return;

        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }

    /**
     * Loads at original size with no animation and bypasses both the memory and disk caches. Every
     * call therefore refetches and redecodes the model, even when it is unchanged.
     */
    public static <T> void loadImageNoCache(Context context, T model, ImageView iv) {
        if (iv == null) return;
        Glide.with(context)
                .load(model)
                .dontAnimate()
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(iv);
    }
}
