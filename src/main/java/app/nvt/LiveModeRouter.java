/*
 * Settings router that loads a device's capabilities and item values through remote commands, then
 * fills in localized labels and live-mode option lists. loadingSettingCapability runs the base
 * loading, resets the parameters for some models, and fetches capabilities. It then calls
 * applyLiveModeOptions and updateLabels in that order. loadingSettingItems fetches all item values
 * with one retry and then requests the plate watermark.
 */
package app.nvt;

import android.content.Context;

import app.camera.capability.OemUtils;
import app.command.RemoteCommandExecutor;

import com.dalterex.app.core.R;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceSettingRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseRspMsg;

public class LiveModeRouter extends AbsDeviceSettingRouter{

    public LiveModeRouter(Context context) {
        super(context);
    }

    /**
     * Format labels are swapped for a resource array only when the device reported exactly two or
     * three; other lengths keep the device's own labels. Work-mode labels start as the raw options
     * and switch to the resource array only when the lengths match, e.g. three options with a
     * three-entry array.
     */
    @Override
    public void updateLabels(Device dev) {
        final DeviceParamInfo params = dev.params;
        String[] formatLabels = params.formateTypeLabels;
        if (formatLabels != null) {
            if (formatLabels.length == 3) {
                params.formateTypeLabels = mContext.getResources().getStringArray(R.array.app_format_type3);
            } else if (formatLabels.length == 2) {
                params.formateTypeLabels = mContext.getResources().getStringArray(R.array.app_format_type2);
            }
        }
        params.devWorkModeLabels = params.devWorkModeOptions;
        String[] workModeOptions = mContext.getResources().getStringArray(R.array.app_dev_workmode);
        if (params.devWorkModeLabels != null && workModeOptions.length == params.devWorkModeLabels.length) {
            params.devWorkModeLabels = workModeOptions;
        }
    }

    @Override
    public void loadingSettingCapability(Device dev) {

        super.loadingSettingCapability(dev);

        // For these models the parameter object is replaced by a fresh one that keeps only SD used
        // and free space, and the global setting table is cleared. This drops the values from the
        // base loading before capabilities are fetched again.
        if(OemUtils.isG10OrCapable(dev)) {
            final DeviceParamInfo oldParams = dev.params;
            DeviceParamInfo newParams = new DeviceParamInfo();
            newParams.sdUsed = oldParams.sdUsed;
            newParams.sdFree = oldParams.sdFree;
            dev.params = newParams;
            DalterexSDK.settingTable.clearAll();
        }

        // At most two attempts. The resolution capability is requested next whatever the outcome.
        BaseRspMsg ret = RemoteCommandExecutor.executeSimple(dev, AbsApi.Config_All_Capability);
        if (!ret.isSuccess()) {
            //如果失败再拉一次
            ret = RemoteCommandExecutor.executeSimple(dev, AbsApi.Config_All_Capability);
        }
        ret = RemoteCommandExecutor.executeSimple(dev, AbsApi.Config_Video_RecordResolution_Capability);

        // Comes after the fetches, so for matching models the fixed option lists it assigns are
        // not overwritten later in this method, and the labels are then built from them.
        applyLiveModeOptions(dev);
        updateLabels(dev);
    }

    /**
     * When the first fetch fails, the second attempt's result is returned. The watermark request's
     * outcome does not affect the returned value.
     */
    @Override
    public BaseRspMsg loadingSettingItems(Device dev) {
        BaseRspMsg ret = RemoteCommandExecutor.executeSimple(dev, AbsApi.Config_All_Items_Value);
        if (!ret.isSuccess()) {
            ret = RemoteCommandExecutor.executeSimple(dev, AbsApi.Config_All_Items_Value);
        }
        RemoteCommandExecutor.executeSimple(dev, AbsApi.Plate_Num_Watermark);
        return ret;
    }


    /**
     * Assigns fixed option codes, as strings, by model group. The tests run in order, so a device
     * that matches the first never reaches the later ones, and a device that matches none keeps
     * its existing options. Example: the first group gets snapshot codes 0, 4, 9 and record codes
     * 1, 3, 5, 7, 8.
     */
    public static void applyLiveModeOptions(Device dev) {
        if (OemUtils.isA7OrA13(dev)) {
            dev.params.liveModeSnapshotOptions = new String[] {String.valueOf(0), String.valueOf(4), String.valueOf(9)};

            dev.params.liveModeRecOptions = new String[] {String.valueOf(1), String.valueOf(3),
                    String.valueOf(5), String.valueOf(7), String.valueOf(8)};

        } else if (OemUtils.hasCapability0110(dev)) {
            dev.params.liveModeSnapshotOptions = new String[] {String.valueOf(0), String.valueOf(4), String.valueOf(9)};

            dev.params.liveModeRecOptions = new String[] {String.valueOf(1), String.valueOf(3),
                    String.valueOf(5), String.valueOf(6), String.valueOf(7), String.valueOf(8)};

        } else if (OemUtils.isG10Series(dev)) {
            dev.params.liveModeSnapshotOptions = new String[] {String.valueOf(0), String.valueOf(4)};

            dev.params.liveModeRecOptions = new String[] {String.valueOf(1), String.valueOf(3),
                    String.valueOf(5), String.valueOf(6)};
        }

    }
}
