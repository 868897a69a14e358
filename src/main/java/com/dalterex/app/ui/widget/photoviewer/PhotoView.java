package com.dalterex.app.ui.widget.photoviewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalterex.app.ui.widget.player.PlayerControllerGestureLayout;

/**
 * An image view for one photo that can be pinched to zoom (up to four times the fitted size) and
 * dragged while zoomed. The photo first fits the view, enlarged at most maxInitialScale times.
 * The scale listener gets the zoom relative to the fitted size: 0 on begin, 1 on update, 2 on end.
 */
public class PhotoView extends AppCompatImageView {
    public static final float MAX_ZOOM = 4f;

    public final Matrix matrix = new Matrix();
    public Bitmap photo;
    /**
     * Path or url of the photo shown, so a page does not load it twice.
     */
    public String loadedPath;
    public float maxInitialScale = 1f;
    public float baseScale = 1f;
    public float zoom = 1f;
    public boolean zoomEnabled = true;
    public PlayerControllerGestureLayout.ScaleListener scaleListener;
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector dragDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                notifyScale(detector, 0);
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                float factor = target / zoom;
                zoom = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                notifyScale(detector, 1);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                notifyScale(detector, 2);
            }
        });
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoom <= 1f) {
                    return false;
                }
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void notifyScale(ScaleGestureDetector detector, int state) {
        if (scaleListener != null) {
            scaleListener.onScaleUpdate(detector, state, zoom, zoom <= 1f);
        }
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
        setImageBitmap(photo);
        reset();
    }

    /**
     * Drops the photo; the caller recycles the bitmap.
     */
    public void release() {
        photo = null;
        setImageDrawable(null);
    }

    public void setMaxInitialScale(float maxInitialScale) {
        this.maxInitialScale = maxInitialScale;
        reset();
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public void setOnScaleListener(PlayerControllerGestureLayout.ScaleListener listener) {
        this.scaleListener = listener;
    }

    /**
     * Back to the fitted, centred photo.
     */
    public void reset() {
        Drawable d = getDrawable();
        zoom = 1f;
        matrix.reset();
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            setImageMatrix(matrix);
            return;
        }
        float fit = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        // A small photo is enlarged to fit the view only up to maxInitialScale.
        baseScale = maxInitialScale > 0 ? Math.min(fit, maxInitialScale) : fit;
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * baseScale) / 2f,
                (getHeight() - d.getIntrinsicHeight() * baseScale) / 2f);
        setImageMatrix(matrix);
    }

    public RectF getPhotoRect() {
        Drawable d = getDrawable();
        RectF rect = new RectF(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /**
     * True when the photo's left edge is inside the view, so a drag to the right may turn the
     * page.
     */
    public boolean isLeftEdgeReached(float x, float y) {
        return getPhotoRect().left >= -1f;
    }

    public boolean isRightEdgeReached(float x, float y) {
        return getPhotoRect().right <= getWidth() + 1f;
    }

    /**
     * Keeps the zoomed photo covering the view where it is larger than the view, and centred
     * where it is smaller.
     */
    public void applyMatrix() {
        RectF rect = getPhotoRect();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        dragDetector.onTouchEvent(event);
        return true;
    }
}
