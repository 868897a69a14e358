package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DecimalUtilsTest {

    @Test
    public void formatKeepsTheRequestedDecimals() {
        assertEquals("1.50", DecimalUtils.formatDecimal(1.5, 2));
        assertEquals("84.15", DecimalUtils.formatDecimal(84.149, 2));
        assertEquals("0.0001", DecimalUtils.formatDecimal(0.0001, 4));
    }
}
