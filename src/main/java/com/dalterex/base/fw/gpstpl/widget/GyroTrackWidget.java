/*
 * Draws a gyro track as a polyline fitted into the view over a stretched background. The part up
 * to the current playback point is colored as driven and the rest as undriven, and a circle or a
 * rotated arrow marks that point. setDataSource takes the x/y arrays only when gyro data is valid
 * and GPS data is not. computeScale fits their bounding box into trackSize pixels around the view
 * center, and toScreenCoords applies that mapping while drawing. setRealTimeData moves
 * highlightIndex, which is where getCurPaths splits the track.
 */
package com.dalterex.base.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import app.gyro.GyroInfo;
import app.overlay.style.DirectionLineStyle;
import app.tpl.AbsTplDataSource;
import app.tpl.DefaultDataPresenter;
import app.share.StringUtils;

/**
 * gyro轨迹信息
 */
public class GyroTrackWidget extends AbsGpsWidget<DirectionLineStyle> {

    /**
     * Pixel length that the larger side of the track's bounding box is scaled to.
     */
    public int trackSize;
    public double trackCenterX;
    public double trackCenterY;
    public Bitmap backgroundBitmap;
    public Bitmap arrowBitmap;

    /**
     * Parallel track coordinates held by reference from the data source; yPositions must be at
     * least as long as xPositions.
     */
    public float[] xPositions, yPositions;
    public double scale;
    public Paint trackPaint;
    public Paint fillPaint;

    /**
     * Index of the last driven point; -1 draws no marker and makes nearly the whole track
     * undriven.
     */
    public int highlightIndex = -1;
    public int rotation;
    /**
     * Set when the source lacks gyro-only data, so that setRealTimeData ignores updates.
     */
    public boolean dataInvalid = false;
    public boolean useCircleMarker = true;
    public boolean styleReady;

    public GyroTrackWidget(Context context) {
        super(context);
    }

    public GyroTrackWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GyroTrackWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Splits the track at highlightIndex. The first point past it ends path0 and starts path1, so
     * the two lines join. Example: five points and highlightIndex 2 give path0 p0–p3 and path1
     * p3–p4; with -1, path0 is p0–p1 and path1 is p1–p4. Empty arrays give two nulls.
     */
    private Path[] getCurPaths() {
        Path path0 = null;
        Path path1 = null;
        float[] position = new float[2];
        for (int i = 0; i < xPositions.length; ++i) {
            // One array is reused for every point, because each coordinate is passed to the Path
            // as a float value.
            position = toScreenCoords(xPositions[i], yPositions[i], position);
            if (path0 == null) {
                path0 = new Path();
                path0.moveTo(position[0], position[1]);
                path0.lineTo(position[0], position[1]);
            } else if (i <= highlightIndex) {
                path0.lineTo(position[0], position[1]);
            } else if (path1 == null) {
                path0.lineTo(position[0], position[1]);
                path1 = new Path();
                path1.moveTo(position[0], position[1]);
                path1.lineTo(position[0], position[1]);
            } else {
                path1.lineTo(position[0], position[1]);
            }
        }
        return new Path[]{path0, path1};
    }

    @Override
    public void reset() {
        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(styleData.lineWidth);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        if (!StringUtils.isBlank(styleData.bgImage)) {
            backgroundBitmap = BitmapFactory.decodeFile(styleData.withBasePath(styleData.bgImage));
        }
        if (!StringUtils.isBlank(styleData.directImg)) {
            arrowBitmap = BitmapFactory.decodeFile(styleData.withBasePath(styleData.directImg));
        }
        styleReady = true;
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (backgroundBitmap != null) {
            Matrix matrix = new Matrix();
            // Stretches the background to the full view size, without keeping its aspect ratio.
            matrix.setScale((float) width / (float) backgroundBitmap.getWidth(), (float) height / (float) backgroundBitmap.getHeight());
            canvas.drawBitmap(backgroundBitmap, matrix, null);
        }
        Path[] paths = getCurPaths();
        if (paths[0] != null) {
            trackPaint.setColor(styleData.drivedColor);
            canvas.drawPath(paths[0], trackPaint);
        }
        if (paths[1] != null) {
            trackPaint.setColor(styleData.undrivedColor);
            canvas.drawPath(paths[1], trackPaint);
        }
        if (highlightIndex >= 0) {
            if (useCircleMarker) {
                float[] position = toScreenCoords(xPositions[highlightIndex], yPositions[highlightIndex], null);
                fillPaint.setColor(styleData.directColor);
                canvas.drawCircle(position[0], position[1], 14, fillPaint);
                fillPaint.setColor(styleData.pointColor);
                canvas.drawCircle(position[0], position[1], 9, fillPaint);
            } else {
                Matrix matrix = new Matrix();
                // Rotation is applied first, about the bitmap center, and the translation then
                // puts that center on the point.
                matrix.preRotate(rotation, arrowBitmap.getWidth() / 2, arrowBitmap.getHeight() / 2);
                float[] position = toScreenCoords(xPositions[highlightIndex], yPositions[highlightIndex], null);
                matrix.postTranslate(position[0] - arrowBitmap.getWidth() / 2, position[1] - arrowBitmap.getHeight() / 2);
                canvas.drawBitmap(arrowBitmap, matrix, fillPaint);
            }
        }
    }

    public final float[] toScreenCoords(float x, float y, float[] dest) {
        if (dest == null) {
            dest = new float[2];
        }
        // Example: x=5, trackCenterX=3, scale=2 and centerX=100 give 104.
        dest[0] = (float) ((x - trackCenterX) * scale + (double) centerX);
        dest[1] = (float) ((y - trackCenterY) * scale + (double) centerY);
        return dest;
    }

    public final void recycleBitmaps() {
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        if (arrowBitmap != null) {
            arrowBitmap.recycle();
            arrowBitmap = null;
        }
    }

    /**
     * Uses the bounding box's larger side so that one scale keeps the aspect ratio. Example: x in
     * [0,10], y in [0,4] and trackSize 180 give scale 18 and center (5,2). If all points coincide,
     * max is 0 and the double division gives Infinity, or NaN when trackSize is 0.
     */
    public final void computeScale(float[] xArray, float[] yArray) {
        if (xArray != null && yArray != null) {
            double minX = 0, maxX = 0, minY = 0, maxY = 0;
            for (int i = 0; i < xArray.length; ++i) {
                if (i == 0) {
                    minX = maxX = xArray[i];
                    minY = maxY = yArray[i];
                } else {
                    minX = Math.min(minX, xArray[i]);
                    maxX = Math.max(maxX, xArray[i]);
                    minY = Math.min(minY, yArray[i]);
                    maxY = Math.max(maxY, yArray[i]);
                }
            }
            double max = Math.max(maxX - minX, maxY - minY);
            scale = trackSize / max;
            trackCenterX = (minX + maxX) / 2.0;
            trackCenterY = (minY + maxY) / 2.0;
            postInvalidate();
        }
    }

    public void setHighlightIndex(int index) {
        // An index set before any track exists is ignored. postInvalidate schedules the redraw.
        if (xPositions != null) {
            highlightIndex = index;
            postInvalidate();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmaps();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // r·√2 is the side of a square inscribed in a circle of radius r, and the track fills 90%
        // of it. Example: radius 100 gives 127.
        trackSize = (int) (Math.sqrt(2 * radius * radius) * 0.9f);
        computeScale(xPositions, yPositions);
        setHighlightIndex(highlightIndex);
        setRotation(-90.0f);
    }

    @Override
    public void setDataSource(AbsTplDataSource dataSource) {
        // The track is used only for gyro-only sessions; in any other case the widget marks its
        // data invalid.
        if (dataSource.gyroValid && !dataSource.gpsValid) {
            GyroInfo gyro = dataSource.arTrack;
            xPositions = gyro.axisX;
            yPositions = gyro.axisY;
            trackSize = (int) (Math.sqrt(2 * radius * radius) * 0.9f);
            computeScale(xPositions, yPositions);
            dataInvalid = false;
            return;
        }
        dataInvalid = true;
        dataChanged = false;
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter presenter) {
        // The presenter's currentArIndex is used directly as an index into the position arrays.
        if (presenter.arUpdated && !dataInvalid) {
            dataChanged = true;
            setHighlightIndex(presenter.currentArIndex);
        } else {
            dataChanged = false;
        }
    }
}
