/*
 * Draws a GPS track scaled into the view's circle, with a direction pointer at the current
 * position and a heading caption along the top. In replay, setDataSource hands a record list to
 * setTrack, which fixes the projection centre and scale. drawContent then splits the line at
 * currentPoint into a driven path and a not-yet-driven path. When the data source has no records
 * the widget switches to live mode: setPosition appends each fix to a capped list under lock, and
 * getRtPath refits the whole list on each frame. setPosition also derives the heading and caption
 * from each record, and onLayout sizes the track and reapplies both the track and the position.
 */
package com.dalterex.base.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.base.R;

import app.tpl.AbsTplDataSource;

import app.share.StringUtils;

import app.geo2.GnrmcRecord;

import app.tpl.DefaultDataPresenter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import app.overlay.style.LineStyle;

public class TrackWidget extends AbsGpsWidget<LineStyle> {

    public Paint trackPaint;
    public Paint fillPaint;
    public TextPaint textPaint;

    public float currentX;
    public float currentY;
    /**
     * Baseline y of the direction caption, set by reset to 1.5 times the font height so the text
     * sits below the top edge.
     */
    public float textOffset = 0;

    /**
     * Pixel span given to the larger of the longitude and latitude ranges. onLayout sets it to 0.9
     * of the side of the square inscribed in the circle; for radius 100 that is 141.4 * 0.9, cut
     * to 127.
     */
    public int trackSize;

    public String directionText = "0°";

    /**
     * Replay replaces this with a copy in setTrack; live mode appends to it under lock.
     */
    public List<GnrmcRecord> points = new ArrayList<>();
    public Bitmap backgroundBitmap;
    public Bitmap pointerBitmap;

    /**
     * centerLng, centerLat and pixelScale come from setTrack and drive projectPoint; in live mode
     * getRtPath overwrites pixelScale with its own value.
     */
    public double centerLng;
    public double centerLat;
    public double pixelScale;
    /**
     * Degrees of pointer rotation, set by updateDirectionText.
     */
    public int heading;

    public boolean liveMode = false;

    public GnrmcRecord currentPoint;
    public double pointDistanceThreshold = 0.015;
    /**
     * Live mode keeps at most this many points and drops the oldest first.
     */
    public int maxPoints = 90;
    /**
     * Guards points in live mode between the append in setPosition and the read in getRtPath.
     */
    public Object lock = new Object();

    public TrackWidget(Context context) {
        super(context);
    }

    public TrackWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns {driven, not driven}. Valid points up to and including currentPoint go into the
     * first path and points from currentPoint on go into the second, so both share the split
     * point; with A, B, C, D and currentPoint C the result is A-B-C and C-D. If currentPoint is
     * never met, the second path stays null, and with no valid point both do. The array called
     * colors holds the projected x and y.
     */
    private Path[] getPaths() {
        float[] colors = new float[2];
        boolean isLatterPart = false;
        // draw the drived part
        Path lastPath = null;
        Path currentPath = null;
        for (GnrmcRecord point : points) {
            if (!point.latLng.isValid()) {
                // An invalid point that equals currentPoint still sets the flag, so the split
                // moves to the next valid point.
                isLatterPart = isLatterPart || point.equals(currentPoint);
                continue;
            }
            colors = projectPoint(point.latLng, colors);
            if (lastPath == null) {
                lastPath = new Path();
                lastPath.moveTo(colors[0], colors[1]);
                lastPath.lineTo(colors[0], colors[1]);
            }

            if (!isLatterPart) {
                // Once set, the flag stays set for the rest of the walk.
                isLatterPart = point.equals(currentPoint);
            }
            if (!isLatterPart) {
                lastPath.lineTo(colors[0], colors[1]);
                continue;
            } else if (currentPath == null) {
                // the color split point is here
                lastPath.lineTo(colors[0], colors[1]);
                // create current path from the color split point
                currentPath = new Path();
                currentPath.moveTo(colors[0], colors[1]);
                currentPath.lineTo(colors[0], colors[1]);
                continue;
            }
            currentPath.lineTo(colors[0], colors[1]);
        }
        return new Path[]{lastPath, currentPath};
    }

    /**
     * Refits all valid points on every call, centring them on their bounding box, and leaves
     * currentX and currentY at the last valid point for the pointer; returns null when no point is
     * valid.
     */
    private Path getRtPath() {
        Path lastPath = null;
        float[] colors = new float[2];
        synchronized (lock) {
            double minLng = 0, maxLng = 0, minLat = 0, maxLat = 0;
            boolean first = true;
            for (GnrmcRecord point : points) {
                if (!point.latLng.isValid()) {
                    continue;
                }
                if (first) {
                    minLng = maxLng = point.latLng.longitude;
                    minLat = maxLat = point.latLng.latitude;
                    first = false;
                } else {
                    minLng = Math.min(minLng, point.latLng.longitude);
                    maxLng = Math.max(maxLng, point.latLng.longitude);
                    minLat = Math.min(minLat, point.latLng.latitude);
                    maxLat = Math.max(maxLat, point.latLng.latitude);
                }
            }
            // The larger span sets a square scale so the aspect ratio is kept. With one point, or
            // all points equal, the range is 0 and the scale is 0, so they land on the centre.
            double range = Math.max(maxLng - minLng, maxLat - minLat);
            // Half the pointer width is taken off the span: trackSize 127, a 40 px wide pointer
            // and a 0.01 degree range give (127 - 20) / 0.01 = 10700 px per degree.
            final int xOff = pointerBitmap == null ? 0 : pointerBitmap.getWidth() / 2;
            pixelScale = range > 0 ? (trackSize - xOff) / range : 0;
            // centerLatx holds the longitude midpoint and centerLath the latitude midpoint; they
            // go to projectPointAround in place of the centerLng and centerLat fields, which live
            // mode leaves unchanged.
            double centerLatx = (maxLng + minLng) / 2;
            double centerLath = (maxLat + minLat) / 2;
            for (GnrmcRecord point : points) {
                if (!point.latLng.isValid()) {
                    continue;
                }
                colors = projectPointAround(point.latLng, centerLatx, centerLath, colors, pixelScale);
                if (lastPath == null) {
                    lastPath = new Path();
                    lastPath.moveTo(colors[0], colors[1]);
                }
                lastPath.lineTo(colors[0], colors[1]);
                currentX = colors[0];
                currentY = colors[1];
            }
        }
        return lastPath;
    }

    /**
     * Replaces the track points and recomputes the projection centre and scale.
     */
    private void setTrack(List<GnrmcRecord> data) {
        // Fewer than two records leave the previous points, centre and scale as they were.
        if (data == null || data.size() < 2) {
            return;
        }
        // The copy keeps later changes to the caller's list out of points.
        points = new ArrayList<GnrmcRecord>(data);
        double minLng = 0, maxLng = 0, minLat = 0, maxLat = 0;
        boolean first = true;
        for (GnrmcRecord point : points) {
            if (!point.latLng.isValid()) {
                continue;
            }
            if (first) {
                minLng = maxLng = point.latLng.longitude;
                minLat = maxLat = point.latLng.latitude;
                first = false;
            } else {
                minLng = Math.min(minLng, point.latLng.longitude);
                maxLng = Math.max(maxLng, point.latLng.longitude);
                minLat = Math.min(minLat, point.latLng.latitude);
                maxLat = Math.max(maxLat, point.latLng.latitude);
            }
        }
        double range = Math.max(maxLng - minLng, maxLat - minLat);
        centerLng = (maxLng + minLng) / 2;
        centerLat = (maxLat + minLat) / 2;
        // Uses trackSize, which is 0 before the first onLayout; onLayout calls setTrack again with
        // the new size.
        pixelScale = range > 0 ? trackSize / range : 0;
        postInvalidate();
    }

    @Override
    public void reset() {
        trackPaint = new Paint();
        fillPaint = new Paint();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        trackPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setStyle(Paint.Style.FILL);
        trackPaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(styleData.fontSize);
        textPaint.setColor(styleData.textColor);
        trackPaint.setStrokeWidth(styleData.lineWidth);
        if(!StringUtils.isBlank(styleData.bgImage)){
           backgroundBitmap = BitmapFactory.decodeFile(styleData.withBasePath(styleData.bgImage));
        }
        if(!StringUtils.isBlank(styleData.directImage)){
            pointerBitmap = BitmapFactory.decodeFile(styleData.withBasePath(styleData.directImage));
        }
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Font height is bottom minus top, so a 20 px height puts the caption baseline at y = 30.
        textOffset = (float) ((fontMetrics.bottom - fontMetrics.top) * 1.5);
        initialized = true;
    }


    @Override
    public void drawContent(Canvas canvas) {
        if(backgroundBitmap != null) {
            final Matrix matrix = new Matrix();
            // Stretched to the view's width and height separately, so the image's aspect ratio is
            // not kept.
            matrix.setScale((float)width/backgroundBitmap.getWidth(), (float)height/backgroundBitmap.getHeight());
            canvas.drawBitmap(backgroundBitmap, matrix, fillPaint);
        }
        if (liveMode) {
            trackPaint.setColor(styleData.drivedColor);
            // Live mode draws a single path in drivedColor; getRtPath also refreshes currentX and
            // currentY, which the pointer below needs.
            Path rtPath = getRtPath();
            if (rtPath != null) {
                canvas.drawPath(rtPath, trackPaint);
            }
        } else {
            Path[] paths = getPaths();
            if (paths[0] != null) {
                // draw the drived part
                trackPaint.setColor(styleData.drivedColor);
                canvas.drawPath(paths[0], trackPaint);
            }
            if (paths[1] != null) {
                // draw the part not yet driven
                trackPaint.setColor(styleData.undrivedColor);
                canvas.drawPath(paths[1], trackPaint);
            }
        }

        if (pointerBitmap != null) {
            Matrix matrix = new Matrix();
            // Rotation about the bitmap's own centre comes first, then the translation puts that
            // centre on the position, so the arrow turns in place.
            matrix.preRotate(heading, pointerBitmap.getWidth()/2, pointerBitmap.getHeight()/2);
            if (liveMode) {
                matrix.postTranslate(currentX - pointerBitmap.getWidth()/2, currentY - pointerBitmap.getHeight()/2);
            } else if (currentPoint != null) {
                float[] colors = new float[2];
                // Replay projects currentPoint with the fixed centre and scale from setTrack, the
                // same mapping getPaths uses.
                colors = projectPoint(currentPoint.latLng, colors);
                matrix.postTranslate(colors[0] - pointerBitmap.getWidth()/2, colors[1] - pointerBitmap.getHeight()/2);
            } else {
                // With no current point the pointer sits at the view centre.
                matrix.postTranslate(centerX - pointerBitmap.getWidth()/2, centerY - pointerBitmap.getHeight()/2);
            }
            canvas.drawBitmap(pointerBitmap, matrix, fillPaint);
        }
        canvas.drawText(directionText, centerX, textOffset, textPaint);
    }

    /**
     * Linear mapping from degrees to pixels about centerLng and centerLat; the latitude is
     * subtracted from the centre because screen y grows downward. With pixelScale 1000, a point
     * 0.01 east and 0.01 north of the centre lands 10 px right of and 10 px above (centerX,
     * centerY). A null or short output array is replaced with a new one.
     */
    public final float[] projectPoint(VLatlng point, float[] output) {
        if (output == null || output.length < 2) {
            output = new float[2];
        }
        output[0] = (float) ((point.longitude - centerLng) * pixelScale + centerX);
        output[1] = (float) ((centerLat - point.latitude) * pixelScale + centerY);
        return output;
    }

    /**
     * Same mapping with the centre and scale passed in; output is written without a check, so it
     * must have at least two slots.
     */
    public final float[] projectPointAround(VLatlng point, double centerLng, double centerLat, float[] output, double pixelScale) {
        output[0] = (float) ((point.longitude - centerLng) * pixelScale + centerX);
        output[1] = (float) ((centerLat - point.latitude) * pixelScale + centerY);
        return output;
    }


    /**
     * Exact 0, 90, 180 and 270 pick the four "front" strings, and the ranges between them pick the
     * quadrant strings. For example, 45 gives sport_direc_east_north, 360 wraps to 0, and values
     * of 0 or below fall to sport_direc_north_front. direc is passed to MessageFormat as argument
     * 0.
     */
    public final void updateDirectionText(int direc) {
        direc = direc % 360;
        heading = direc;
        if (direc > 270) {
            directionText = MessageFormat.format(context.getString(R.string.sport_direc_west_north), direc);
        } else if (direc == 270) {
            directionText = MessageFormat.format(context.getString(R.string.sport_direc_west_front), direc);
        } else if (direc > 180) {
            directionText = MessageFormat.format(context.getString(R.string.sport_direc_west_south), direc);
        } else if (direc == 180) {
            directionText = MessageFormat.format(context.getString(R.string.sport_direc_south_front), direc);
        } else if (direc > 90) {
            directionText = MessageFormat.format(context.getString(R.string.sport_direc_east_south), direc);
        } else if (direc == 90) {
            directionText = MessageFormat.format(context.getString(R.string.sport_direc_east_front), direc);
        } else if (direc > 0) {
            directionText = MessageFormat.format(context.getString(R.string.sport_direc_east_north), direc);
        } else {
            directionText = MessageFormat.format(context.getString(R.string.sport_direc_north_front), direc);
        }
    }

    public final void recycleBitmaps() {
        // Fields are nulled after recycle so drawContent's null checks skip the freed bitmaps;
        // only a later reset decodes them again.
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        if (pointerBitmap != null) {
            pointerBitmap.recycle();
            pointerBitmap = null;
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
        // setTrack and setPosition run again after this, so the scale follows the new size and the
        // pointer and caption are refreshed.
        trackSize = (int) (Math.sqrt(2 * radius * radius) * 0.9f);
        setTrack(points);
        setPosition(currentPoint);
    }

    @Override
    public void setDataSource(AbsTplDataSource dataSource) {
        List<GnrmcRecord> records = dataSource.gnrmcs;
        // Null records switch the widget to live mode; a list goes to setTrack, which ignores
        // lists of fewer than two.
        if (records == null) {
            liveMode = true;
            return;
        }
        setTrack(records);
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter presenter) {
        // When no new fix has arrived, one redraw follows the last change and later idle calls do
        // nothing; a new fix goes to setPosition.
        if (!presenter.gpsUpdated) {
            if (dataChanged) {
                dataChanged = false;
                invalidate();
            }
            return;
        }
        dataChanged = true;
        setPosition(presenter.lastPoint);
    }

    public void setPosition(GnrmcRecord point) {
        // Null points are ignored, so the last position and heading stay.
        if (null == point) {
            return;
        }
        currentPoint = point;
        if (liveMode) {
            synchronized (lock) {
                points.add(point);
                // The size check after each single append keeps the list at maxPoints (90) or
                // fewer.
                if (points.size() > maxPoints) {
                    points.remove(0);
                }
            }
        }

        // The heading is point.distance rounded half up, so 89.6 gives 90 and the east_front
        // caption.
        int direc = (int) (point.distance + 0.5);
        updateDirectionText(direc);
        postInvalidate();
    }
}
