package app.icatch;

import static org.junit.Assert.assertEquals;

import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.evsalor.reliant.customer.type.ICatchFile;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An iCatch camera's video entry becomes an album video timed by its file name. */
@RunWith(RobolectricTestRunner.class)
public class ICatchHelperTest {

    @Test
    public void videoStartsAndEndsAtTheTimeInItsName() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        ICatchFile file = new ICatchFile(1, 2, "/DCIM/20240102_030405.MP4", "20240102_030405.MP4",
                1048576L, "not set", 30.0, 1920, 1080, 0, 60);

        RemoteVideo video = (RemoteVideo) ICatchHelper.toRemoteFile(file, 2, format);

        long t = format.parse("20240102030405").getTime();
        assertEquals(t, video.createTime);
        assertEquals(t, video.startTime);
        assertEquals(t + 60, video.endTime);
    }
}
