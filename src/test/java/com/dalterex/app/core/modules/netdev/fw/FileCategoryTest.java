package com.dalterex.app.core.modules.netdev.fw;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FileCategoryTest {

    @Test
    public void aCarImageCodeReadsBackAsCarImage() {
        assertEquals(FileCategory.USER_CAR, FileCategory.get(FileCategory.USER_CAR.category));
    }
}
