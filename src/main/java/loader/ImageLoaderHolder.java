package loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.Volley;

/**
 * The shared volley image loader of the network image views and its memory cache.
 */
public class ImageLoaderHolder {

    public static ImageLoader imageLoader;

    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private static final ImageLoader.ImageCache IMAGE_CACHE = new ImageLoader.ImageCache() {
        @Override
        public Bitmap getBitmap(String url) {
            return CACHE.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            CACHE.put(url, bitmap);
        }
    };

    public static synchronized void init(Context context) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(Volley.newRequestQueue(context.getApplicationContext()), IMAGE_CACHE);
        }
    }

    /**
     * The cached image of url as ImageLoader.get(url, listener) would find it, or null; safe off the main
     * thread. Only the shared loader's cache is known here.
     */
    public static ImageContainer getCacheImageContainer(ImageLoader loader, String url) {
        if (loader == null || loader != imageLoader) return null;
        // volley's cache key for get(url, listener): no size limit, CENTER_INSIDE
        String key = "#W0#H0#S" + ImageView.ScaleType.CENTER_INSIDE.ordinal() + url;
        Bitmap bitmap = CACHE.get(key);
        return bitmap == null ? null : loader.new ImageContainer(bitmap, url, key, null);
    }
}
