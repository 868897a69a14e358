package com.dalterex.idev.sdk.refrigerator.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The refrigerator's state reply as the home screen reads it: FE FE, size, command, 19 parameters, checksum. */
public class BleProtocolDataTest {

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    /** Type 0, locked, on, battery protect 2, mode 3, unit, left set -4 / real -3, right set 5 / real, charging, 12.5 V. */
    private static byte[] stateReply(int unit, int rightReal) {
        return bytes(0xFE, 0xFE, 22, 0x01,
                0, 1, 1, 2, 3, unit, -4, 7, 8, 9, -3, 5, 10, 11, 12, rightReal, 1, 12, 5,
                0x00, 0x00);
    }

    @Test
    public void stateReplyGivesTheStateAndTheSetParamsSentBack() {
        RefrigeratorState state = BleProtocolData.Companion.parse(stateReply(0, 0x80)).parse2RefState();

        assertTrue(state.getLock());
        assertTrue(state.getPowerOn());
        assertEquals(2, state.getBatteryProtect());
        assertEquals(-4, state.getLeftSetTemp());
        assertEquals(-3, state.getLeftRealTemp());
        assertEquals("12.5", state.getVoltage());
        // a right box reading of 0x80 (-128) marks a single-box unit
        assertTrue(state.isSingleBox());
        assertEquals("-4 \u2103", state.getLeftSetTempText());
        assertEquals(Integer.valueOf(-22), state.getTempRange().getFirst());
        // the set command carries everything but the real temperatures, battery state and voltage
        assertArrayEquals(bytes(0, 1, 1, 2, 3, 0, -4, 7, 8, 9, 5, 10, 11, 12), state.getSetParams());
    }

    @Test
    public void fahrenheitUnitWithTwoBoxes() {
        RefrigeratorState state = BleProtocolData.Companion.parse(stateReply(1, 20)).parse2RefState();

        assertFalse(state.isSingleBox());
        assertEquals("20 \u2109", state.getRightRealTempText());
        assertEquals(Integer.valueOf(-8), state.getTempRange().getFirst());
        assertEquals(Integer.valueOf(68), state.getTempRange().getSecond());
    }

    @Test
    public void replyWithoutHeadIsDroppedAndTruncatedReplyKeepsOnlyItsBytes() {
        assertNull(BleProtocolData.Companion.parse(bytes(0x00, 0xFE, 0x03, 0x01, 0x02, 0x00)));

        // size 22 announces 19 parameters that the reply does not hold
        byte[] truncated = bytes(0xFE, 0xFE, 22, 0x01, 0, 1);
        BleProtocolData data = BleProtocolData.Companion.parse(truncated);
        assertEquals(0, data.getCommand());
        assertEquals(0, data.getCommandParams().length);
        assertArrayEquals(truncated, data.getRawData());
    }
}
