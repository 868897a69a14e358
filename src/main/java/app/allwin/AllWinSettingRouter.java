/*
 * Loads an AllWin device's settings through device commands, extending AbsDeviceSettingRouter.
 * loadingSettingCapability runs the base capability load, then requests all supported items with
 * one retry, then calls updateLabels, which does nothing here. loadingSettingItems requests every
 * item value with one retry and returns the reply of the last attempt. It then requests the plate
 * watermark setting and ignores that reply.
 */
package app.allwin;

import android.content.Context;

import app.command.RemoteCommandExecutor;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.AbsDeviceSettingRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseRspMsg;

public class AllWinSettingRouter extends AbsDeviceSettingRouter
{

    public AllWinSettingRouter(Context context)
    {
        super(context);
    }

    @Override
    public void loadingSettingCapability(Device dev)
    {
        super.loadingSettingCapability(dev);
        //获取设备所支持的配置项
        BaseRspMsg baseRspMsg = RemoteCommandExecutor.executeSimple(dev, AbsApi.Config_All_Capability);
        // 失败时重试
        if(!baseRspMsg.isSuccess())
        {
            // The result of the retry is not checked before the labels are refreshed.
            RemoteCommandExecutor.executeSimple(dev, AbsApi.Config_All_Capability);
        }

        //刷新部分配置标签
        updateLabels(dev);
    }

    @Override
    public BaseRspMsg loadingSettingItems(Device dev)
    {
        BaseRspMsg baseRspMsg = RemoteCommandExecutor.executeSimple(dev, AbsApi.Config_All_Items_Value);
        // 失败时重试
        if(!baseRspMsg.isSuccess())
        {
            // The retry's reply replaces the first one, so the caller sees the outcome of the last
            // attempt.
            baseRspMsg = RemoteCommandExecutor.executeSimple(dev, AbsApi.Config_All_Items_Value);
        }

        //获取车牌水印设置
        RemoteCommandExecutor.executeSimple(dev, AbsApi.Plate_Num_Watermark);

        return baseRspMsg;
    }

    @Override
    public void updateLabels(Device dev)
    {
    }
}
