package com.pribelio.alglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AlgDataSourceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** An ALG file whose download from the camera was cut off: twelve whole frames, then half a line. */
    @Test
    public void aCutOffFileShowsNoGroups() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            text.append(i).append(" 1 car 100 200 80 300\n");
        }
        text.append("13 1 car 100 2");
        File alg = tmp.newFile("2024_0315_081530.ALG");
        Files.write(alg.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));

        CountDownLatch loaded = new CountDownLatch(1);
        int[] reported = {-1};
        AlgDataSource source = new AlgDataSource(alg.getAbsolutePath(), count -> {
            reported[0] = count;
            loaded.countDown();
        });
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        assertEquals(0, reported[0]);
        assertEquals(0, source.getCount());
        assertTrue(source.groups.isEmpty());
    }
}
