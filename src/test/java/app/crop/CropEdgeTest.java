package app.crop;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CropEdgeTest {

    @Test
    public void updateFromRatioKeepsWindowAtAspectRatio() {
        CropEdge.LEFT.setPosition(10);
        CropEdge.TOP.setPosition(20);
        CropEdge.BOTTOM.setPosition(120);
        CropEdge.RIGHT.setPosition(0);

        CropEdge.RIGHT.updateFromRatio(1.5f);
        assertEquals(160f, CropEdge.RIGHT.getPosition(), 0.001f);
        assertEquals(1.5f, CropEdge.getWidth() / CropEdge.getHeight(), 0.001f);

        CropEdge.TOP.updateFromRatio(3f);
        assertEquals(70f, CropEdge.TOP.getPosition(), 0.001f);
        assertEquals(3f, CropEdge.getWidth() / CropEdge.getHeight(), 0.001f);
    }
}
