/*
 * Capability whose parse and apply steps pass straight through to GPBaseCapability, and which
 * resets the device's motionCheck to -1 once settings are applied.
 */
package app.camera.capability2;

import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

import tortenia.com.GPCamLib.GPXMLParse;

import java.util.ArrayList;

public class MotionParamUpdater extends GPBaseCapability {
    public MotionParamUpdater(Device dev) {
        super(dev);
    }

    @Override
    public void parseSettings(ArrayList<GPXMLParse.GPXMLSetting> settings, Device device, DeviceParamInfo paramInfo) {
        super.parseSettings(settings, device, paramInfo);
    }

    @Override
    public BaseRspMsg applyParamIds(Device device) {
        return super.applyParamIds(device);
    }



    /**
     * Empty and not calling super, so any menu-parsed behavior of the base class is skipped here.
     */
    @Override
    public void onMenuParsed(Device dev) {

    }

    @Override
    public void onSettingsApplied(Device dev) {
        // 重新获取motion detect
        dev.params.motionCheck = -1;
    }
}
