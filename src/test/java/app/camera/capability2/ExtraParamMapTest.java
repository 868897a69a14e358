package app.camera.capability2;

import static org.junit.Assert.assertEquals;

import com.dalterex.app.core.modules.camera.model.Device;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The id map of a LIANGCAI camera: the default map with the timelapse keys on top. */
@RunWith(RobolectricTestRunner.class)
public class ExtraParamMapTest {

    @Test
    public void keepsTheDefaultMapsIds() {
        Map<Integer, Integer> map = new ExtraParamMap(new Device()).buildIdMap();

        // 514 is the format setting of the default map, 7 the timelapse duration added on top
        assertEquals(Integer.valueOf(CameraParamIds.Format_ID), map.get(514));
        assertEquals(Integer.valueOf(CameraParamIds.timelapse_duration_ID), map.get(7));
    }
}
