/*
 * Places up to ten car views centred on detected cars and provides the validity filter that the
 * other car widgets share. setRealTimeData records the first car's timestamp and hands the list to
 * layoutCars. layoutCars hides invalid or surplus slots, sets each valid car's absolute speed,
 * passes the pixel box to the child and lays it out at its measured size. setStyleData gives every
 * child the group's style as its skin.
 */
package com.dalterex.base.fw.gpstpl.widget;

import android.content.Context;
import android.util.Log;

import com.dalterex.base.fw.gpstpl.widget.view.SingleCarView2;
import com.dalterex.libs.ar.model.CarInfoData;

import app.tpl.DefaultDataPresenter;

import java.util.ArrayList;
import java.util.List;

import app.overlay.style.SpeedDistanceStyle;

public class CarGroupWidget2 extends AbsGpsWidgetGroup<SpeedDistanceStyle> {

    public SingleCarView2[] carViews = new SingleCarView2[10];
    public static final int CHILD_COUNT = 10;

    // the list of cars
    public List<CarInfoData> carList = new ArrayList<>();
    public float currentSpeed;
    public int timestamp;

    public boolean demoMode = false;

    public CarGroupWidget2(Context context) {
        super(context);
        for(int i = 0; i < CHILD_COUNT; i++){
            carViews[i] = new SingleCarView2(context);
            addView(carViews[i]);
        }
    }

    /**
     * Accepts a car only if isValid holds, its box bottom is at least 0.2 of the height, its top
     * at most 0.8, and getDistanceM at most 30; e.g. a box whose top is at 0.85 is rejected
     * whatever its distance.
     */
    public static boolean isValidCar(CarInfoData car){
        if (!car.isValid()){
            return false;
        }
        else if(car.getRightBottomY() < 0.2){
            return false;
        }
        else if(car.getLeftTopY() > 0.8){
            return false;
        }
        else if(car.getDistanceM() > 30.0f){
            return false;
        }
        else{
            return true;
        }
    }

    public final void layoutCars(float currentSpeed) {

        for (int i = 0; i < CHILD_COUNT; i++) {
            SingleCarView2 carView = carViews[i];
            // Entries past the tenth are never shown.
            if (i < carList.size()) {
                CarInfoData car = carList.get(i);
                if (!isValidCar(car)) {
                    carView.setCarData(null);
                    carView.setVisibility(GONE);
                    continue;
                } else {
                    carView.setVisibility(VISIBLE);
                    // 计算车辆绝对速度
                    float absoluteSpeed = currentSpeed + car.getRelativeSpeed();
                    if (absoluteSpeed < 0) {
                        absoluteSpeed = 0f;
                    }
                    car.setAbsoluteSpeed(absoluteSpeed);
                    carView.setCarData(car);
                    // demoMode sets the child's visible flag; the view's own visibility was set
                    // just above.
                    carView.visible = demoMode;
                    carView.updateMeasuredSize();
                }

                int lineHeight = carView.measuredHeight;
                int lineWidth = carView.measuredWidth;
                float x1 = car.getLeftTopX() * width;
                float y1 = car.getLeftTopY() * height;
                float x2 = car.getRightBottomX() * width;
                float y2 = car.getRightBottomY() * height;
                // update det and rec
                carView.setDetRec(x1, y1, x2, y2);

                if(x2<=0){
                    continue;
                }

                //开始move
                int left = (int) ((x2 - x1 - lineWidth)/2 + x1);
                int top = (int) (y1 - (lineHeight - (y2 - y1))/2);
                carView.layout(left, top, left + lineWidth, top + lineHeight);
            }     else{
                carView.setCarData(null);
                carView.setVisibility(GONE);
            }
            // Skipped for invalid cars and for boxes ending at or left of the left edge, because
            // both continues jump past it.
            carView.advanceRotation();
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        Log.v("CarGroupWidget2", "onSizeChanged,w:"+w+",h:"+h);
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter data) {
        dataChanged = true;
        if(!data.laneUpdated) return;

        if(data.carInfos!=null && !data.carInfos.isEmpty()) {
            // Only the first car's time is kept; it goes back to 0 when the list is empty, while
            // carList keeps its last value.
            timestamp = data.carInfos.get(0).getTimeMs();
            carList = data.carInfos;
            currentSpeed = data.speed;
            layoutCars(currentSpeed);
        }else {
            for (int i = 0; i < CHILD_COUNT; i++) {
                SingleCarView2 carView = carViews[i];
                carView.setVisibility(GONE);
            }
            timestamp = 0;
        }
    }

    @Override
    public void setStyleData(SpeedDistanceStyle styleData) {
        super.setStyleData(styleData);
        for(int i = 0; i<CHILD_COUNT; i++){
            carViews[i].skin = this.styleData;
        }
    }
}
