/*
 * Builds the command map for devices that use numeric cmd fragments, then writes this device's
 * option and label tables into model.params. Super supplies the shared entries, then several keys
 * are added or replaced, then the tables are filled. onInit runs last and adds only an empty logon
 * key.
 */
package app.cmd.model;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;

import java.util.ArrayList;
import java.util.List;

import app.cmd.LabeledItem;

public class ParamListModel extends ModelCommandMap {

    @Override
    public void buildCommands(Device model) {
        super.buildCommands(model);

        items.put(AbsApi.Basic_Msg_MailBox.name(), new LabeledItem("/?custom=1&cmd=3019", "3019"));
        // cmdId is a field on the enum constant, so this value is seen by every user of
        // Basic_Msg_MailBox, not only this map, and it stays after the call.
        AbsApi.Basic_Msg_MailBox.cmdId = "3019";

        //被重载的命令
        items.put(AbsApi.Config_Video_WideDynamic.name(), new LabeledItem("/?custom=1&cmd=2004&par=", "2004"));
        items.put(AbsApi.Config_ANTI_FLICKER.name(), new LabeledItem("/?custom=1&cmd=3515&par=", "3515")); //闪烁频率
        items.put(AbsApi.Config_Voice_Tone.name(), new LabeledItem("/?custom=1&cmd=3512&par=", "3512")); //提示音调
        //自己的参数表
        DeviceParamInfo params = model.params;

        // model.params must be non-null, or the assignments below throw NullPointerException.
        // Options and labels are built in the same order, so label i names option i; for example,
        // index 2 pairs with 720P.
        List<DeviceParamInfo.RecordResolutionInfo> options = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        DeviceParamInfo.RecordResolutionInfo option1 = new DeviceParamInfo.RecordResolutionInfo();
        option1.index = 1;
        option1.name = "1080P";
        options.add(option1);
        labels.add(option1.name);

        DeviceParamInfo.RecordResolutionInfo option2 = new DeviceParamInfo.RecordResolutionInfo();
        option2.index = 2;
        option2.name = "720P";
        options.add(option2);
        labels.add(option2.name);

        DeviceParamInfo.RecordResolutionInfo option3 = new DeviceParamInfo.RecordResolutionInfo();
        option3.index = 3;
        option3.name = "WVGA";
        options.add(option3);
        labels.add(option3.name);

        DeviceParamInfo.RecordResolutionInfo option4 = new DeviceParamInfo.RecordResolutionInfo();
        option4.index = 4;
        option4.name = "VGA";
        options.add(option4);
        labels.add(option4.name);
        params.videoGraphicQCOptions = options;
        params.videoGraphicQCLabels = labels.toArray(new String[labels.size()]);

        // Each option array runs parallel to its label array: option 2 sits at position 1, which
        // is labelled 5MIN. The same position rule holds for the pairs below.
        params.recordFileDurationOptions = new String[]{"1", "2", "3"};
        params.recordFileDurationLabels = new String[]{"3MIN", "5MIN", "10MIN"};

        params.timelapseRecDurationOption = new String[]{"1", "2", "3", "4", "5"};
        params.timelapseRecDurationLabels = new String[]{"1SEC", "5SEC", "10SEC", "30SEC", "60SEC"};

        params.captureResolutionOptions = new String[]{"1", "2", "3", "4", "5"};
        params.captureResolutionLabels = new String[]{"8M (3264x2448)", "5M (2592x1944)", "3M (2048x1536)", "1M (1280x960)", "VGA (640x480)"};


        params.antiFlickerOptions = new String[]{"0", "1"};
        params.antiFlickerLabels = new String[]{"50HZ", "60HZ"};

        items.put(AbsApi.Album_Event_FileCount.name(), new LabeledItem("/?custom=1&cmd=3513&par=", "3513"));

        // This fragment holds two %s placeholders, so it is a format template, not a finished
        // path.
        items.put(AbsApi.Album_Event_FileList.name(), new LabeledItem("/?custom=1&cmd=3514&par=%s&par=0&par=%s","3514"));

        // This onInit does not call super, so wide dynamic keeps the 2004 entry above.
        onInit();

    }

    @Override
    public void onInit() {
        items.put(AbsApi.Basic_Auth_Logon.name(), new LabeledItem(""));
    }
}
