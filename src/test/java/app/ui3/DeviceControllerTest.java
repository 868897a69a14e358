package app.ui3;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.lanterel.api.W18DVToolApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The W18 tool's render view, as the TUTK preview makes it and reads its ratio. */
@RunWith(RobolectricTestRunner.class)
public class DeviceControllerTest {

    /** A new render view has the ratio 16:9: width 16, height 9. */
    @Test
    public void renderViewRatioIsWidthThenHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(0, W18DVToolApi.initVideoView(activity, new RelativeLayout(activity), 1080, 607));

        assertEquals(16, W18DVToolApi.getRenderViewRatioWidth());
        assertEquals(9, W18DVToolApi.getRenderViewRatioHeight());
    }
}
