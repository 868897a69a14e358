/*
 * Draws an icon that fills up with a second image behind a moving wave. On each frame, onDraw
 * paints the plain icon. It then paints the preview image in an offscreen layer and uses DST_OUT
 * to erase every part of it that lies above the wave curve built by createWaveMask. Two looping
 * animators feed waveOffset and riseOffset, which move that curve sideways and upward, and each
 * update redraws the view. The animators start on the first draw and are cancelled and cleared on
 * detach.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dalterex.app.R;

public class LoadingView extends View {

    public Paint paint;

    public Path wavePath = new Path();
    public int waveOffset;
    public int riseOffset;

    public int waveWidth;
    public int halfWaveWidth;
    public int waveAmplitude;

    public ValueAnimator horizontalAnimator;
    public ValueAnimator verticalAnimator;

    public final Bitmap createWaveMask() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        wavePath.reset();
        // The curve starts 2.5 wave widths left of the view and shifts right by waveOffset. For
        // example, with waveWidth 64 it starts at x = -160 + waveOffset, and at the largest offset
        // of 160 it starts at x = 0, so the left edge stays covered. The baseline moves up from y
        // = waveWidth toward y = -waveAmplitude as riseOffset grows.
        wavePath.moveTo(-waveWidth * 2 - halfWaveWidth + waveOffset, getWaveWidth() - riseOffset);

        // Each of the six segments is waveWidth wide and bows the opposite way to the one before.
        // A control point of ±waveAmplitude puts each crest waveAmplitude/2 from the baseline. The
        // curve ends six widths past its start, at x = 224 + waveOffset in the example.
        wavePath.rQuadTo(halfWaveWidth, -waveAmplitude, waveWidth, 0);
        wavePath.rQuadTo(halfWaveWidth, waveAmplitude, waveWidth, 0);
        wavePath.rQuadTo(halfWaveWidth, -waveAmplitude, waveWidth, 0);
        wavePath.rQuadTo(halfWaveWidth, waveAmplitude, waveWidth, 0);
        wavePath.rQuadTo(halfWaveWidth, -waveAmplitude, waveWidth, 0);
        wavePath.rQuadTo(halfWaveWidth, waveAmplitude, waveWidth, 0);

        // Closing along the top edge makes the filled region everything above the curve, drawn
        // opaque by the default paint; that is the part DST_OUT erases from the preview.
        wavePath.lineTo(getWidth(), 0);
        wavePath.lineTo(0, 0);
        wavePath.close();
        canvas.drawPath(wavePath, paint);
        return bitmap;
    }

    public final Bitmap createPreviewBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The image is copied at 0,0 into a view-sized bitmap, so any part larger than the view is
        // cut off.
        Bitmap preBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tab_img_camera_pre);
        canvas.drawBitmap(preBitmap, 0, 0, paint);
        return bitmap;
    }

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        waveWidth = getWaveWidth();
        waveAmplitude = getWaveAmplitude();
        // halfWaveWidth is the x distance to each segment's control point.
        halfWaveWidth = waveWidth / 2;
    }


    public final int getWaveWidth() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.dp_32);
    }

    public final int getWaveAmplitude() {
        return getContext().getResources().getDimensionPixelSize(R.dimen.dp_8);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int waveAmplitude = getWaveAmplitude();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tab_img_camera);
        // The icon, preview and mask are all inset by waveAmplitude on both axes, so they line up
        // and the icon shows wherever the preview is erased.
        canvas.drawBitmap(bitmap, waveAmplitude, waveAmplitude, null);
        // The layer keeps DST_OUT away from the icon already on the canvas: only the preview
        // inside the layer is cut, and restoreToCount then composites it on top.
        int layer = canvas.saveLayer(waveAmplitude, waveAmplitude, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        Bitmap previewBitmap = createPreviewBitmap();
        canvas.drawBitmap(previewBitmap, waveAmplitude, waveAmplitude, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        Bitmap waveBitmap = createWaveMask();
        canvas.drawBitmap(waveBitmap, waveAmplitude, waveAmplitude, paint);
        // The same paint is the layer paint on the next frame, so its xfermode must be cleared
        // before then.
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
        // Animators start on the first draw after attaching; horizontalAnimator stays non-null until
        // the view is detached, so they are never started twice.
        if (horizontalAnimator == null) {
            startHorizontalAnimation();
            startVerticalAnimation();
        }
    }

    public void startHorizontalAnimation() {
        // The range ends at 2.5 wave widths, which brings the path start from x = -2.5W to x = 0.
        // Each 2500 ms loop restarts from 0.
        horizontalAnimator = ValueAnimator.ofInt(0, waveWidth * 5 / 2);
        horizontalAnimator.setDuration(2500);
        horizontalAnimator.setRepeatCount(ValueAnimator.INFINITE);
        horizontalAnimator.setInterpolator(new LinearInterpolator());
        horizontalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveOffset = (Integer) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        horizontalAnimator.start();
    }


    public void startVerticalAnimation() {
        // Over each 2500 ms loop the baseline climbs by waveWidth + waveAmplitude, from y =
        // waveWidth to y = -waveAmplitude, then jumps back down.
        verticalAnimator = ValueAnimator.ofInt(0, getWaveWidth() + waveAmplitude);
        verticalAnimator.setDuration(2500);
        verticalAnimator.setRepeatCount(ValueAnimator.INFINITE);
        verticalAnimator.setInterpolator(new LinearInterpolator());
        verticalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                riseOffset = (Integer) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        verticalAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (horizontalAnimator != null) {
            horizontalAnimator.cancel();
            horizontalAnimator = null;
        }
        if (verticalAnimator != null) {
            verticalAnimator.cancel();
            verticalAnimator = null;
        }
    }

}
