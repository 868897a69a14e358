/*
 * Draws a recorded GPS track over a stretched background image, fitted to the view and split at
 * the current point into a passed part and an upcoming part in two colours. It also draws a
 * rotated direction icon at the current point and heading text at the top. setTrack copies the
 * points and derives the bounding-box centre and a pixels-per-degree scale. toScreenPoint uses
 * those values, and getPaths uses toScreenPoint to rebuild both paths on every draw. onLayout
 * recomputes radius2 and then reapplies the track and the position, because the scale depends on
 * radius2, which stays 0 until the first layout.
 */
package com.dalterex.app.ui.widget.sport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import app.geo2.GnrmcRecord;

/**
 *  运动记录轨迹面板
 */

public class PanelTrack extends AbsPanel {
    // 轨迹列表
    public List<GnrmcRecord> points = new ArrayList<>();
    // 当前坐标对应的轨迹点
    public GnrmcRecord currentPoint;
    /**
     * Pixels per degree, shared by both axes. It stays zero until setTrack has fitted a track with
     * some spread after layout.
     */
    public double scale;
    /**
     * Centre of the valid points' bounding box, in degrees; toScreenPoint maps it to centerX,
     * centerY.
     */
    public double centerLat;
    public double centerLng;


    // 运动轨迹画笔
    public int trackStrokeWidth;
    public int passedColor;
    public int upcomingColor;


    // 背景图
    public Bitmap backgroundBitmap;
    public Bitmap directionBitmap;
    /**
     * Rotation in degrees applied to directionBitmap; updateHeadingText keeps it within -359 to
     * 359.
     */
    public int heading;
    // 方向角字体
    public String headingText = "0°";
    public int headingTextSize;
    public int headingTextY;

    // 轨迹控制半径
    public int radius2;


    public PanelTrack(Context context) {
        super(context);
    }

    public PanelTrack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelTrack(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void initAttributes(Context context) {

        headingTextSize = getDimenPixels(R.dimen.sp_10);
        headingTextY =  getDimenPixels(R.dimen.dp_20);

        // 运动轨迹画笔
        trackStrokeWidth = getDimenPixels(R.dimen.dp_1_5);
        passedColor = getColorRes(R.color.color_FFD200);
        upcomingColor = getColorRes(R.color.color_55FFD200);

        textPaint.setTextSize(headingTextSize);
        strokePaint.setStrokeWidth(trackStrokeWidth);

    }


    /**
     * Longitude offset becomes x, and latitude offset is subtracted so that north points up on a
     * canvas whose y grows downward. For example, with scale 12700, a point 0.001° east and 0.001°
     * north of the centre lands 12.7 px right of and 12.7 px above the view centre.
     */
    public final float[] toScreenPoint(VLatlng vLatlng,float[] out) {
        // The out array is reused when it holds two values, so getPaths allocates nothing per
        // point.
        if(out == null || out.length<2)
            out = new float[2];
        out[0] = (float) (centerX + (vLatlng.longitude - centerLng) * scale);
        out[1] = (float) (centerY + (centerLat - vLatlng.latitude) * scale);
        return out;
    }

    public final void updateHeadingText(int heading) {
        // Only reduces modulo 360, so negative input stays negative and falls to the final branch.
        heading = heading % 360;
        this.heading = heading;
        if (heading > 270) {
            headingText = MessageFormat.format(getStringRes(R.string.sport_direc_west_north), heading);
        } else if (heading == 270) {
            headingText = MessageFormat.format(getStringRes(R.string.sport_direc_west_front), heading);
        } else if (heading > 180) {
            headingText = MessageFormat.format(getStringRes(R.string.sport_direc_west_south), heading);
        } else if (heading == 180) {
            headingText = MessageFormat.format(getStringRes(R.string.sport_direc_south_front), heading);
        } else if (heading > 90) {
            headingText = MessageFormat.format(getStringRes(R.string.sport_direc_east_south), heading);
        } else if (heading == 90) {
            headingText = MessageFormat.format(getStringRes(R.string.sport_direc_east_front), heading);
        } else if (heading > 0) {
            headingText = MessageFormat.format(getStringRes(R.string.sport_direc_east_north), heading);
        } else {
            headingText = MessageFormat.format(getStringRes(R.string.sport_direc_north_front), heading);
        }
    }

    // 轨迹点slice [0]表示当前点之前的轨迹、[1]表示当前点之后的轨迹
    public Path[] getPaths() {
        // Valid points before currentPoint (matched with equals) extend the first path, and
        // currentPoint and every valid point after it go into the second. Invalid coordinates are
        // skipped. If currentPoint is null or not found, the second entry stays null. If no point
        // is valid, both entries are null.
        Path path = null;
        Path dashPath = null;
        float[] point = new float[2];
        boolean isEndPath = false;
        for (GnrmcRecord gnrmcRecord : points){
            if (!gnrmcRecord.latLng.isValid()) {
                // A current point with invalid coordinates still marks the split, so the next
                // valid point starts the second path.
                isEndPath = isEndPath || gnrmcRecord.equals(currentPoint);
                continue;
            }
            toScreenPoint(gnrmcRecord.latLng,point);
            if (null == path) {
                path = new Path();
                path.moveTo(point[0], point[1]);
                path.lineTo(point[0], point[1]);
            }
            if (!isEndPath) {
                isEndPath = gnrmcRecord.equals(currentPoint);
            }
            if (isEndPath) {
                if (null == dashPath) {
                    // The split point goes into both paths, so the two coloured parts meet without
                    // a gap.
                    path.lineTo(point[0], point[1]);
                    dashPath = new Path();
                    dashPath.moveTo(point[0], point[1]);
                    dashPath.lineTo(point[0], point[1]);
                } else {
                    dashPath.lineTo(point[0], point[1]);
                }
            } else {
                path.lineTo(point[0], point[1]);
            }

        }

        return new Path[] {path, dashPath};
    }

    public final void recycleBitmaps(){
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            // Only backgroundBitmap is tested, since onAttachedToWindow assigns both bitmaps
            // together.
            directionBitmap.recycle();
            backgroundBitmap = null;
            directionBitmap = null;
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        recycleBitmaps();

        backgroundBitmap  = BitmapFactory.decodeResource(getResources(), R.drawable.data_bg_02);

        directionBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.data_icon_direction);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (directionBitmap == null)
            return;
        // 绘制背景图
        Matrix matrixBg = new Matrix();
        // x and y are scaled separately so the background fills the whole view even when its
        // aspect ratio differs.
        matrixBg.setScale(viewWidth / (float) backgroundBitmap.getWidth(),
                viewHeight / (float) backgroundBitmap.getHeight());
        canvas.drawBitmap(backgroundBitmap, matrixBg, fillPaint);

        // 绘制轨迹
        Path[] paths = getPaths();
        if (paths[0] != null) {
            strokePaint.setColor(passedColor);
            canvas.drawPath(paths[0], strokePaint);
        }
        if (paths[1] != null) {
            strokePaint.setColor(upcomingColor);
            canvas.drawPath(paths[1], strokePaint);
        }

        // 绘制方向
        Matrix matrix = new Matrix();
        // Rotates the icon about its centre, then centres it on the current point, or on the view
        // centre when no position is set.
        matrix.preRotate(heading, directionBitmap.getWidth() / 2, directionBitmap.getHeight() / 2);
        if (currentPoint != null) {
            float[] screenPoint = toScreenPoint(currentPoint.latLng,null);
            matrix.postTranslate(screenPoint[0] - directionBitmap.getWidth() / 2,
                    screenPoint[1] - directionBitmap.getHeight() / 2) ;
        } else {
            matrix.postTranslate(centerX - directionBitmap.getWidth() / 2,
                    centerY - directionBitmap.getHeight() / 2) ;
        }

        canvas.drawBitmap(directionBitmap, matrix, fillPaint);

        canvas.drawText(headingText, centerX, headingTextY, textPaint);

    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // sqrt(2·r²) equals r·√2, so multiplying by 0.9 gives about 1.27r; for example, radius 100
        // gives 127. The larger span of the track is fitted to this pixel length. It must be set
        // before setTrack, which divides it by that span.
        radius2 = (int) (Math.sqrt(2 *radius*radius) * 0.9f);
        setTrack(points);
        setPosition(currentPoint);
    }

    // 通过索引定位当前位置
    public void setPosition(int position){
        if(null==points || position< 0 || position >= points.size()){
            return;
        }

        setPosition(points.get(position));

    }

    // 设置运动轨迹
    public void setTrack(List<GnrmcRecord> track) {
        // Fewer than two points give no extent to fit.
        if (track == null || track.size() < 2)
            return;

        double minLng = 0;
        double maxLng = 0;
        double minLat = 0;
        double maxLat = 0;
        boolean hasMin = true;
        // hasMin means no valid point has been seen yet, so the first valid point seeds all four
        // bounds. If no point is valid, the bounds stay 0 and the centre becomes 0, 0.
        for (GnrmcRecord gnrmcRecord : track) {
            if (!gnrmcRecord.latLng.isValid()){
                continue;
            }

            if (hasMin) {
                minLng = gnrmcRecord.latLng.longitude;
                maxLng = minLng;
                minLat = gnrmcRecord.latLng.latitude;
                maxLat = minLat;
                hasMin = false;
                continue;
            }
            minLng = Math.min(minLng,gnrmcRecord.latLng.longitude);
            maxLng = Math.max(maxLng,gnrmcRecord.latLng.longitude);
            minLat = Math.min(minLat,gnrmcRecord.latLng.latitude);
            maxLat = Math.max(maxLat,gnrmcRecord.latLng.latitude);
        }

        // A copy, so later edits to the caller's list don't change the drawn track until setTrack
        // runs again.
        points = new ArrayList<>(track);
        // Uses the larger span for both axes so the track keeps its aspect ratio; if all valid
        // points coincide, length is zero and scale is zero, so they all land on the centre.
        double length = Math.max(maxLng - minLng,
                maxLat - minLat);
        // Example: longitudes 10.000 to 10.010 and latitudes 20.000 to 20.004 give a length of
        // 0.010 and a centre of 10.005, 20.002. With radius2 127, the scale is 12700 px per
        // degree.
        centerLng = (maxLng + minLng) / 2;
        centerLat = (maxLat + minLat) / 2;
        scale = length > 0 ? radius2 / length : 0;
        postInvalidate();
    }

    public void setPosition(GnrmcRecord gnrmcRecord) {
        if (null==gnrmcRecord) {
            return;
        }
        // currentPoint need not be in points; if equals finds no match, getPaths draws the whole
        // track in passedColor.
        currentPoint = gnrmcRecord;
        // Heading is read from the record's distance field (the RMC course), rounded to a whole degree.
        updateHeadingText((int)(gnrmcRecord.distance + 0.5));
        postInvalidate();

    }

}
