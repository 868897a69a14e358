/*
 * Catalog of message types, each carrying a name string and a group number. Constants sharing a
 * group number form a set, and groups 1, 2, 3, 4, 7 and 8 appear. The fields are public and
 * non-final, so any holder can overwrite them at runtime.
 */
package com.dalterex.app.core.custom.api;

public enum AbsMail {
    MSG_PlaybackFileSwitched("MSG_PlaybackFileSwitched", 3),
    MSG_CameraCaptureDone("MSG_CameraCaptureDone", 3),
    MSG_PlaybackLiveSwitch("MSG_PlaybackLiveSwitch", 3),
    MSG_PbResolutionChanged("MSG_PbResolutionChanged", 3),
    MSG_EventOccured("MSG_EventOccured", 2),
    MSG_DeleteEvent("MSG_DeleteEvent", 2),
    MSG_PlaybackListUpdate("MSG_PlaybackListUpdate", 2),
    MSG_MMCWarning("MSG_MMCWarning", 7),
    MSG_RecordSizeWarning("MSG_RecordSizeWarning", 7),

    MSG_AssociateStart("MSG_AssociateStart", 1),
    MSG_PowerDown("MSG_PowerDown", 1),
    MSG_ButtonMatch("MSG_ButtonMatch", 1),
    MSG_ButtonBattery("MSG_ButtonBattery", 1),
    MSG_CameraNeedUpdate("MSG_CameraNeedUpdate", 1),
    MSG_UpdateFailed("MSG_UpdateFailed", 1),
    MSG_RecordStatusChanged("MSG_RecordStatusChanged", 1),
    MSG_TrackInfoChanged("MSG_TrackInfoChanged", 1),
    MSG_EDogStatusChanged("MSG_EDogStatusChanged", 1),
    MSG_ModuleState("MSG_ModuleState", 1),//ModuleState
    MSG_OtherWifiStateChanged("MSG_OtherWifiStateChanged", 8),
    MSG_BindWifiBegin("MSG_BindWifiBegin", 8),
    MSG_BindWifiResult("MSG_BindWifiResult", 8),
    MSG_RearCamStateChanged("MSG_RearCamStateChanged", 8),
    MSG_4GStatusChange("MSG_4GStatusChange", 8),//4G
    MSG_4GPlugStatus("MSG_4GPlugStatus", 8),//4G
    MSG_SimState_Change("MSG_SimState_Change", 8),
    MSG_TopvdnStatus("MSG_TopvdnStatus", 1),//TopvdnStatus
    MSG_CallTopVdnMedia("MSG_CallTopVdnMedia", 1),
    MSG_WiFi_To_Sta("MSG_WiFi_To_Sta", 8),
    /**
     * Its mailName is "MSG_AR_State_Change", unlike its constant name. Any code that matches on
     * mailName must use the underscore form.
     */
    MSG_AR_StateChange("MSG_AR_State_Change", 8),
    MSG_SetRouterAuth("MSG_SetRouterAuth", 1),
    /**
     * The GPS, sensor, sport point and track-file messages from here to the end all share group 4.
     */
    MSG_GpsState("MSG_GpsState", 4),
    MSG_GpsData("MSG_GpsData", 4),
    MSG_GsensorData("MSG_GsensorData", 4),
    MSG_SportPointData("MSG_SportPointData", 4),
    MSG_GpsDataReady("MSG_GpsDataReady", 4),
    MSG_AddGpxFile("MSG_AddGpxFile", 4),
    MSG_AddGitFile("MSG_AddGitFile", 4),
    MSG_AddGsxFile("MSG_AddGsxFile", 4),
    MSG_AddGstFile("MSG_AddGstFile", 4),
    /**
     * The trailing comma before the semicolon is legal Java and ends the constant list.
     */
    MSG_GyroData("MSG_GyroData", 4),;

    /**
     * Equals the constant's own name for every entry except MSG_AR_StateChange.
     */
    public String mailName;
    public int mailGroup;

    AbsMail(String name, int groupType) {
        this.mailName = name;
        this.mailGroup = groupType;
    }

}
