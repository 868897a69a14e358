package app.data;

import app.overlay.style.ArrowStyle;
import app.overlay.style.AvatarStyle;
import app.overlay.style.BallProgressStyle;
import app.overlay.style.CurveStyle;
import app.overlay.style.DialStyle;
import app.overlay.style.DirectionLineStyle;
import app.overlay.style.DualTextStyle;
import app.overlay.style.ElementGroup;
import app.overlay.style.LineStyle;
import app.overlay.style.SpeedDashboardStyle;
import app.overlay.style.SpeedDistanceStyle;
import app.overlay.style.TurnGuideStyle;
import app.overlay.style.WidgetStyle;
import app.style.DataStyleTpl;

/**
 * Makes the style of a data-overlay template's widget from its widget_type code, the same codes
 * app.widget.WidgetFactory maps to the widgets that draw these styles. Any other code gives null.
 * Not video.TrajectoryData.
 */
public class TrajectoryData {

    public static WidgetStyle create(int code, DataStyleTpl tpl) {
        switch (code) {
            case 1:
                return new ElementGroup(tpl);
            case 2:
                return new BallProgressStyle(tpl);
            case 3:
                return new LineStyle(tpl);
            case 4:
                return new SpeedDashboardStyle(tpl);
            case 5:
                return new CurveStyle(tpl);
            case 6:
                return new ArrowStyle(tpl);
            case 7:
                return new SpeedDistanceStyle(tpl);
            case 8:
                return new TurnGuideStyle(tpl);
            case 9:
                return new DirectionLineStyle(tpl);
            case 10:
                return new DialStyle(tpl);
            case 11:
                return new DualTextStyle(tpl);
            case 12:
                return new AvatarStyle(tpl);
            default:
                return null;
        }
    }
}
