/*
 * An ImageView that fetches a remote image through a Volley ImageLoader and shows a placeholder
 * color or resource while it waits. setImageUrl stores the URL and a normalized eight-digit color,
 * then calls loadImage, which is also retried from onLayout once the view has a size. loadImage
 * skips duplicate requests, shows the placeholder and starts a background task that waits
 * delayLoadMillis and then either delivers a container from ImageLoaderHolder or issues
 * imageLoader.get, with results arriving in imageListener. The UI thread and that task share
 * loadEnabled and imageUrl, and each stage re-checks both. A URL change, an explicit image set
 * through the standard setters, or detaching from the window therefore drops stale results.
 */
package com.android.filecache.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

import java.util.HashMap;

import loader.ImageLoaderHolder;
import util.ImageHelper;

/**
 * 用于异步加载服务器的资源的ImageView，用法参考{@link #setImageUrl(String, String)}
 */
public class VNetworkImageView extends ImageView {

    /**
     * Matched against stack frames in setImageInternal to tell calls made through ImageView's own
     * code apart from outside callers.
     */
    private static final String imageViewClassName = ImageView.class.getName();

    private String imageUrl;
    /**
     * Hex color without prefix, normalized by normalizeColor to eight digits, or null when absent
     * or too long; used as the placeholder only while a URL is also set.
     */
    private String argbColor;

    private ImageLoader imageLoader;

    private int reserved = 0;
    private boolean loadEnabled = true;
    /**
     * One drawable reused for every color placeholder; showPlaceholder recolors it in place each
     * time.
     */
    private ColorDrawable colorDrawable = new ColorDrawable();

    /**
     * Passed to ImageHelper.sleep in the background task; loadImage interrupts a waiting task only
     * when this is above zero.
     */
    private long delayLoadMillis = 0;
    /**
     * Set by the background task around its wait so a newer loadImage call can interrupt the
     * thread that is still waiting.
     */
    private Thread loadingThread;
    private boolean fetching = false;
    /**
     * Loader request tied to the current URL; cancelled before it is replaced or dropped.
     */
    private ImageContainer imageContainer;
    private int defaultImageResId = 0;
    private int errorImageResId;
    /**
     * Last bitmap delivered by a response; loadImage and onDraw treat it as usable only when
     * non-null and not recycled.
     */
    private Bitmap currentBitmap = null;
    /**
     * Cleared by setImageUrl and set by onLayout; decides whether imageListener re-handles an
     * immediate response as a regular one.
     */
    private boolean laidOut = false;
    private HashMap<String, Object> tags;

    public interface OnLoadedListener {
    }

    /**
     * 开启延迟加载功能，延迟发起网络请求，延迟指定时长后如果无取消操作，则进行图片网络加载
     * @param delayMillis 毫秒数
     */
    public void setDelayLoadNetworkImage(long delayMillis) {
        this.delayLoadMillis = delayMillis;
    }

    /**
     * 设置默认图片
     */
    public void setDefaultImageResId(int defaultImage) {
        defaultImageResId = defaultImage;
    }

    /**
     * 设置加载失败时显示的图片
     */
    public void setErrorImageResId(int errorImage) {
        errorImageResId = errorImage;
    }

    public VNetworkImageView(Context context) {
        super(context);
    }

    public VNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 绘制图片，支持id，drawable，uri等
     */
    void setImageInternal(Object imgObj) {
        // If any frame on the current stack belongs to ImageView itself, the image is set without
        // touching network loading.
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        boolean callFromGlide = false;
        for (StackTraceElement element : st) {
            if (imageViewClassName.equals(element.getClassName())) {
                callFromGlide = true;
                break;
            }
        }
        if (callFromGlide) {
            setImageReal(imgObj);
        } else {
            // Any other caller replaces the image explicitly, so network loading stops and the
            // pending request is cancelled, keeping a late response from overwriting this image.
            loadEnabled = false;
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
            setImageReal(imgObj);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        setImageInternal(drawable);
    }

    @Override
    public void setImageURI(Uri uri) {
        setImageInternal(uri);
    }

    @Override
    public void setImageResource(int resId) {
        setImageInternal(resId);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        setImageInternal(bm);
    }

    /**
     * 用于异步加载服务器的图片
     * @param url    图片url
     * @param argbColor 对应的hex颜色，accept format: #AARRGGBB etc.
     */
    public void setImageUrl(String url, String argbColor) {
        setImageUrl(url, argbColor, ImageLoaderHolder.imageLoader);
    }

    /**
     * 添加自定义属性，等同于{@link android.view.View#setTag(Object)}
     */
    public void setTagObj(String key, Object value) {
        // The map is created on first use; a repeated key replaces its earlier value.
        if (tags == null) {
            tags = new HashMap<>();
        }
        tags.put(key, value);
    }

    private void showPlaceholder() {
        // A color placeholder needs both a color and a URL; a color string that Color.parseColor
        // rejects is swallowed and the previous image stays.
        if (hasUrlAndColor()) {
            try {
                colorDrawable.setColor(Color.parseColor("#" + argbColor));
                setImageReal(colorDrawable);
            } catch (Exception e) {
                // do nothing
            }
        } else {
            if (defaultImageResId != 0) {
                setImageReal(defaultImageResId);
            } else {
                setImageReal(null);
            }
        }
    }

    /**
     * Calls the ImageView setters on super, so the overrides above, which would disable loading,
     * are bypassed; null clears the image and unknown types are ignored.
     */
    private void setImageReal(Object imgObj) {
        if (imgObj == null) {
            super.setImageBitmap(null);
            return;
        }
        if (imgObj instanceof Bitmap) {
            super.setImageBitmap((Bitmap) imgObj);
        } else if (imgObj instanceof Drawable) {
            super.setImageDrawable((Drawable) imgObj);
        } else if (imgObj instanceof Integer) {
            super.setImageResource((Integer) imgObj);
        } else if (imgObj instanceof Uri) {
            super.setImageURI((Uri) imgObj);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Forces a redraw whenever the view's drawable state changes.
        invalidate();
    }

    private void normalizeColor(String color) {
        if (color == null) {
            argbColor = null;
            return;
        }
        // Every "0x" and "#" is removed wherever it appears, then the length picks the expansion:
        // "12f" becomes "ff1122ff", "1234" becomes "11223344", "12345" becomes "ff012345", and 0
        // to 2 digits give transparent "00000000"; digits are not checked to be hex here.
        color = color.replace("0x", "").replace("#", "");
        switch (color.length()) {
        case 0:
        case 1:
        case 2:
            color = "00000000";
            break;
        case 3://12f
            StringBuilder builder = new StringBuilder("ff");
            for (int i = 0; i < 3; i++) {
                char c = color.charAt(i);
                builder.append(c).append(c);
            }
            color = builder.toString();
            break;
        case 4://1234
            builder = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                char c = color.charAt(i);
                builder.append(c).append(c);
            }
            color = builder.toString();
            break;
        case 5://12345
            color = "ff0" + color;
            break;
        case 6://rgb
            color = "ff" + color;
            break;
        case 7:
            color = "0" + color;
            break;
        case 8:// ARGB
            break;
        default:// > 8, unsupported
            // Null turns off the color placeholder, because hasUrlAndColor then fails.
            color = null;
            break;
        }
        this.argbColor = color;
    }

    /**
     * 用于异步加载服务器的图片
     * @param url    图片url
     * @param argbColor 对应的hex颜色，accept format: #AARRGGBB etc.
     * @param loader 图片加载器
     */
    public void setImageUrl(String url, String argbColor, ImageLoader loader) {
        // An invalid URL is only logged; the previous URL, color and loader stay in place.
        if (!ImageHelper.isValidUrl(url)) {
            Log.v("VNetworkImageView", "VNetworkImageView url is invalid:" + url);
            return;
        }
        imageUrl = url;
        normalizeColor(argbColor);
        imageLoader = loader;
        // This is the only place loading is re-enabled after the field default; loadImage may
        // still return early when the view has no size yet, and onLayout retries it.
        loadEnabled = true;
        laidOut = false;
        loadImage();
    }

    private boolean hasUrlAndColor() {
        return !TextUtils.isEmpty(argbColor) && !TextUtils.isEmpty(imageUrl);
    }

    private ImageListener imageListener = new ImageListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            if (errorImageResId != 0) {
                setImageReal(errorImageResId);
            }
        }

        @Override
        public void onResponse(ImageContainer response, boolean isImmediate) {
            // A response with no bitmap is ignored unless there is a default resource to show
            // instead.
            if (response.getBitmap() == null && defaultImageResId == 0) {
                return;
            }
            // Responses for an earlier URL are dropped, including those arriving after detach
            // blanked imageUrl.
            if (!imageUrl.equals(response.getRequestUrl())) {
                return;
            }
            // Once laid out, an immediate response re-enters with isImmediate false and so reaches
            // the same display steps below.
            if (isImmediate && laidOut) {
                onResponse(response, false);
                return;
            }
            // A recycled bitmap falls back to the default resource, or to an empty image.
            if (response.getBitmap() != null && !response.getBitmap().isRecycled()) {
                currentBitmap = response.getBitmap();
                setImageReal(currentBitmap);
            } else if (defaultImageResId != 0) {
                setImageReal(defaultImageResId);
            } else {
                setImageReal(null);
            }
        }
    };

    /**
     * Euclid's steps with 1 for a zero divisor: gcd(1080, 720) checks 1080 % 720 = 360, then
     * gcd(720, 360) returns 360 because 720 % 360 is 0; gcd(5, 0) returns 1.
     */
    public static int gcd(int m, int n) {
        return n == 0 ? 1 : m % n == 0 ? n : gcd(n, m % n);
    }

    @SuppressWarnings("unchecked")
    private void loadImage() {
        if (!loadEnabled) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        final boolean wrapContent = getLayoutParams() != null
                && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT
                && getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
        // Without a size, and without wrap_content on both axes, there is nothing to fit yet, so
        // loading waits for onLayout.
        if (width == 0 && height == 0 && !wrapContent) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
            showPlaceholder();
            return;
        }
        // 如果已经填充图片，则返回，不重复填充额外的bitmap
        if (imageContainer != null && imageContainer.getRequestUrl() != null) {
            // The same URL with the request still pending (no bitmap yet) or with a usable bitmap
            // shown means nothing to do; any other container is cancelled and the placeholder
            // shown before a new fetch.
            if (imageContainer.getRequestUrl().equals(imageUrl)
                    && (imageContainer.getBitmap() == null
                    || (currentBitmap != null && !currentBitmap.isRecycled()))) {
                return;
            } else {
                imageContainer.cancelRequest();
                showPlaceholder();
            }
        } else {
            showPlaceholder();
        }
        // A previous task still waiting out its delay is interrupted; with no delay this step is
        // skipped.
        if (fetching && delayLoadMillis > 0) {
            fetching = false;
            loadingThread.interrupt();
        }
        ImageHelper.execute(new AsyncTask<Object, Void, ImageContainer>() {

            // Captured when the task is created; both stages compare it with the current imageUrl
            // to drop work for a replaced URL.
            String requestUrl = imageUrl;

            @Override
            protected ImageContainer doInBackground(Object... params) {
                loadingThread = Thread.currentThread();
                fetching = true;
                // The wait runs on the background thread, so it does not block the UI.
                ImageHelper.sleep(delayLoadMillis);
                fetching = false;
                if (loadEnabled && requestUrl.equals(imageUrl)) {
                    return ImageLoaderHolder.getCacheImageContainer(imageLoader, imageUrl);
                } else {
                    return null;
                }
            }

            protected void onPostExecute(ImageContainer result) {
                if (!loadEnabled || !requestUrl.equals(imageUrl)) {
                    return;
                }
                if (result != null) {
                    // A container from the lookup is delivered as an immediate response, then kept
                    // so the next loadImage call can detect the duplicate.
                    imageListener.onResponse(result, true);
                    imageContainer = result;
                } else {
                    if (imageContainer != null) {
                        imageContainer.cancelRequest();
                        imageContainer = null;
                    }
                    ImageContainer container = null;
                    // Otherwise the old request is cancelled and imageLoader.get starts a new one
                    // whose callbacks reach imageListener.
                    container = imageLoader.get(requestUrl, imageListener);
                    imageContainer = container;
                }
            };
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // While a URL is loading without a placeholder color or resource and no bitmap is
            // shown yet, nothing is drawn. This avoids a stale frame.
            if (loadEnabled && !TextUtils.isEmpty(imageUrl) && !hasUrlAndColor()
                    && defaultImageResId == 0 && errorImageResId == 0
                    && (currentBitmap == null || currentBitmap.isRecycled())) {
                return;
            }
            // Any exception from drawing is swallowed, so the frame is left as is rather than
            // failing.
            super.onDraw(canvas);
        } catch (Exception ignore) {
            // IGNORE
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A load deferred for lack of size resumes here once layout gives the view its bounds.
        laidOut = true;
        loadImage();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (loadEnabled) {
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
        }
        // Loading stays off and the URL is blanked, so a background task or response still in
        // flight fails its URL check; setImageUrl must be called again after reattaching.
        loadEnabled = false;
        super.setImageBitmap(null);
        currentBitmap = null;
        imageUrl = "";
        super.onDetachedFromWindow();
    }

    public Bitmap getBitmapColor() {
        try {
            // Builds a bitmap at the view's size filled with the placeholder color; returns null
            // when there is no color and URL, the view has no size, or parsing fails.
            if (!hasUrlAndColor()) {
                return null;
            }
            String c = argbColor;
            int w = getWidth();
            int h = getHeight();
            if (w == 0 || h == 0) {
                return null;
            }
            switch (getScaleType()) {
            case FIT_START:
            case FIT_END:
            case FIT_CENTER:
                int dw = gcd(w, h);
                w /= dw;
                h /= dw;
                break;
            case CENTER_CROP:
            case CENTER:
            case CENTER_INSIDE:
            case FIT_XY:
            case MATRIX:
                break;
            }
            // The two-digit groups reach drawARGB by position: the first pair is alpha, then red,
            // green and blue, so "80ff0000" gives alpha 0x80 and red 0xff, a half-transparent red.
            int i = c.length();
            int a = Integer.parseInt(c.substring(i - 2, i), 16);
            int r = Integer.parseInt(c.substring(i - 4, i - 2), 16);
            int g = Integer.parseInt(c.substring(i - 6, i - 4), 16);
            int b = Integer.parseInt(c.substring(0, i - 6), 16);
            Bitmap bm = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            canvas.drawARGB(b, g, r, a);
            return bm;
        } catch (OutOfMemoryError e) {
            // An out-of-memory error while allocating asks for garbage collection and returns
            // null.
            System.gc();
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public void setOnLoadedListener(OnLoadedListener onLoadedListener) {

    }
}
