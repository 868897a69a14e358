package com.dalterex.app.core.modules.album.handler.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ParserUtilsTest {

    @Test
    public void rmcSentenceBecomesTrackLineInKmh() {
        String line = ParserUtils.parseVideoGPRMC(
                "$GPRMC,081530,A,2236.1234,N,11405.5678,E,10.0,90.5,150324,,,A*6C");
        assertEquals("2024/03/15 08:15:30 N:2236.1234 E:11405.5678 18.52 km/h - - - A:90.5 - -", line);
        assertTrue(ParserUtils.isGpsLineValid(line));
    }

    @Test
    public void voidFixAndOtherSentencesGiveNoLine() {
        assertNull(ParserUtils.parseVideoGPRMC("$GPRMC,081530,V,2236.1234,N,11405.5678,E,10.0,90.5,150324,,,N*6C"));
        assertNull(ParserUtils.parseVideoGPRMC("$GPGGA,081530,2236.1234,N,11405.5678,E,1,08,0.9,545.4,M,46.9,M,,*47"));
        assertFalse(ParserUtils.isGpsLineValid("2024/03/15 08:15:30 X:2236.1234"));
    }
}
