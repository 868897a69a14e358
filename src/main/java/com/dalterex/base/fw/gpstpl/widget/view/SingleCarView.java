/*
 * Draws one detected vehicle ahead, with its size and look driven by the distance in metres. The
 * size grows linearly from the far size at 30 m to the near size at 10 m. Distance bands of up to
 * 5, up to 10 and beyond 10 pick the colours or bitmaps. In bitmap mode it draws a car icon, a
 * unit icon, the distance and a plate image with the plate text; otherwise it draws a ring with
 * three spinning arcs and the distance. An optional speed badge sits on top. Callers set skin,
 * setCarRealSize and setCarData, then call updateMeasuredSize; paints are created lazily on the
 * first draw with data because they need skin.
 */
package com.dalterex.base.fw.gpstpl.widget.view;

import app.share.DensityUtil;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.View;

import app.util.DeviceUtils;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.libs.ar.model.CarInfoData;

import app.share.StringUtils;

import ar.oblenex.AdasParser;

import java.util.Locale;

import app.parse.ParseUtil;

import app.overlay.style.SpeedDistanceStyle;

public class SingleCarView extends View {
    public int iconWidth;
    public int plateHeight;
    public int carWidth;
    public int carHeight;
    public final boolean useMph;
    public final Matrix matrix = new Matrix();
    public final RectF arcBounds = new RectF();
    public boolean initialized = false;
    /**
     * Angle in degrees; advanceRotation adds 6, and drawing uses it modulo 360 for both the arcs
     * and the icon rotation.
     */
    public int rotationAngle = 1;
    public SpeedDistanceStyle skin;
    public CarInfoData carInfo;
    public int measuredWidth, measuredHeight;
    public TextPaint textPaint;
    public Paint paint;
    public Path path;
    public Bitmap carIconMid;
    public Bitmap carIconNear;
    public Bitmap carIconFar;
    public Bitmap plateFar;
    public Bitmap plateMid;
    public Bitmap plateNear;
    public Bitmap speedIconMph;
    public Bitmap speedIconKmh;
    public int minDistance;
    public int maxDistance;
    public int nearWidth;
    public int nearHeight;
    public int farWidth;
    public int farHeight;
    public boolean showSpeed = false;
    public int plateTextColor;

    /**
     * Chooses bitmap mode or vector ring mode in onDraw, and also gates bitmap loading in
     * initPaints.
     */
    public boolean useBitmaps = true;

    public SingleCarView(Context context) {
        super(context, null, 0);
        // The speed unit is read once at construction; it picks the mph or the km/h unit icon.
        useMph = DalterexSDK.configMgr.config.speedUnit.equalsIgnoreCase("MPH");
        initSizes();
    }

    public final void initSizes() {
        // Base sizes in dp before density conversion. On a tablet the factor is 1.2, giving near
        // 96x108 and far 36x40 (34*1.2 = 40.8, truncated to 40).
        float scale = DeviceUtils.isTablet(getContext()) ? 1.2f : 1f;
        minDistance = 10;
        maxDistance = 30;
        nearWidth = (int) (80 * scale);
        nearHeight = (int) (90 * scale);
        farWidth = (int) (30 * scale);
        farHeight = (int) (34 * scale);
    }

    /**
     * Reads skin, so it runs from onDraw only after data exists, not in the constructor.
     */
    public void initPaints() {
        plateTextColor = Color.parseColor("#FFFFFF");
        path = new Path();
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(skin.lineColorHigh);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSkewX(-0.2f);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);

        // Bitmaps load only when the skin names a normal-distance car image. Otherwise every
        // bitmap field stays null, and the draw code checks each one for null before drawing it.
        if (useBitmaps && !StringUtils.isBlank(skin.distDgDashboardNor)) {
            plateFar = BitmapFactory.decodeFile(skin.withBasePath(skin.PlateBackNor));
            plateMid = BitmapFactory.decodeFile(skin.withBasePath(skin.PlateBackWarning));
            plateNear = BitmapFactory.decodeFile(skin.withBasePath(skin.PlateBackError));
            carIconFar = BitmapFactory.decodeFile(skin.withBasePath(skin.distDgDashboardNor));
            carIconMid = BitmapFactory.decodeFile(skin.withBasePath(skin.distDgDashboardWarning));
            carIconNear = BitmapFactory.decodeFile(skin.withBasePath(skin.distDgDashboardError));
            speedIconMph = BitmapFactory.decodeFile(skin.withBasePath(skin.distUnitFt));
            speedIconKmh = BitmapFactory.decodeFile(skin.withBasePath(skin.distUnitM));
        }
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Converts the current distance to a pixel size and also sets the view's measured dimension.
     */
    public void updateMeasuredSize() {
        if (carInfo == null) {
            measuredWidth = 0;
            measuredHeight = 0;
        } else {
            // A NaN distance matches none of the branches below, so the previous size is kept.
            float distance = carInfo.getDistanceM();
            if (distance >= 30) {
                measuredWidth = DensityUtil.dp2px(getContext(), farWidth);
                measuredHeight = DensityUtil.dp2px(getContext(), farHeight);
            } else if (distance >= 10) {
                // Linear interpolation between far and near. At 20 m on a phone: width 30 +
                // 10*50/20 = 55 dp and height 34 + 10*56/20 = 62 dp.
                measuredWidth = DensityUtil.dp2px(getContext(), farWidth + (maxDistance - distance) * (nearWidth - farWidth) / (maxDistance - minDistance));
                measuredHeight = DensityUtil.dp2px(getContext(), farHeight + (maxDistance - distance) * (nearHeight - farHeight) / (maxDistance - minDistance));
            } else if (distance < 10) {
                measuredWidth = DensityUtil.dp2px(getContext(), nearWidth);
                measuredHeight = DensityUtil.dp2px(getContext(), nearHeight);
            }
        }

        // carWidth and carHeight only ever grow to half the measured size, so a car moving away
        // never shrinks the view below its largest size so far.
        if (useBitmaps && carIconFar != null) {
            carWidth = Math.max(carWidth, measuredWidth / 2);
            carHeight = Math.max(carHeight, measuredHeight / 2);
        }

        // The width is the wider of the plate and the car; the height comes from the car alone.
        setMeasuredDimension(Math.max(iconWidth, carWidth), carHeight);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (carInfo == null) {
            return;
        }

        if (!initialized) {
            initPaints();
            initialized = true;
        }
        // The hard-coded coordinates below are in near-size units and get multiplied by these
        // ratios, so shapes shrink as the car moves away.
        float ratioHeight = measuredHeight * 1.0f / nearHeight;
        float ratioWidth = measuredWidth * 1.0f / nearWidth;

        if (showSpeed) {
            paint.setStyle(Paint.Style.FILL);
            String speed = String.valueOf((int) carInfo.getAbsoluteSpeed());
            paint.setTextSize(25 * ratioHeight);
            paint.setColor(skin.speedColor);
            // Digits are drawn from the last one backwards, at x = 34.5, 19.5 and 4.5 units for i
            // = 0, 1 and 2. A speed of 85 puts '5' at 34.5 and '8' at 19.5.
            for (int i = 0; i < speed.length(); i++) {
                canvas.drawText(speed.substring(speed.length() - i - 1, speed.length() - i), ((2 - i) * 0.6f * 25 + 4.5f) * ratioWidth, 27 * ratioHeight, paint);
            }
            paint.setTextSize(7 * ratioHeight);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText("km/h", 50 * ratioWidth, 15 * ratioHeight, paint);

            // The panel behind the speed is a box whose lower-right corner is cut on a slant (w,19
            // to 57,32). It is filled with the shadow colour, then outlined in bgColor.
            path.reset();
            path.moveTo(0, 2 * ratioHeight);
            path.lineTo(measuredWidth, 2 * ratioHeight);
            path.lineTo(measuredWidth, 19 * ratioHeight);
            path.lineTo(57 * ratioWidth, 32 * ratioHeight);
            path.lineTo(0, 32 * ratioHeight);
            path.lineTo(0, 2 * ratioHeight);
            path.close();

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(skin.speedShadowColor);
            canvas.drawPath(path, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(skin.bgColor);
            paint.setStrokeWidth(0.5f * ratioHeight);
            canvas.drawPath(path, paint);

            path.reset();
            path.moveTo(65 * ratioWidth, 22 * ratioHeight);
            path.lineTo(60 * ratioWidth, 27 * ratioHeight);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(skin.lineColorHigh);
            paint.setStrokeWidth(3 * ratioHeight);
            canvas.drawPath(path, paint);

            // A small triangle pointing down at the bottom centre of the panel.
            path.reset();
            path.moveTo((measuredWidth / 2f) - (ratioWidth * 4), 32 * ratioHeight);
            path.lineTo(measuredWidth / 2f, 35 * ratioHeight);
            path.lineTo((measuredWidth / 2f) + (ratioWidth * 4), 32 * ratioHeight);
            path.close();
            paint.setColor(skin.lineColorHigh);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);

            // A two-part bar along the top edge: 15 units at width 3, then 10 units at width 2.
            path.reset();
            path.moveTo(10 * ratioWidth, 1.5f * ratioHeight);
            path.lineTo(10 * ratioWidth + 15 * ratioWidth, 1.5f * ratioHeight);
            paint.setStrokeWidth(3 * ratioHeight);
            paint.setColor(skin.lineBgColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);

            path.reset();
            path.moveTo(10 * ratioWidth + 15 * ratioWidth, 1.5f * ratioHeight);
            path.lineTo(10 * ratioWidth + 15 * ratioWidth + 10 * ratioWidth, 1.5f * ratioHeight);
            paint.setStrokeWidth(2 * ratioHeight);
            paint.setColor(skin.lineBgColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }

        float distance = carInfo.getDistanceM();
        if (useBitmaps) {
            // The car icon is centred horizontally on the plate width and sits half a car height
            // below the plate strip at the top.
            float centerX = iconWidth / 2f;
            float bottomY = carHeight / 2f + plateHeight;

            Bitmap img;
            // Example: 7.5 m falls in the (5, 10] band, so it gets carIconMid here and plateMid
            // below.
            if (distance <= 5) {
                img = carIconNear;
            } else if (distance > 5 && distance <= 10) {
                img = carIconMid;
            } else {
                img = carIconFar;
            }

            // The scale makes the bitmap's width half the measured width, and the height uses the
            // same factor to keep the aspect ratio. The offset centres a square icon on (centerX,
            // bottomY).
            float iconVisualWidth = measuredWidth / 2f;
            float cardScaleY = img == null ? 0f : iconVisualWidth / img.getWidth();
            matrix.reset();
            matrix.setScale(cardScaleY, cardScaleY);
            matrix.postTranslate(centerX - (iconVisualWidth / 2f), bottomY - (iconVisualWidth / 2f));

            if (skin.centerRotate) {
                // Applied after the translate, so the icon spins about its own centre rather than
                // the view origin.
                matrix.postRotate(rotationAngle % 360, centerX, bottomY);
            }
            paint.setStyle(Paint.Style.FILL);
            if (!AdasParser.isOnlySupportShowCarPlate && img != null) {
                canvas.drawBitmap(img, matrix, paint);
            }

            // The unit icon gets the same placement as the car icon but no rotation.
            if (speedIconMph != null && speedIconKmh != null && img != null) {
                matrix.reset();
                matrix.postScale(cardScaleY, cardScaleY);
                matrix.postTranslate(centerX - (iconVisualWidth / 2f), bottomY - (iconVisualWidth / 2f));
                if (!AdasParser.isOnlySupportShowCarPlate) {
                    canvas.drawBitmap(useMph ? speedIconMph : speedIconKmh, matrix, paint);
                }
            }

            final String text;
            textPaint.setColor(skin.lineColorBase);
            // Below 10 m the distance shows one decimal, with Locale.ENGLISH forcing a '.'
            // separator (7.34 becomes "7.3"). From 10 m up the int cast truncates, so 12.9 becomes
            // "12".
            if (distance < 10) {
                text = String.format(Locale.ENGLISH, "%.1f", distance);
            } else {
                text = String.valueOf((int) distance);
            }
            textPaint.setTextSkewX(-0.2f);
            // The text is fitted into a box one third of the icon width on each side.
            ParseUtil.fitTextSize(textPaint, (int) iconVisualWidth / 3, (int) iconVisualWidth / 3, text);
            Paint.FontMetrics textMetrics = textPaint.getFontMetrics();
            if (!AdasParser.isOnlySupportShowCarPlate) {
                // Subtracting the midpoint of top and bottom centres the glyph box on bottomY; the
                // text is then raised by an eighth of the icon width.
                canvas.drawText(text, centerX, bottomY - (textMetrics.bottom + textMetrics.top) / 2f - iconVisualWidth / 8f, textPaint);
            }

            String plate = carInfo.getPlate();
            Bitmap carImg;
            if (distance <= 5) {
                carImg = plateNear;
            } else if (distance > 5 && distance <= 10) {
                carImg = plateMid;
            } else {
                carImg = plateFar;
            }

            // The plate is shown only when the text is non-blank, accepted by
            // AdasParser.isValidPlate and a band bitmap exists. The bitmap is stretched to
            // iconWidth x plateHeight at the top of the view.
            if (!StringUtils.isBlank(plate) && AdasParser.isValidPlate(plate) && carImg != null) {
                float iconScaleX = iconWidth / (float) carImg.getWidth();
                float iconScaleY = plateHeight / (float) carImg.getHeight();
                matrix.reset();
                matrix.setScale(iconScaleX, iconScaleY);
                matrix.postTranslate(centerX - (iconWidth / 2f), 0);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawBitmap(carImg, matrix, paint);

                textPaint.setColor(plateTextColor);
                // Plate text is drawn without skew; the distance text sets its -0.2 skew again
                // each frame.
                textPaint.setTextSkewX(0f);
                ParseUtil.fitTextSize(textPaint, (int) (iconWidth / 1.5f), (int) (2 * plateHeight / 4.5f), plate);
                Paint.FontMetrics carMetrics = textPaint.getFontMetrics();
                // This centres the plate text on plateHeight/3, because baseline = c + (bottom -
                // top)/2 - bottom = c - (top + bottom)/2. The int cast then truncates it.
                canvas.drawText(plate, centerX, (int) (plateHeight * 0.6666667f / 2f + (carMetrics.bottom - carMetrics.top) / 2 - carMetrics.bottom), textPaint);
            }
        } else {
            int color;
            if (distance <= 5) {
                // In this mode, 5 m or less gets lineColorHigh, (5, 10] gets warning and anything
                // farther gets error.
                color = skin.lineColorHigh;
            } else if (distance > 5 && distance <= 10) {
                color = skin.lineColorWarning;
            } else {
                color = skin.lineColorError;
            }

            float centerX = measuredWidth / 2f;
            float centerY = 55 * ratioHeight;
            // The shadow disc is 0.5 px smaller than the outline ring so the outline stays visible
            // around it.
            float radius = measuredWidth / 4f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(skin.speedShadowColor);
            canvas.drawCircle(centerX, centerY, radius - 0.5f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            paint.setStrokeWidth(0.5f * ratioHeight);
            canvas.drawCircle(centerX, centerY, radius, paint);
            arcBounds.set(centerX - (radius - 0.5f), centerY - (radius - 0.5f), centerX + (radius - 0.5f), centerY + (radius - 0.5f));
            paint.setStrokeWidth(2 * ratioHeight);
            paint.setStyle(Paint.Style.STROKE);
            // Three 60° arcs spaced 120° apart start from rotationAngle, so each advanceRotation
            // call turns them 6°.
            canvas.drawArc(arcBounds, rotationAngle % 360, 60, false, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * ratioHeight);
            canvas.drawArc(arcBounds, (rotationAngle + 60 + 60) % 360, 60, false, paint);
            paint.setStrokeWidth(2 * ratioHeight);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(arcBounds, (rotationAngle + 60 + 60 + 60 + 60) % 360, 60, false, paint);
            paint.setColor(skin.lineColorBase);
            paint.setTextSize(20 * ratioHeight);
            paint.setStyle(Paint.Style.FILL);
            // The integer distance is drawn only when it has one or two digits, at x = 28.5 or 24
            // units.
            String text = String.valueOf((int) distance);
            if (text.length() == 1) {
                canvas.drawText(text, 28.5f * ratioWidth, 59 * ratioHeight, paint);
            }
            if (text.length() == 2) {
                canvas.drawText(text, 24 * ratioWidth, 59 * ratioHeight, paint);
            }
            paint.setTextSize(7 * ratioHeight);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText("m", 32 * ratioWidth, 68 * ratioHeight, paint);
        }
    }

    // The plate is drawn 1.2 times as wide as the car and half as high.
    public void setCarRealSize(int width, int height) {
        // updateMeasuredSize and onDraw read these; they stay 0 until this is called. For example,
        // 50x40 gives iconWidth 60 and plateHeight 20.
        carWidth = width;
        carHeight = height;
        iconWidth = (int) (width * 1.2f);
        plateHeight = height / 2;
    }

    public void advanceRotation() {
        rotationAngle += 6;
    }

    /**
     * Only stores the data; updateMeasuredSize resizes and invalidates for the new distance.
     */
    public void setCarData(CarInfoData cInfo) {
        this.carInfo = cInfo;
    }
}
