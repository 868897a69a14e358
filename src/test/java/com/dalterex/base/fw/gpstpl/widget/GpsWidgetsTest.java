package com.dalterex.base.fw.gpstpl.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import app.overlay.LayerRenderer;
import app.overlay.style.WidgetStyle;
import app.style.DataStyleTpl;
import app.tpl.DefaultDataPresenter;
import app.tpl.TrackTplDataSource;
import app.widget.WidgetFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Overlay widgets of a data template, laid out on a screen, fed data and drawn. */
@RunWith(RobolectricTestRunner.class)
public class GpsWidgetsTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private FrameLayout screen;

    /** The template's one widget (ui: its JSON), made, shown on a 1920x1080 screen and drawn once. */
    private View show(String ui, DefaultDataPresenter data) throws Exception {
        File json = dir.newFile();
        Files.write(json.toPath(), ("{\"name\":\"Test\",\"code\":\"test\",\"cover\":\"\",\"ui\":[" + ui + "]}").getBytes());
        DataStyleTpl tpl = new DataStyleTpl(dir.getRoot().getPath());
        assertTrue(tpl.load(json));
        tpl.computeScreenScale(1920, 1080);
        tpl.computeVideoScale(1920, 1080, 0, 0);
        WidgetStyle style = (WidgetStyle) tpl.widgets.get(0).clone();
        style.applyScale();
        View widget = (View) WidgetFactory.createWidget(style.widgetType, screen.getContext());
        ((LayerRenderer) widget).setStyleData(style);
        screen.addView(widget, new FrameLayout.LayoutParams(style.frameW, style.frameH));
        ShadowLooper.idleMainLooper();
        ((LayerRenderer) widget).setRealTimeData(data);
        widget.draw(new Canvas(Bitmap.createBitmap(style.frameW, style.frameH, Bitmap.Config.ARGB_8888)));
        return widget;
    }

    @Before
    public void startScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new FrameLayout(activity);
        activity.setContentView(screen);
    }

    /** A video without a GPS track gives the curve no records. */
    @Test
    public void curveTakesAVideoWithoutTrack() throws Exception {
        CommCurveWidget widget = (CommCurveWidget) show("{\"widget_type\":5,\"frame\":\"0,0,600,200\","
                + "\"curve_frame\":\"0,0,600,200\",\"value_key\":\"speed\"}", new DefaultDataPresenter(null));
        widget.setDataSource(new TrackTplDataSource(dir.newFile("video_2026-1215-090000_10_b_o_n_1.mov").getPath()));
    }

    /** A text box that the template sizes for 31 characters. */
    @Test
    public void textOf31CharactersIsDrawn() throws Exception {
        DefaultDataPresenter data = new DefaultDataPresenter(null);
        data.gpsUpdated = true;
        CommTxtImgWidget widget = (CommTxtImgWidget) show("{\"widget_type\":1,\"frame\":\"0,0,800,60\",\"elms\":["
                + "{\"elm_type\":\"txt\",\"frame\":\"0,0,800,60\",\"text\":\"Coast road, 42 km from the city\",\"maxLength\":31}]}", data);
        assertTrue(widget.initialized);
    }

    /** A track map with a background image and no arrow image leaves the screen. */
    @Test
    public void trackMapsWithoutArrowLeaveTheScreen() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(dir.getRoot(), "bg.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DefaultDataPresenter data = new DefaultDataPresenter(null);
        data.gpsUpdated = true;
        data.arUpdated = true;
        TrackWidget track = (TrackWidget) show("{\"widget_type\":3,\"frame\":\"0,0,300,300\",\"bg_img\":\"bg.png\"}", data);
        assertNotNull(track.backgroundBitmap);
        screen.removeView(track);
        GyroTrackWidget gyro = (GyroTrackWidget) show("{\"widget_type\":9,\"frame\":\"0,0,300,300\",\"bg_img\":\"bg.png\"}", data);
        assertNotNull(gyro.backgroundBitmap);
        screen.removeView(gyro);
    }
}
