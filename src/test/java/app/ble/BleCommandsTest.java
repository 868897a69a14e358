package app.ble;

import static org.junit.Assert.assertArrayEquals;

import com.dalterex.idev.sdk.refrigerator.model.BleProtocolData;

import org.junit.Test;

/** A refrigerator request as it goes on the link: FE FE, size, command, parameters, checksum. */
public class BleCommandsTest {

    @Test
    public void requestFrameCountsCommandAndChecksumAndSumsParamsUnsigned() {
        // A below-zero temperature, as the home screen sends it (LeftTempCommand(temp.toByte())).
        BleProtocolData request = new BleCommands.LeftTempCommand(new byte[]{-5}).build();
        byte command = request.getCommand();

        // size 4 = command + 1 parameter + 2 checksum bytes; -5 goes out as FB and adds 251;
        // the checksum is the sum of all bytes before it, high byte first.
        int sum = 0xFE + 0xFE + 4 + command + 0xFB;
        assertArrayEquals(new byte[]{(byte) 0xFE, (byte) 0xFE, 4, command, (byte) 0xFB,
                        (byte) (sum >> 8), (byte) sum},
                request.toDetailCommand());
    }
}
