/*
 * Adapts the generic device-setting router to the camera held by ICatchManager. Each load runs the
 * base-class step first and then delegates to the manager's current capability object.
 * updateLabels goes straight to that capability, so the capability must already be set by
 * connectDevice or updateDevice.
 */
package app.icatch;

import android.content.Context;

import com.dalterex.app.core.modules.camera.AbsDeviceSettingRouter;
import com.dalterex.app.core.modules.camera.model.Device;

import com.dalterex.libs.transport.model.BaseRspMsg;

public class CameraSettingRouter extends AbsDeviceSettingRouter {
    /**
     * Re-entry guard: a call that arrives while a load is running gets an empty BaseRspMsg instead
     * of starting a second load.
     */
    public boolean loading = false;
    public CameraSettingRouter(Context context) {
        super(context);
    }

    @Override
    public void loadingSettingCapability(Device device) {//加载相机能力集和相机设置参数
        super.loadingSettingCapability(device);
        ICatchManager.getInstance().capability.applyDevice(device);
        updateLabels(device);
    }

    @Override
    public BaseRspMsg loadingSettingItems(Device device) {//加载相机设置参数
        if (loading) {
            return new BaseRspMsg();
        }
        loading = true;
        super.loadingSettingItems(device);
        BaseRspMsg rsp = ICatchManager.getInstance().capability.loadSettingItems(device);
        loading = false;
        return rsp;
    }

    @Override
    public void updateLabels(Device device) {
        ICatchManager.getInstance().capability.updateLabels(device);
    }
}
