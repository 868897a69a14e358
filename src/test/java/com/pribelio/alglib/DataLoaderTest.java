package com.pribelio.alglib;

import static org.junit.Assert.assertEquals;

import algdata.ItemGroup;

import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The detection data file: one frame group a line. */
public class DataLoaderTest {

    @Test
    public void groupsAndItemsAreReadFromTheFile() throws Exception {
        File file = File.createTempFile("alg", ".txt");
        file.deleteOnExit();
        try (FileWriter w = new FileWriter(file)) {
            w.write("5 2 car 10 20 30 400 person 1 2 3 4\n0\n");
        }
        CountDownLatch done = new CountDownLatch(1);
        final int[] status = {-1};
        final List<ItemGroup>[] groups = new List[1];
        new DataLoader().load(file.getAbsolutePath(), (s, result) -> {
            status[0] = s;
            groups[0] = result;
            done.countDown();
        });
        done.await(5, TimeUnit.SECONDS);
        assertEquals(0, status[0]);
        assertEquals(2, groups[0].size());
        ItemGroup first = groups[0].get(0);
        assertEquals(2, first.size);
        assertEquals("person", first.items.get(1).label);
        assertEquals(20, first.items.get(0).y);
        assertEquals(400, first.items.get(0).value);
        assertEquals(0, groups[0].get(1).size);
    }
}
