/*
 * Contract for an overlay layer: it draws onto a Canvas, holds a style of type T, and takes a
 * template data source and real-time data.
 */
package app.overlay;

import android.graphics.Canvas;

import app.overlay.style.WidgetStyle;
import app.tpl.AbsTplDataSource;
import app.tpl.DefaultDataPresenter;

/**
 * Overlay layer renderer
 *
 */
public interface LayerRenderer<T extends WidgetStyle> {
    void reset();
    void drawContent(Canvas canvas);
    T getStyleData();
    void setStyleData(T styledata);
    void setDataSource(AbsTplDataSource datasource);
    void setRealTimeData(DefaultDataPresenter model);
}
