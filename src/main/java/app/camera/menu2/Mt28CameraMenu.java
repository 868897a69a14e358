/*
 * Adjusts the base menu for the MT28 model only, matched ignoring case. onInit passes the
 * loop-duration entry to DeviceHelper.removeApi, and loadMenu, after the base load, replaces the
 * record-status command so both of its option values send value=record.
 */
package app.camera.menu2;

import app.cmd.CameraMenu;
import app.cmd.LabeledItem;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import app.camera.detect.DeviceHelper;

/**
 * 1、MT28 隐藏Loop设置项
 * 2、MT28 改变 录像开关的指令
 */
public class Mt28CameraMenu extends CameraMenu {

    @Override
    public void onInit() {
        if ("MT28".equalsIgnoreCase(device.getModel())) {
            DeviceHelper.removeApi(items, AbsApi.Config_Video_FileDuration);
        }
    }

    @Override
    public void loadMenu(Device d) {
        super.loadMenu(d);
        if ("MT28".equalsIgnoreCase(d.getModel())) {
            items.put(
                    AbsApi.Media_Video_SetRecordStatus.name(),
                    new LabeledItem("set&property=Video&value=", null,
                            new String[]{"record", "record"}
                    )
            );
        }
    }
}
