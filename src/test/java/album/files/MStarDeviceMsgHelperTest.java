package album.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.transport2.HttpTransportLayer;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The album listing of a two-camera MStar device: its DCIM replies, as the transport parses them, become album files. */
@RunWith(RobolectricTestRunner.class)
public class MStarDeviceMsgHelperTest {

    private static BaseRspMsg reply(String files) {
        return new HttpTransportLayer().getParser(2).parse("<?xml version=\"1.0\"?><DCIM>" + files + "</DCIM>", 200);
    }

    private static String file(String path, String size, String extra) {
        return "<file><name>" + path + "</name><format time=\"59.9\">mov</format><size>" + size + "</size>"
                + "<time>2024-03-15 08:15:30</time>" + extra + "</file>";
    }

    @Test
    public void videoListingOfEachCameraBecomesAlbumVideos() throws Exception {
        Device device = new Device();
        device.camCount = 2;
        BaseRspMsg front = reply(file("/SD/Normal/F/FILE0001.MP4", "1048576", "<GPSPATH>/SD/GPS/FILE0001.NMEA</GPSPATH>")
                + file("/SD/Photo/F/IMG0001.JPG", "2048", "")
                + file("/SD/Normal/F/FILE0002.MP4", "0", ""));
        BaseRspMsg rear = reply(file("/SD/Normal/R/FILE0001.MP4", "524288", ""));

        List<RemoteFile> files = MStarDeviceMsgHelper.parseRemoteFiles(device, new BaseRspMsg[]{front, rear}, 0);

        // the photo is left out of a video listing (type 0), the empty recording is dropped
        assertEquals(2, files.size());
        RemoteVideo v = (RemoteVideo) files.get(0);
        assertEquals("FILE0001_P1.MP4", v.name);
        assertEquals(1, v.postion);
        assertEquals("/SD/Normal/F/FILE0001.MP4", v.remoteUrl);
        assertEquals(1048576L, v.fileSize);
        assertEquals("/SD/GPS/FILE0001.NMEA", v.gpsPath);
        long t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse("2024-03-15 08:15:30").getTime();
        assertEquals(t, v.createTime);
        assertEquals(59, v.duration);
        assertEquals(t / 1000 + 59, v.endTime);

        RemoteVideo r = (RemoteVideo) files.get(1);
        assertEquals("FILE0001_P2.MP4", r.name);
        assertEquals(2, r.postion);
        assertTrue(r.remoteUrl.contains("/R/"));
    }

    @Test
    public void fileWithoutStartTimeKeepsItsOwnTime() throws Exception {
        Device device = new Device();
        BaseRspMsg listing = reply(file("/SD/Normal/F/FILE0001.MP4", "1048576", "<starttime>2024-03-15 08:14:31</starttime>")
                + "<file><name>/SD/Photo/F/IMG0001.JPG</name><size>2048</size><time>2024-03-15 09:00:00</time></file>");

        List<RemoteFile> files = MStarDeviceMsgHelper.parseRemoteFiles(device, new BaseRspMsg[]{listing}, 2);

        assertEquals(2, files.size());
        long t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse("2024-03-15 09:00:00").getTime();
        assertEquals(t, files.get(1).createTime);
    }
}
