/*
 * Places up to four car views over detected cars, with child i showing the car at index i of the
 * presenter's list. setRealTimeData hands the list and own speed to layoutCars, which filters with
 * CarGroupWidget2.isValidCar, sets each car's absolute speed and lays the child out around the box
 * centre. Cars past the fourth are ignored. setStyleData gives every child the group's style
 * object as its skin.
 */
package com.dalterex.base.fw.gpstpl.widget;

import android.content.Context;

import com.dalterex.base.fw.gpstpl.widget.view.SingleCarView;
import com.dalterex.libs.ar.model.CarInfoData;

import app.tpl.DefaultDataPresenter;

import java.util.ArrayList;
import java.util.List;

import app.overlay.style.SpeedDistanceStyle;

public class CarGroupWidget extends AbsGpsWidgetGroup<SpeedDistanceStyle> {

    public SingleCarView[] carViews = new SingleCarView[4];
    public static final int CHILD_COUNT = 4;

    // the list of cars
    public List<CarInfoData> carList = new ArrayList<>();

    public float currentSpeed;

    public boolean demoMode = false;

    public CarGroupWidget(Context context) {
        super(context);
        for(int i = 0; i < CHILD_COUNT; i++){
            carViews[i] = new SingleCarView(context);
            addView(carViews[i]);
        }
    }

    /**
     * Invalid cars and unused slots have their data cleared and are hidden, so cars from a longer
     * previous list do not linger.
     */
    public final void layoutCars(float currentSpeed) {

        for (int i = 0; i < CHILD_COUNT; i++) {
            SingleCarView carView = carViews[i];
            if (i < carList.size()) {
                CarInfoData car = carList.get(i);

                if (!CarGroupWidget2.isValidCar(car)) {
                    carView.setCarData(null);
                    carView.setVisibility(GONE);
                    continue;
                } else {
                    carView.setVisibility(VISIBLE);
                    // 计算车辆绝对速度
                    float absoluteSpeed = currentSpeed + car.getRelativeSpeed();
                    // Negative sums are clamped; e.g. own speed 10 with relative speed -15 gives
                    // 0.
                    if (absoluteSpeed < 0) {
                        absoluteSpeed = 0f;
                    }
                    car.setAbsoluteSpeed(absoluteSpeed);
                    carView.setCarData(car);
                    carView.showSpeed = demoMode;
                    // The box size in pixels comes from the fractional corners times the cached
                    // view size.
                    carView.setCarRealSize((int)((car.getRightBottomX() - car.getLeftTopX()) * width),
                            (int)((car.getRightBottomY() - car.getLeftTopY()) * height));
                    carView.updateMeasuredSize();
                }

                int lineHeight = carView.carHeight;
                int plateHeight = carView.plateHeight;
                float x1 = car.getLeftTopX() * width;
                float y1 = car.getLeftTopY() * height;
                float x2 = car.getRightBottomX() * width;
                float y2 = car.getRightBottomY() * height;

                // A box ending at or left of the view's left edge is not laid out and keeps its
                // previous position while still visible; this continue also skips advanceRotation.
                if(x2<=0){
                    continue;
                }

                // Centres the icon horizontally and the car body vertically on the box, then
                // extends the frame by plateHeight above and below; e.g. box x 100..200 with
                // iconWidth 60 gives left 120.
                int left = (int) ((x2 - x1)/2 + x1) - carView.iconWidth/2;
                int top = (int) ((y2 - y1)/2+ y1) - lineHeight/2;
                carView.layout(left, top-plateHeight, left + carView.iconWidth, top + lineHeight+plateHeight);
            }     else{
                carView.setCarData(null);
                carView.setVisibility(GONE);
            }
            // Reached only for laid-out cars and empty slots, since both continues above jump past
            // it.
            carView.advanceRotation();
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Size is cached here as well as in onLayout, so layoutCars sees the new size.
        width = w;
        height = h;
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter data) {
        dataChanged = true;
        if(!data.laneUpdated) return;

        if(data.carInfos!=null && !data.carInfos.isEmpty()) {
            carList = data.carInfos;
            currentSpeed = data.speed;
            layoutCars(currentSpeed);
        }else {
            // With no cars every child is hidden, but carList keeps its last value.
            for (int i = 0; i < CHILD_COUNT; i++) {
                SingleCarView carView = carViews[i];
                carView.setVisibility(GONE);
            }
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
