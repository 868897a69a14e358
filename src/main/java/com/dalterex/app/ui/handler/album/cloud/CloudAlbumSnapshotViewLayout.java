/*
 * Cloud album tab for snapshot events. With upload enabled, both the first load and load-more call
 * getCloudAlbumFiles with type argument 1 and minFileId. Otherwise it calls remoteFiles with type
 * 1, from offset 0 for the first load and from the current list size for more. The empty state
 * shows the capture text and hides share, edit and download.
 */
package com.dalterex.app.ui.handler.album.cloud;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CloudAlbumSnapshotViewLayout extends CloudAlbumListLayout {
    public CloudAlbumSnapshotViewLayout(BaseActivity activity, DeviceCloud deviceCloud, boolean uploadEnabled) {
        super(activity, deviceCloud, uploadEnabled);
        selectedTab = INDEX_TAB_IMAGE_OR_EVENT;
        tabName = getString2(R.string.tab_snapshot_event);
    }

    @Override
    public List<CloudFile> getFileList() {
        // In upload mode the offset is not used; the request is keyed on minFileId instead.
        if (uploadEnabled)
            return netdevService.getCloudAlbumFiles(1, minFileId, deviceCloud);
        return netdevService.remoteFiles(deviceCloud, 1, 0);
    }

    @Override
    public List<CloudFile> getMoreFileList() {
        // Identical to the first-load call, so only the current value of minFileId can make this
        // return a different page.
        if (uploadEnabled)
            return netdevService.getCloudAlbumFiles(1, minFileId, deviceCloud);
        return netdevService.remoteFiles(deviceCloud, 1, fileList.size());
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        emptyText.setText(activity.getString(R.string.title_capture_nodata));
        shareButtonLayout.setVisibility(GONE);
        editButtonLayout.setVisibility(GONE);
        downloadButtonLayout.setVisibility(GONE);
    }

    @Override
    public List<String> getAllImagesUrls() {
        // Returns a new empty list on each call, so callers get no image URLs from this tab.
        return new ArrayList<>();
    }

    @Override
    public List<String> getAllVideoUrls() {
        return new ArrayList<>();
    }
}
