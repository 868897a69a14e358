package com.dalterex.app.ui.widget.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.crop.CropEdge;
import app.crop.HandleType;
import app.geometry.CropHandles;

/**
 * Picture with a crop window that is dragged by its corners, edges or middle (ImageEditActivity's
 * crop mode). The window edges are the shared CropEdge positions, in view pixels, kept inside the
 * shown picture; getCroppedImage cuts the same part out of the bitmap.
 * Guidelines: 0 never, 1 while dragging, 2 always.
 */
public class CropImageView extends AppCompatImageView {

    private static final float TOUCH_RADIUS_DP = 24f;
    private static final float SNAP_RADIUS_DP = 3f;

    private Bitmap bitmap;
    private final RectF imageRect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PointF touchOffset = new PointF();
    private final float touchRadius;
    private final float snapRadius;

    private int guidelines = 1;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private HandleType pressedHandle;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = TOUCH_RADIUS_DP * density;
        snapRadius = SNAP_RADIUS_DP * density;
        setScaleType(ScaleType.FIT_CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setStrokeWidth(density);
        guidelinePaint.setColor(0xAAFFFFFF);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(4 * density);
        cornerPaint.setColor(Color.WHITE);
        shadePaint.setColor(0xB0000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        requestLayout();
        post(this::resetCropWindow);
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        resetCropWindow();
    }

    public void setAspectRatio(int x, int y) {
        if (x <= 0 || y <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        aspectRatioX = x;
        aspectRatioY = y;
        if (fixedAspectRatio) {
            resetCropWindow();
        }
    }

    /**
     * The part of the bitmap under the crop window, at the bitmap's own resolution.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        float scaleX = bitmap.getWidth() / imageRect.width();
        float scaleY = bitmap.getHeight() / imageRect.height();
        int x = clamp(Math.round((CropEdge.LEFT.getPosition() - imageRect.left) * scaleX), 0, bitmap.getWidth() - 1);
        int y = clamp(Math.round((CropEdge.TOP.getPosition() - imageRect.top) * scaleY), 0, bitmap.getHeight() - 1);
        int width = clamp(Math.round(CropEdge.getWidth() * scaleX), 1, bitmap.getWidth() - x);
        int height = clamp(Math.round(CropEdge.getHeight() * scaleY), 1, bitmap.getHeight() - y);
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            resetCropWindow();
        }
    }

    /**
     * Window over the whole picture, or the largest centred window of the fixed ratio.
     */
    private void resetCropWindow() {
        if (!updateImageRect()) {
            return;
        }
        float left = imageRect.left;
        float top = imageRect.top;
        float right = imageRect.right;
        float bottom = imageRect.bottom;
        if (fixedAspectRatio) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            if (imageRect.width() / imageRect.height() > ratio) {
                float width = imageRect.height() * ratio;
                left = imageRect.centerX() - width / 2;
                right = left + width;
            } else {
                float height = imageRect.width() / ratio;
                top = imageRect.centerY() - height / 2;
                bottom = top + height;
            }
        }
        CropEdge.LEFT.setPosition(left);
        CropEdge.TOP.setPosition(top);
        CropEdge.RIGHT.setPosition(right);
        CropEdge.BOTTOM.setPosition(bottom);
        invalidate();
    }

    private boolean updateImageRect() {
        if (bitmap == null || getDrawable() == null) {
            imageRect.setEmpty();
            return false;
        }
        Matrix matrix = getImageMatrix();
        imageRect.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        matrix.mapRect(imageRect);
        imageRect.offset(getPaddingLeft(), getPaddingTop());
        imageRect.intersect(0, 0, getWidth(), getHeight());
        return !imageRect.isEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        float l = CropEdge.LEFT.getPosition();
        float t = CropEdge.TOP.getPosition();
        float r = CropEdge.RIGHT.getPosition();
        float b = CropEdge.BOTTOM.getPosition();

        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, t, shadePaint);
        canvas.drawRect(imageRect.left, b, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, t, l, b, shadePaint);
        canvas.drawRect(r, t, imageRect.right, b, shadePaint);

        if (guidelines == 2 || (guidelines == 1 && pressedHandle != null)) {
            float w = (r - l) / 3;
            float h = (b - t) / 3;
            canvas.drawLine(l + w, t, l + w, b, guidelinePaint);
            canvas.drawLine(l + 2 * w, t, l + 2 * w, b, guidelinePaint);
            canvas.drawLine(l, t + h, r, t + h, guidelinePaint);
            canvas.drawLine(l, t + 2 * h, r, t + 2 * h, guidelinePaint);
        }
        canvas.drawRect(l, t, r, b, borderPaint);

        float c = touchRadius / 2;
        canvas.drawLine(l, t, l + c, t, cornerPaint);
        canvas.drawLine(l, t, l, t + c, cornerPaint);
        canvas.drawLine(r, t, r - c, t, cornerPaint);
        canvas.drawLine(r, t, r, t + c, cornerPaint);
        canvas.drawLine(l, b, l + c, b, cornerPaint);
        canvas.drawLine(l, b, l, b - c, cornerPaint);
        canvas.drawLine(r, b, r - c, b, cornerPaint);
        canvas.drawLine(r, b, r, b - c, cornerPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || bitmap == null || imageRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float l = CropEdge.LEFT.getPosition();
                float t = CropEdge.TOP.getPosition();
                float r = CropEdge.RIGHT.getPosition();
                float b = CropEdge.BOTTOM.getPosition();
                pressedHandle = CropHandles.hitTestHandle(x, y, l, t, r, b, touchRadius);
                if (pressedHandle == null) {
                    return false;
                }
                CropHandles.computeHandleDelta(pressedHandle, x, y, l, t, r, b, touchOffset);
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedHandle == null) {
                    return false;
                }
                moveHandle(x + touchOffset.x, y + touchOffset.y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedHandle == null) {
                    return false;
                }
                pressedHandle = null;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
            default:
                return pressedHandle != null;
        }
    }

    private void moveHandle(float x, float y) {
        if (pressedHandle == HandleType.CENTER) {
            moveWindow(x, y);
            return;
        }
        float[] before = {CropEdge.LEFT.getPosition(), CropEdge.TOP.getPosition(),
                CropEdge.RIGHT.getPosition(), CropEdge.BOTTOM.getPosition()};
        CropEdge vertical = null;
        CropEdge horizontal = null;
        switch (pressedHandle) {
            case TOP_LEFT: vertical = CropEdge.LEFT; horizontal = CropEdge.TOP; break;
            case TOP_RIGHT: vertical = CropEdge.RIGHT; horizontal = CropEdge.TOP; break;
            case BOTTOM_LEFT: vertical = CropEdge.LEFT; horizontal = CropEdge.BOTTOM; break;
            case BOTTOM_RIGHT: vertical = CropEdge.RIGHT; horizontal = CropEdge.BOTTOM; break;
            case LEFT: vertical = CropEdge.LEFT; break;
            case RIGHT: vertical = CropEdge.RIGHT; break;
            case TOP: horizontal = CropEdge.TOP; break;
            case BOTTOM: horizontal = CropEdge.BOTTOM; break;
            default: break;
        }
        if (!fixedAspectRatio) {
            if (vertical != null) {
                vertical.clampAgainst(x, y, imageRect, snapRadius, 1f);
            }
            if (horizontal != null) {
                horizontal.clampAgainst(x, y, imageRect, snapRadius, 1f);
            }
            return;
        }
        // With a fixed ratio the dragged side is moved and the side next to it follows.
        float ratio = (float) aspectRatioX / aspectRatioY;
        if (vertical != null) {
            vertical.clampAgainst(x, y, imageRect, snapRadius, 1f);
            (horizontal != null ? horizontal : CropEdge.BOTTOM).updateFromRatio(ratio);
        } else {
            horizontal.clampAgainst(x, y, imageRect, snapRadius, 1f);
            CropEdge.RIGHT.updateFromRatio(ratio);
        }
        float l = CropEdge.LEFT.getPosition();
        float t = CropEdge.TOP.getPosition();
        float r = CropEdge.RIGHT.getPosition();
        float b = CropEdge.BOTTOM.getPosition();
        if (CropEdge.LEFT.isOutOfBounds(t, l, b, r, imageRect)
                || r - l < CropEdge.MIN_CROP_LENGTH_PX || b - t < CropEdge.MIN_CROP_LENGTH_PX) {
            CropEdge.LEFT.setPosition(before[0]);
            CropEdge.TOP.setPosition(before[1]);
            CropEdge.RIGHT.setPosition(before[2]);
            CropEdge.BOTTOM.setPosition(before[3]);
        }
    }

    /**
     * Moves the whole window so its centre follows the finger, stopped at the picture's sides.
     */
    private void moveWindow(float centerX, float centerY) {
        float width = CropEdge.getWidth();
        float height = CropEdge.getHeight();
        float left = Math.max(imageRect.left, Math.min(centerX - width / 2, imageRect.right - width));
        float top = Math.max(imageRect.top, Math.min(centerY - height / 2, imageRect.bottom - height));
        CropEdge.LEFT.setPosition(left);
        CropEdge.TOP.setPosition(top);
        CropEdge.RIGHT.setPosition(left + width);
        CropEdge.BOTTOM.setPosition(top + height);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
