/*
 * Draws a speedometer: a 270° arc running from lower left through the top to lower right, filled
 * with a gradient in proportion to speed on a fixed 0–160 scale, with tick dots, three scale
 * labels, the speed and its unit in the middle, and a heading arrow and heading text below.
 * setSpeed converts and truncates the speed, rounds the heading, picks the direction string and
 * requests a redraw. onDraw then reads speed, heading and directionText from the fields.
 * initAttributes calls setSpeed once, so directionText is set before the first draw. onDraw draws
 * nothing until onAttachedToWindow has loaded directionIcon.
 */
package com.dalterex.app.ui.widget.sport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;

import app.util2.TextUtils2;

import java.text.MessageFormat;

/**
 *  时速显示
 */

public class PanelSpeedVer extends AbsPanel {


    // 弧形背景颜色
    public int arcBackgroundColor ;

    // 渐变色
    public int gradientStartColor;
    /**
     * The end colour also fills the tick dots in drawTicks.
     */
    public int gradientEndColor;

    // 弧形背景与边缘间距
    public int arcMargin ;

    // 主弧形条宽度
    public int arcStrokeWidth;

    // 当前速度字体颜色
    public int speedTextColor;
    // 当前速度字体大小
    public int speedTextSize;

    // 速度单位字体颜色
    public int unitTextColor;
    // 速度单位字体大小
    public int unitTextSize;

    // 方向颜色
    public int directionTextColor;
    // 方向字体大小
    public int directionTextSize;


    public int tickColor;

    // 刻度字体大小
    public int tickTextSize;

    // 刻度条宽度
    public int tickStrokeWidth;

    // 方向图标
    public Bitmap directionIcon;

    // 当前速度
    public float speed ;

    // 方向角
    public int heading;

    // 速度单位文字
    public String speedUnitLabel;

    public String directionText;

    public PanelSpeedVer(Context context) {
        super(context);
    }

    public PanelSpeedVer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelSpeedVer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void initAttributes(Context context) {

        arcBackgroundColor  = getColorRes(R.color.color_F7F7F7);

        gradientStartColor =  getColorRes(R.color.color_speed_start);

        gradientEndColor =  getColorRes(R.color.color_speed_end);


        unitTextColor= getColorRes(R.color.color_A0A6B0);


        speedTextColor = getColorRes(R.color.color_text_speed);

        directionTextColor = getColorRes(R.color.color_font_normal);

        tickColor = getColorRes(R.color.color_bebebe);


        arcMargin = getDimenPixels(R.dimen.dp_20);


        arcStrokeWidth = getDimenPixels(R.dimen.dp_10);


        speedTextSize = getDimenPixels(R.dimen.sp_40);

        unitTextSize = getDimenPixels(R.dimen.sp_10);


        directionTextSize = getDimenPixels(R.dimen.sp_10);


        tickTextSize = getDimenPixels(R.dimen.sp_10);

        tickStrokeWidth = getDimenPixels(R.dimen.dp_1);

        // onDraw rebuilds the label as well, so a later change of the configured unit still shows.
        speedUnitLabel = getStringRes(R.string.sport_speed_unit) + "(" + DalterexSDK.configMgr.config.speedUnit + ")";

        // Seeds speed, heading and directionText with zero values, because onDraw passes
        // directionText straight to drawText.
        setSpeed(0.0,0.0);
    }

    /**
     * Positions are angles on a circle around centerX, centerY. Canvas y grows downward, so 135°
     * is lower left, 270° is the top and 405° (45°) is lower right, matching the arc drawn in
     * onDraw.
     */
    public final void drawTicks(Canvas canvas){
        fillPaint.setColor(gradientEndColor);
        // 270度弧分成16段
        float degreeStep  = 270f/16;
        double x ;
        double y ;
        // l 为从圆心到圆弧分割点的距离
        double l = radius - arcMargin/2 - tickStrokeWidth*2  ;
        // 16.875 is exact in binary, so the loop visits 135, 151.875, … up to 405 without drift,
        // which gives 17 dots. The half step in the bound lets 405 itself pass.
        for(float degree = 135f; degree< 270f+180f-45f+degreeStep/2;degree+=degreeStep){
            if(degree<135 || degree>270+180-45)
                continue;

            x = centerX + l* Math.cos(degree*Math.PI/180);
            y =centerY +  l* Math.sin(degree*Math.PI/180);


            canvas.drawCircle((float)x,(float)y,tickStrokeWidth,fillPaint);

        }

        textPaint.setColor(tickColor);
        textPaint.setTextSize(tickTextSize);
        // The labels sit at the full radius, outside the dots: "0" at the arc start, "80" at the
        // top (half of the 270° sweep) and "160" at the arc end, the same full scale that onDraw
        // uses for the sweep.
        String text = "0";
        l = radius;
        x = centerX + l* Math.cos(135f*Math.PI/180);
        y =centerY +  l* Math.sin(135f*Math.PI/180);
        canvas.drawText(text,(float)x,(float)y - tickTextSize/4,textPaint);

        text ="80";
        canvas.drawText(text,centerX,centerY -radius+tickTextSize,textPaint);

        text ="160";
        x = centerX + l* Math.cos(405f*Math.PI/180);
        y =centerY +  l* Math.sin(405f*Math.PI/180);


        canvas.drawText(text,(float)x+tickTextSize/4,(float)y-tickTextSize/4,textPaint);




    }

    public final void recycleBitmap(){
        if(directionIcon!=null){
            directionIcon.recycle();
            directionIcon = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Drops the reference from an earlier attach before loading again; the bitmap is shared by the resource cache.
        directionIcon = null;
        BitmapDrawable drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.gps_icon_direction_01);
        directionIcon = drawable.getBitmap();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn before the first attach loads the icon, or after recycleBitmap clears
        // it.
        if(directionIcon==null)
            return;

        RectF arcRectF = new RectF(centerX-(radius-arcMargin),centerY-(radius-arcMargin),centerX+(radius-arcMargin),centerY+(radius-arcMargin));
        strokePaint.setStrokeWidth(arcStrokeWidth);
        strokePaint.setColor(arcBackgroundColor);
        canvas.drawArc(arcRectF,135,270,false,strokePaint);


        // Maps speed onto the 160 full scale: 80 gives 135°, which reaches the top where the "80"
        // label sits, and any speed of 160 or more is held at 270°.
        float sweep = speed*270/160;
        sweep = sweep>270?270:sweep;
        // 渐变
        Shader mShader = new LinearGradient(radius,centerY+(radius-arcMargin),radius,centerY-(radius-arcMargin),new int[] { gradientStartColor, gradientEndColor },null, Shader.TileMode.MIRROR);
        // Both gradient end points share one x, so the gradient runs vertically, from
        // gradientStartColor at the arc's bottom edge to gradientEndColor at its top.
        strokePaint.setShader(mShader);
        strokePaint.setStrokeWidth(arcStrokeWidth);
        canvas.drawArc(arcRectF,135,sweep,false,strokePaint);
        // Cleared so that later stroke drawing uses a plain colour again.
        strokePaint.setShader(null);

        // 绘制刻度
        drawTicks(canvas);

        // 绘制速度单位
        textPaint.setTextSize(unitTextSize);
        textPaint.setColor(unitTextColor);
        speedUnitLabel = getStringRes(R.string.sport_speed_unit) + "(" + DalterexSDK.configMgr.config.speedUnit + ")";
        // The unit label sits above the centre and the speed digits below it, each offset by half
        // the speed text size.
        canvas.drawText(speedUnitLabel,centerX,centerY-speedTextSize/2,textPaint);


        // 绘制速度
        textPaint.setTextSize(speedTextSize);
        textPaint.setColor(speedTextColor);
        canvas.drawText(String.valueOf((int)speed),centerX,centerY+speedTextSize/2,textPaint);


        //绘制方向
        Matrix matrix = new Matrix();
        // Rotates the icon about its own centre by heading, then moves it so that its top edge
        // sits half its height below the speed digits' baseline.
        matrix.preRotate(heading, directionIcon.getWidth() / 2, directionIcon.getHeight() / 2);
        matrix.postTranslate(
                centerX - directionIcon.getWidth() / 2,
                centerY + speedTextSize/2 + directionIcon.getHeight()/2);

        canvas.drawBitmap(directionIcon, matrix, fillPaint);

        // 绘制方向字体
        textPaint.setTextSize(directionTextSize);
        textPaint.setColor(directionTextColor);

        canvas.drawText(directionText,centerX,centerY+radius-(directionTextSize/2),textPaint);
    }


    public void setSpeed(double speed,double heading){
        float calcSpeed = TextUtils2.convertSpeed((float)speed, DalterexSDK.configMgr.config.speedUnit);
        // The int cast keeps only the whole part; multiplying by 10 and dividing by 10f leaves it
        // unchanged. For example, 37.8 becomes 37, then 370, then 37.0.
        this.speed = (((int) (calcSpeed))*10)/10f;
        // Adding 0.5 before the cast rounds the value. For example, 359.6 gives 360.1 and then
        // 360, which the first branch below takes.
        this.heading = (int) (heading%360.0+0.5);
        // A value strictly inside a quadrant picks the in-between direction, and exactly 90, 180
        // or 270 picks the main one. For example, 45 picks sport_direc_east_north. 0 and anything
        // below it take the final branch, and the degree value is formatted into the chosen
        // string.
        if (this.heading > 270) {
            directionText = MessageFormat.format(getStringRes(R.string.sport_direc_west_north), this.heading);
        } else if (this.heading == 270) {
            directionText = MessageFormat.format(getStringRes(R.string.sport_direc_west_front), this.heading);
        } else if (this.heading > 180) {
            directionText = MessageFormat.format(getStringRes(R.string.sport_direc_west_south), this.heading);
        } else if (this.heading == 180) {
            directionText = MessageFormat.format(getStringRes(R.string.sport_direc_south_front), this.heading);
        } else if (this.heading > 90) {
            directionText = MessageFormat.format(getStringRes(R.string.sport_direc_east_south), this.heading);
        } else if (this.heading == 90) {
            directionText = MessageFormat.format(getStringRes(R.string.sport_direc_east_front), this.heading);
        } else if (this.heading > 0) {
            directionText = MessageFormat.format(getStringRes(R.string.sport_direc_east_north), this.heading);
        } else {
            directionText = MessageFormat.format(getStringRes(R.string.sport_direc_north_front), this.heading);
        }
        postInvalidate();
    }
}
