/*
 * Base for single-view overlay widgets that draw from style data and live data. setStyleData must
 * run first: it resolves the display name, calls the onStyleDataSet hook and sets hasStyleData,
 * and until then onDraw draws nothing. A subclass's setRealTimeData sets dataChanged and requests
 * a redraw. The first onDraw that passes both flags calls reset once to build paints and bitmaps,
 * and every such pass then calls drawContent, which reads the size, centre and radius that
 * onLayout cached.
 */
package com.dalterex.base.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.util.FileLogger;

import app.tpl.DefaultDataPresenter;

import app.overlay.LayerRenderer;

import app.overlay.style.WidgetStyle;

import app.tpl.AbsTplDataSource;

public abstract class AbsGpsWidget<T extends WidgetStyle> extends View implements LayerRenderer<T> {

    public final String tag = getClass().getSimpleName();

    public T         styleData;
    public DefaultDataPresenter realTimeData;
    public Context   context;

    public int       width;
    public int       height;
    public int       centerX;
    public int       centerY;
    public int       radius;
    public boolean   hasStyleData     = false;
    public boolean   initialized      = false;
    public boolean   dataChanged      = false;

    public AbsGpsWidget(Context context) {
        super(context);
    }

    public AbsGpsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsGpsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Both flags are required, so with no style or no pending change the pass draws nothing.
        if(!hasStyleData || !dataChanged) return;

        if(!initialized){
            reset();
            initialized = true;
        }
        // An exception from drawContent is logged rather than thrown, so a bad frame is skipped
        // instead of breaking the draw pass.
        try {
            drawContent(canvas);
        } catch (Exception e) {
            FileLogger.errorException(tag, e);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        width   = getWidth();
        height  = getHeight();
        centerX = width / 2;
        centerY = height / 2;
        // Radius is half the shorter side; e.g. a 300x200 view gives centre (150,100) and radius
        // 100.
        radius  = Math.min(centerX, centerY);
    }

    public void onStyleDataSet(){}

    @Override
    public void setStyleData(T styleData) {
        this.styleData = styleData;
        context = this.getContext();
        // styleData must be non-null and carry a layoutContext, or this line throws before
        // hasStyleData is set.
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
