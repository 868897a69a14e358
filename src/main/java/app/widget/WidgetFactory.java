/*
 * Turns a numeric widget code into a newly constructed LayerRenderer bound to the given context.
 * Codes 1 to 12 each select one widget class, with code 7 choosing between two car-group widgets
 * according to the app mode; every call builds a fresh instance, and any other code produces null.
 */
package app.widget;

import android.content.Context;

import com.dalterex.app.core.AppMode;
import com.dalterex.base.fw.gpstpl.widget.AltitudeWidget;
import com.dalterex.base.fw.gpstpl.widget.CarGroupWidget;
import com.dalterex.base.fw.gpstpl.widget.CarGroupWidget2;
import com.dalterex.base.fw.gpstpl.widget.CodeTableWidget;
import com.dalterex.base.fw.gpstpl.widget.CommCurveWidget;
import com.dalterex.base.fw.gpstpl.widget.CommTxtImgWidget;
import com.dalterex.base.fw.gpstpl.widget.GsensorWidget;
import com.dalterex.base.fw.gpstpl.widget.GyroEventWidget;
import com.dalterex.base.fw.gpstpl.widget.GyroTrackWidget;
import com.dalterex.base.fw.gpstpl.widget.LaneLineWidget2;
import com.dalterex.base.fw.gpstpl.widget.SpeedWidget;
import com.dalterex.base.fw.gpstpl.widget.TrackWidget;
import com.dalterex.base.fw.gpstpl.widget.UserInfoWidget;

import app.camera.capability.OemUtils;

import app.overlay.LayerRenderer;

/**
 * 控件工厂
 *
 */
public class WidgetFactory {
    /**
     * Each case ends in break, so there is no fall-through and exactly one constructor runs for a
     * known code.
     */
    public static LayerRenderer<?> createWidget(int code, Context cxt) {
        LayerRenderer<?> lr = null;
        switch (code) {
            case 1:
                lr = new CommTxtImgWidget(cxt);
                break;
            case 2:
                lr = new GsensorWidget(cxt);
                break;
            case 3:
                lr = new TrackWidget(cxt);
                break;
            case 4:
                lr = new SpeedWidget(cxt);
                break;
            case 5:
                lr = new CommCurveWidget(cxt);
                break;
            case 6:
                lr = new LaneLineWidget2(cxt);
                break;
            case 7:
                // CarGroupWidget is built when OemUtils.isAppMode(papago, Viidure) returns true;
                // every other case gets CarGroupWidget2.
                if(OemUtils.isAppMode(AppMode.papago,AppMode.Viidure)) {
                    lr = new CarGroupWidget(cxt);
                }else {
                    lr = new CarGroupWidget2(cxt);
                }
                break;
            case 8:
                lr = new GyroEventWidget(cxt);
                break;
            case 9:
                lr = new GyroTrackWidget(cxt);
                break;
            case 10:
                lr = new CodeTableWidget(cxt);
                break;
            case 11:
                lr = new AltitudeWidget(cxt);
                break;
            case 12:
                lr = new UserInfoWidget(cxt);
                break;
            // Unrecognised codes, including 0 and negatives, return null instead of throwing, so
            // callers must check the result before using it.
            default:
                lr = null;
        }
        return lr;
    }
}
