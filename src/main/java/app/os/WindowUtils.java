/*
 * Static AWT and Swing helpers: desktop bounds spanning every screen, a window's top-left usable
 * point after screen insets, resizability for frames and dialogs, and a JFrame's normal bounds
 * kept as a root pane client property.
 */
package app.os;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JRootPane;

public final class WindowUtils {

    public static Rectangle getDesktopBounds() {
        Rectangle bounds = new Rectangle();
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] devices = ge.getScreenDevices();
        // Get rectangle boundaries
        for (GraphicsDevice device : devices) {
            GraphicsConfiguration gc = device.getDefaultConfiguration();
            // Union grows the starting rectangle at the origin to cover each screen, so two
            // 1920x1080 screens side by side give 0,0 3840x1080; with no devices the result stays
            // empty at 0,0.
            bounds = bounds.union(gc.getBounds());
        }
        return bounds;
    }

    public static Point getWindowLocation(Window w) {
        GraphicsConfiguration conf = w.getGraphicsConfiguration();
        Rectangle screenRect = conf.getBounds();
        Insets insets = w.getToolkit().getScreenInsets(conf);

        // The insets are added to the screen origin, so a screen at 0,0 with a 40-pixel top inset
        // gives 0,40.
        int x = screenRect.x + insets.left;
        int y = screenRect.y + insets.top;
        return new Point(x, y);
    }

    public static Rectangle getNormalBounds(Window w) {
        if (w instanceof JFrame) {
            Object result = ((JFrame)w).getRootPane().getClientProperty("WindowState.normalBounds");
            if (result instanceof Rectangle) {
                return (Rectangle) result;
            }
        }
        return null;
    }

    public static boolean isWindowResizable(Window w) {
        // Windows that are neither a Frame nor a Dialog count as resizable.
        boolean result = true;

        if (w instanceof Frame) {
            result = ((Frame)w).isResizable();
        } else if (w instanceof Dialog) {
            result = ((Dialog)w).isResizable();
        }
        return result;
    }

    public static void setNormalBounds(Window w, Rectangle r) {
        if (w instanceof JFrame) {
            JRootPane rootPane = ((JFrame)w).getRootPane();
            rootPane.putClientProperty("WindowState.normalBounds", r);
        }
    }
}
