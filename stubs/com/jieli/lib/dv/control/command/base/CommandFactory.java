// Stand-in for the Jieli DV SDK's CommandFactory (not served): makes the command object for a topic
// that the camera sends. Every command that the tree holds with a fixed topic is known by that
// topic; another topic becomes a CustomCmd. The caller then sets the topic and parses the payload.
package com.jieli.lib.dv.control.command.base;

import com.jieli.lib.dv.control.command.cmd.*;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class CommandFactory {
    private static final Map<String, Callable<BaseCmd>> COMMANDS = new HashMap<>();

    static {
        Callable<?>[] all = {AntiTremorCmd::new, ApInfoCmd::new, AppAccessCmd::new, AppTakePhotoCmd::new,
                AppVideoRecordCmd::new, AutoShutdownCmd::new, BatteryStateCmd::new, BootSoundCmd::new, BurstShotCmd::new,
                CheckRearCameraCmd::new, DateTimeCmd::new, DeleteFilesCmd::new, DeviceUuidCmd::new, DigitalZoomCmd::new,
                DualVideoCmd::new, FileLockCmd::new, FormatCardCmd::new, GravitySensingCmd::new,
                GravitySensingDetectionCmd::new, KeepAliveCmd::new, KeepAliveIntervalCmd::new, KeySoundCmd::new,
                LanguageCmd::new, LightFrequencyCmd::new, LoopVideoCmd::new, MotionDetectionCmd::new,
                MultiVideoCoverCmd::new, NetOtaSingleCmd::new, ParkingGuardCmd::new, PhotoDateWatermarkCmd::new,
                PhotoExposureCmd::new, PhotoIsoCmd::new, PhotoResolutionCmd::new, PhotoSharpnessCmd::new,
                PictureQualityCmd::new, PlaybackFastForwardCmd::new, PlaybackStreamControlCmd::new,
                PlaybackStreamOpenCmd::new, RebootCmd::new, RecordSoundCmd::new, ScreenProjectionCmd::new,
                ScreenProtectorCmd::new, SelfTimerCmd::new, StaInfoCmd::new, SystemDefaultCmd::new, TakePhotoCmd::new,
                TfCardCapacityCmd::new, TfCardStatusCmd::new, TimelapseVideoCmd::new, TriggerSaveVideoCmd::new,
                TvModeCmd::new, VideoControlCmd::new, VideoDateWatermarkCmd::new, VideoExposureCmd::new,
                VideoFinishCmd::new, VideoMultiFrameCmd::new, VideoWdrCmd::new, VoiceIntercomCmd::new,
                WhiteBalanceCmd::new, WiFiModuleCmd::new, WiFiRunningCmd::new};
        for (Callable<?> maker : all) {
            try {
                @SuppressWarnings("unchecked")
                Callable<BaseCmd> m = (Callable<BaseCmd>) maker;
                COMMANDS.put(m.call().getTopic(), m);
            } catch (Exception ignored) {
            }
        }
    }

    public static BaseCmd create(String topic) {
        Callable<BaseCmd> maker = COMMANDS.get(topic);
        if (maker != null) {
            try {
                return maker.call();
            } catch (Exception ignored) {
            }
        }
        return new CustomCmd(topic, "NOTIFY");
    }
}
