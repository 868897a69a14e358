/*
 * Maps a numeric mode and command id to a readable command name, which CommandInfo.toString uses.
 * Modes 3 and 4 each have their own command table. Modes 255 and 2 give one name whatever the
 * command. Any other mode goes to the general table, which is keyed only by cmd.
 */
package app.gopro.protocol;

public class GoProCommandNames {

    public static String getCommandName(int mode, int cmd) {
        if (mode == 3) {
            switch (cmd) {
                case 8:
                    return "GPSOCK_Playback_CMD_DeleteFile";
                case 7:
                    return "GPSOCK_Playback_CMD_GetSpecficName";
                case 6:
                    return "GPSOCK_Playback_CMD_Stop";
                case 5:
                    return "GPSOCK_Playback_CMD_GetRawData";
                case 4:
                    return "GPSOCK_Playback_CMD_GetThumbnail";
                case 3:
                    return "GPSOCK_Playback_CMD_GetNameList";
                case 2:
                    return "GPSOCK_Playback_CMD_GetFileCount";
                case 1:
                    return "GPSOCK_Playback_CMD_Pause";
                case 0: // Start
                    return "GPSOCK_Playback_CMD_Start";
            }
        } else if (mode == 4) {
            switch (cmd) {
                case 1: // SetParameter
                    return "GPSOCK_Menu_CMD_SetParameter";
                case 0:
                    return "GPSOCK_Menu_CMD_GetParameter";
            }
        } else if (mode == 255) {
            return "GPSOCK_MODE_Vendor";
        } else if (mode == 2) {
            return "GPSOCK_MODE_CapturePicture";
        } else if (cmd == 5) {
            return "GPSOCK_General_CMD_AuthDevice";
        } else if (cmd == 4) {
            return "GPSOCK_General_CMD_RestartStreaming";
        } else if (cmd == 3) {
            return "GPSOCK_General_CMD_Poweroff";
        } else if (cmd == 2) {
            return "GPSOCK_General_CMD_GetParameterFile";
        } else if (cmd == 1) {
            return "GPSOCK_General_CMD_GetDeviceStatus";
        } else if (cmd == 0) {
            return "GPSOCK_General_CMD_SetMode";
        } else if (cmd == 7) {
            return "GPSOCK_General_CMD_CheckMapping";
        }
        // Unknown pairs end here with an empty string. This includes mode 3 or 4 with a cmd
        // outside its switch, such as mode 4 with cmd 2, because those branches never reach the
        // general table.
        return "";
    }
}
