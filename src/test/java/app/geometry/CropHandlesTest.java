package app.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.PointF;

import app.crop.HandleType;

import org.junit.Test;

public class CropHandlesTest {
    // crop window 0,0 - 100,100, touch slop 20

    @Test
    public void cornerWithinThresholdWinsOverEdge() {
        assertEquals(HandleType.TOP_LEFT, CropHandles.hitTestHandle(5, 5, 0, 0, 100, 100, 20));
        assertEquals(HandleType.BOTTOM_RIGHT, CropHandles.hitTestHandle(95, 98, 0, 0, 100, 100, 20));
    }

    @Test
    public void edgeThenCentreThenNothing() {
        assertEquals(HandleType.TOP, CropHandles.hitTestHandle(50, 10, 0, 0, 100, 100, 20));
        assertEquals(HandleType.RIGHT, CropHandles.hitTestHandle(110, 50, 0, 0, 100, 100, 20));
        assertEquals(HandleType.CENTER, CropHandles.hitTestHandle(50, 50, 0, 0, 100, 100, 20));
        assertNull(CropHandles.hitTestHandle(200, 200, 0, 0, 100, 100, 20));
    }

    @Test
    public void centreDragKeepsOffsetToRectCentre() {
        PointF delta = new PointF();
        // rect left 0, right 100 (passed as left/top), top 0, bottom 50 (passed as right/bottomLeft)
        CropHandles.computeHandleDelta(HandleType.CENTER, 30, 10, 0, 0, 100, 50, delta);
        assertEquals(50 - 30, delta.x, 0.001f);
        assertEquals(25 - 10, delta.y, 0.001f);
    }
}
