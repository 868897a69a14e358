package com.evsalor.control.core.util.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evsalor.reliant.customer.type.ICatchFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The file records that the camera session reads and writes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NativeFileTest {

    @Test
    public void fileRecordRoundTripKeepsEveryField() {
        ICatchFile file = new ICatchFile(7, 2, "/DCIM/A.MP4", "A.MP4", 1024L, "2024-05-01 10:00:00", 30, 1920, 1080, 1, 60);
        ICatchFile back = NativeFile.toICatchFile(NativeFile.toJson(file));
        assertEquals(7, back.getFileHandle());
        assertEquals("/DCIM/A.MP4", back.getFilePath());
        assertEquals("A.MP4", back.getFileName());
        assertEquals("2024-05-01 10:00:00", back.getFileDate());
        assertEquals(1024L, back.getFileSize());
        assertEquals(60, back.getFileDuration());
    }

    @Test
    public void fractionalFrameRateSurvivesTheRoundTrip() {
        ICatchFile file = new ICatchFile(1, 2, "/p", "n", 1L, "d", 29.97, 1920, 1080, 0, 4);
        assertEquals(29.97, NativeFile.toICatchFile(NativeFile.toJson(file)).getFrameRate(), 0);
    }

    @Test
    public void fileListSplitsRecordsAndKeepsNullForBadOnes() {
        String good = NativeFile.toJson(new ICatchFile(1, 1, "/p", "n", 1L, "d", 25, 2, 3, 0, 4));
        String negative = good.replace("\"fileHandle\":1", "\"fileHandle\":-1");
        List<ICatchFile> files = NativeFile.toIcatchFiles(good + ";" + negative + ";x");
        assertEquals(3, files.size());
        assertEquals("n", files.get(0).getFileName());
        assertNull(files.get(1));
        assertNull(files.get(2));
        assertEquals(0, NativeFile.toIcatchFiles(null).size());
    }
}
