package app.format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatUtilsTest {

    @Test
    public void sizePicksLargestUnitWithTwoDecimals() {
        assertEquals("0B", FormatUtils.formatSize(0));
        assertEquals("512B", FormatUtils.formatSize(512));
        assertEquals("1.5K", FormatUtils.formatSize(1536));
        assertEquals("2.25G", FormatUtils.formatSize(1024L * 1024 * 1024 * 9 / 4));
    }

    @Test
    public void durationIsMinutesSecondsThenHoursThenDays() {
        assertEquals("00:00", FormatUtils.formatDuration(0));
        assertEquals("02:05", FormatUtils.formatDuration(125));
        assertEquals("01:02:05", FormatUtils.formatDuration(3725));
        assertEquals("01天01小时01分钟", FormatUtils.formatDuration(90060));
    }
}
