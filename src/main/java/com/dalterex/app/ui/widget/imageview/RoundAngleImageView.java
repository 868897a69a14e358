/*
 * Gives an ImageView rounded corners by rendering the whole view into an offscreen bitmap, erasing
 * the four corner regions that lie outside elliptical arcs, and then copying the result onto the
 * real canvas. The arc radii are cornerWidth horizontally and cornerHeight vertically. Every
 * constructor runs initAttributes, which sets those radii and creates both paints that draw and
 * the corner helpers depend on. Each corner helper draws one closed path with the erasing paint
 * onto the canvas it is given.
 */
package com.dalterex.app.ui.widget.imageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalterex.app.R;

@SuppressLint("AppCompatCustomView")
/**
 * 图片圆角
 *
 */
public class RoundAngleImageView extends ImageView {
    /**
     * Horizontal corner radius in pixels. Only the constructor without attributes scales the 20 by
     * density; an XML view that lacks the attribute keeps 20 raw pixels.
     */
    public int cornerWidth=20;
    public int cornerHeight=20;
    public Paint cornerPaint;
    public Paint bitmapPaint;

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context,attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs);
    }

    public RoundAngleImageView(Context context) {
        super(context);
        initAttributes(context,null);
    }
    public final void initAttributes(Context context, AttributeSet attrs) {

        if (attrs!=null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            cornerWidth=a.getDimensionPixelSize(1,cornerWidth);
            cornerHeight=a.getDimensionPixelSize(0,cornerHeight);
        }else{
            float density=context.getResources().getDisplayMetrics().density;
            // Treats 20 as dp, so at density 3.0 this gives 60 pixels.
            cornerWidth= (int) (cornerWidth*density);
            cornerHeight= (int) (cornerHeight*density);
        }
         //白色画笔
        cornerPaint=new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // DST_OUT clears the destination wherever this paint draws, in proportion to its alpha, so
        // the white colour itself never shows; anti-aliasing softens the arc edge.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint=new Paint();
        bitmapPaint.setXfermode(null);
    }
    /**
     * 绘制左下角
     * @param canvas
     */
    public final void drawBottomLeftCorner(Canvas canvas){
        Path mPath = new Path();
        // Outlines the region between the corner and the arc: down the left edge, along the
        // bottom, then a quarter arc from its bottom point at 90° back up to the start.
        mPath.moveTo(0, getHeight()-cornerHeight);//左下起点
        mPath.lineTo(0, getHeight());//左下角
        mPath.lineTo(cornerWidth, getHeight());
        mPath.arcTo(new RectF(0,getHeight()-2*cornerHeight,cornerWidth*2,getHeight()),90f,90f);
        mPath.close();
        canvas.drawPath(mPath,cornerPaint);
    }

    /**
     * 绘制左上角
     * @param canvas
     */
    public final void drawTopLeftCorner(Canvas canvas){
        Path mPath = new Path();
        mPath.moveTo(0, cornerHeight);
        mPath.lineTo(0, 0);
        mPath.lineTo(cornerWidth, 0);
        mPath.arcTo(new RectF(0,0,cornerWidth*2,cornerHeight*2),-90f,-90f);
        mPath.close();
        canvas.drawPath(mPath,cornerPaint);
    }

    /**
     * 绘制右下角
     * @param canvas
     */
    public final void drawBottomRightCorner(Canvas canvas){
        Path mPath = new Path();
        mPath.moveTo(getWidth()-cornerWidth, getHeight());
        mPath.lineTo(getWidth(), getHeight());
        mPath.lineTo(getWidth(), getHeight()-cornerHeight);
        mPath.arcTo(new RectF(getWidth()-cornerWidth*2,getHeight()-cornerHeight*2,getWidth(),getHeight()),0f,90f);
        mPath.close();
        canvas.drawPath(mPath,cornerPaint);
    }

    /**
     * 绘制右上角
     * @param canvas
     */
    public final void drawTopRightCorner(Canvas canvas){
        Path mPath = new Path();
        mPath.moveTo(getWidth(), cornerHeight);
        mPath.lineTo(getWidth(), 0);
        mPath.lineTo(getWidth()-cornerWidth, 0);
        mPath.arcTo(new RectF(getWidth()-cornerWidth*2,0,getWidth(),0+cornerHeight*2),-90f,90f);
        mPath.close();
        canvas.drawPath(mPath,cornerPaint);
    }


    @Override
    public void draw(Canvas canvas) {
        // Bitmap.createBitmap rejects a zero or negative size, so a view that has not yet been
        // measured draws without rounding.
        if (getWidth()<=0||getHeight()<=0){
            super.draw(canvas);
            return;
        }
        Bitmap bitmap=Bitmap.createBitmap(getWidth(),getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas=new Canvas(bitmap);
        // Drawing into a private bitmap means DST_OUT erases only this view's pixels, not what the
        // parent already drew beneath it.
        super.draw(bitmapCanvas);
        drawTopLeftCorner(bitmapCanvas);
        drawBottomLeftCorner(bitmapCanvas);
        drawTopRightCorner(bitmapCanvas);
        drawBottomRightCorner(bitmapCanvas);
        canvas.drawBitmap(bitmap,0,0,bitmapPaint);
        bitmap.recycle();
    }
}
