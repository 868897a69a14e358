/*
 * Cloud album tab for urgent events. In upload mode it calls getCloudAlbumFiles with type argument
 * 3, while remote mode calls remoteFiles with type 2, so the two sources use different type
 * numbers for this tab. Remote paging starts at offset 0 and then continues from fileList.size().
 * The empty state also decides whether to hide delete, based on the device currently connected.
 */
package com.dalterex.app.ui.handler.album.cloud;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CloudAlbumUrgentViewLayout extends CloudAlbumListLayout {
    public CloudAlbumUrgentViewLayout(BaseActivity activity, DeviceCloud deviceCloud, boolean uploadEnabled) {
        super(activity, deviceCloud, uploadEnabled);
        selectedTab = INDEX_TAB_URGENT;
        tabName = getString2(R.string.tab_urgent_event);
    }

    @Override
    public List<CloudFile> getFileList() {
        // Unlike the other cloud tabs, the upload and remote type arguments differ here (3 against
        // 2).
        if (uploadEnabled) return netdevService.getCloudAlbumFiles(3, minFileId, deviceCloud);
        return netdevService.remoteFiles(deviceCloud, 2, 0);
    }

    @Override
    public List<CloudFile> getMoreFileList() {
        if (uploadEnabled)
            return netdevService.getCloudAlbumFiles(3, minFileId, deviceCloud);
        // If 15 files are already held, the next remote page is requested from offset 15.
        return netdevService.remoteFiles(deviceCloud, 2, fileList.size());
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        emptyText.setText(activity.getString(R.string.title_urgent_nodata));
        shareButtonLayout.setVisibility(GONE);
        editButtonLayout.setVisibility(GONE);
        downloadButtonLayout.setVisibility(GONE);

        // Reads the camera connected right now, not the deviceCloud this layout was built with.
        Device curDevice = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        // Delete is hidden when devType is 1 or the capacity flag is 1; if no device is connected,
        // delete stays visible.
        if (curDevice != null && (curDevice.devType == 1 || curDevice.capacity.cannotDeleteLockVideo == 1)) {
            // this device cannot delete locked videos
            deleteButtonLayout.setVisibility(GONE);
        }
    }

    @Override
    public List<String> getAllImagesUrls() {
        return new ArrayList<>();
    }

    @Override
    public List<String> getAllVideoUrls() {
        return new ArrayList<>();
    }
}
