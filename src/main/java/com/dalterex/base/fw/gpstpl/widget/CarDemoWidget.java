/*
 * Outlines the bounding box of each detected car, with corners given in the car records as
 * fractions of the view size. setRealTimeData swaps in the presenter's car list under dataLock,
 * and drawContent walks the list under the same lock, so the list is never replaced partway
 * through a frame. Cars that CarGroupWidget2.isValidCar rejects are skipped.
 */
package com.dalterex.base.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;

import com.dalterex.libs.ar.model.CarInfoData;

import app.tpl.DefaultDataPresenter;

import java.util.ArrayList;
import java.util.List;

import app.overlay.style.SpeedDistanceStyle;

public class CarDemoWidget extends AbsGpsWidget<SpeedDistanceStyle> {
    // the list of cars
    public List<CarInfoData> carList = new ArrayList<>();
    public float currentSpeed;
    public boolean dataLoaded = false;
    public Object dataLock = new Object();

    public Paint boxPaint;
    public TextPaint labelPaint;
    public Path boxPath;

    public CarDemoWidget(Context context) {
        super(context);
    }

    @Override
    public void reset(){
        boxPath = new Path();

        // Setup box paint
        boxPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        boxPaint.setColor(styleData.lineColorHigh);
        boxPaint.setStyle(Paint.Style.FILL);
        boxPaint.setAntiAlias(true);

        // Setup text paints
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSkewX(-0.2f);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setFakeBoldText(true);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Switches the paint from the fill set in reset to a 5px red outline; the first car also
        // gets red when its type is not 0, 2, 5 or 7.
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(0xFFFF0000);
        boxPaint.setStrokeWidth(5);

        synchronized (dataLock) {
            if (carList != null && carList.size() > 0) {
                for (CarInfoData car : carList) {
                    if (!CarGroupWidget2.isValidCar(car)) {
                        continue;
                    }
                    float x1;
                    float y1;
                    float x2;
                    float y2;
                    // Fractions become pixels; e.g. leftTopX 0.25 on a 400px-wide view gives x1 =
                    // 100.
                    x1 = width * car.getLeftTopX();
                    y1 = height * car.getLeftTopY();
                    x2 = width * car.getRightBottomX();
                    y2 = height * car.getRightBottomY();
                    // Any other type keeps the colour left by the previous car in the loop.
                    if (car.getType() == 0) {
                        boxPaint.setColor(0xFF0000FF);
                    } else if (car.getType() == 2) {
                        boxPaint.setColor(0xFFFFFF00);
                    } else if (car.getType() == 5) {
                        boxPaint.setColor(0xFFFF0000);
                    } else if (car.getType() == 7) {
                        boxPaint.setColor(0xFF888888);
                    }
                    boxPath.reset();
                    boxPath.moveTo(x1, y1);
                    boxPath.lineTo(x2, y1);
                    boxPath.lineTo(x2, y2);
                    boxPath.lineTo(x1, y2);
                    boxPath.lineTo(x1, y1);
                    boxPath.close();
                    canvas.drawPath(boxPath, boxPaint);
                }
            }
        }
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter data) {
        // dataChanged is set before the laneUpdated check, so any onDraw that runs still draws the
        // current list.
        dataChanged = true;
        if(!data.laneUpdated) return;

        synchronized (dataLock){
            // A null or empty list leaves the previous boxes on screen; the assignment shares the
            // presenter's list rather than copying it.
            if(data.carInfos!=null && !data.carInfos.isEmpty()) {
                carList = data.carInfos;
                currentSpeed = data.speed;
            }
        }
        // invalidate is the UI-thread form of the redraw request, unlike postInvalidate.
        invalidate();
    }

    @Override
    public void setStyleData(SpeedDistanceStyle styleData) {
        super.setStyleData(styleData);
    }
}
