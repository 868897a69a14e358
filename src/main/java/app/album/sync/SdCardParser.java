/*
 * Maps the SD-card report in a parsed map onto the device: the status string becomes a state code,
 * and the sizes given in megabytes are stored in bytes.
 */
package app.album.sync;

import com.dalterex.app.core.modules.camera.model.Device;

import java.util.Map;

public class SdCardParser {

    public void applySdStatus(Device device, Map<String, String> result) {
        String sdstatusStr = result.get("sdstatus");
        String sdfreespace = result.get("sdfreespace");
        String sdtotalspace = result.get("sdtotalspace");
        String partitionnum = result.get("partitionnum");

        int result_code = 0;
        // "1" gives state 0, "0" gives 2, and "4" or any other value gives 99; the second switch
        // copies the code across unchanged.
        switch (sdstatusStr) {
            case "1":
                result_code = 0;
                break;
            case "0":
                result_code = 2;
                break;
            case "4":
            default:
                result_code = 99;
                break;
        }

        switch (result_code) {
            case 2:
                device.status.sdcardState = 2;
                break;
            case 0:
                device.status.sdcardState = 0;
                break;
            case 99:
            default:
                device.status.sdcardState = 99;
                break;
        }
        if (sdtotalspace != null) {
            // Strips " MB" and scales by 1024*1024, so "512 MB" becomes 536870912 bytes; any other
            // text, such as "512MB", makes parseLong throw.
            device.sdCapacity = Long.parseLong(sdtotalspace.replace(" MB", "")) * 1024 * 1024;
        }

        if (sdfreespace != null) {
            device.params.sdFree = Long.parseLong(sdfreespace.replace(" MB", "")) * 1024 * 1024;
        }
    }
}
