/*
 * Base for ViewGroup overlay widgets that position child views from live data. It keeps the
 * single-view contract: setStyleData resolves the display name, runs onStyleDataSet and sets
 * hasStyleData, and subclasses set dataChanged from setRealTimeData. onDraw then calls reset once
 * and drawContent on each pass. Both are empty here, so the group's own canvas stays blank unless
 * a subclass overrides them.
 */
package com.dalterex.base.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.tpl.DefaultDataPresenter;

import app.overlay.LayerRenderer;

import app.overlay.style.WidgetStyle;

import app.tpl.AbsTplDataSource;

public abstract class AbsGpsWidgetGroup<T extends WidgetStyle> extends ViewGroup implements LayerRenderer<T> {

    public final String tag = getClass().getSimpleName();

    public T         styleData;
    public Context   context;

    public int       width;
    public int       height;
    public int       centerX;
    public int       centerY;
    public int       radius;
    public boolean   hasStyleData     = false;
    public boolean   initialized      = false;
    public boolean   dataChanged      = false;

    public AbsGpsWidgetGroup(Context context) {
        super(context);
    }

    public AbsGpsWidgetGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsGpsWidgetGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void drawContent(Canvas canvas){

    }

    @Override
    public void reset(){

    }

    @Override
    public void onDraw(Canvas canvas) {
        // Unlike the single-view base, drawContent runs outside a try block, so an exception there
        // propagates out of onDraw.
        if(!hasStyleData || !dataChanged) return;

        if(!initialized){
            reset();
            initialized = true;
        }
        drawContent(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only size, centre and radius are recorded here; children are placed by subclasses with
        // their own layout calls.
        width   = getWidth();
        height  = getHeight();
        centerX = width / 2;
        centerY = height / 2;
        radius  = Math.min(centerX, centerY);
    }

    public void onStyleDataSet(){}

    @Override
    public void setStyleData(T styleData) {
        this.styleData = styleData;
        context = this.getContext();
        this.styleData.displayName = this.styleData.layoutContext.resolve(this.styleData.name);
        onStyleDataSet();
        hasStyleData = true;
    }

    @Override
    public T getStyleData() {
        return styleData;
    }

    @Override
    public void setDataSource(AbsTplDataSource source) {
    }

    @Override
    public abstract void setRealTimeData(DefaultDataPresenter data);
}
