/*
 * Cloud album tab for videos. It is assigned tab index 0, which is also the recycle-tab constant.
 * In upload mode both loads call getCloudAlbumFiles with type argument 2 and minFileId. Otherwise
 * it calls remoteFiles with type 0, from offset 0 and then from the current list size. The empty
 * state shows the no-video text and hides share, edit and download.
 */
package com.dalterex.app.ui.handler.album.cloud;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CloudAlbumVideoViewLayout extends CloudAlbumListLayout {
    public CloudAlbumVideoViewLayout(BaseActivity activity, DeviceCloud deviceCloud, boolean uploadEnabled) {
        super(activity, deviceCloud, uploadEnabled);
        // INDEX_TAB_VIDEO_OR_RECYCLE is 0, the same value the base class uses for the recycle tab.
        selectedTab = INDEX_TAB_VIDEO_OR_RECYCLE;
        tabName = getString2(R.string.select_file_video_title);
    }

    @Override
    public List<CloudFile> getFileList() {
        if (uploadEnabled)
            return netdevService.getCloudAlbumFiles(2, minFileId, deviceCloud);
        return netdevService.remoteFiles(deviceCloud, 0, 0);
    }

    @Override
    public List<CloudFile> getMoreFileList() {
        // Same request as the first load, so repeated calls in upload mode depend only on
        // minFileId.
        if (uploadEnabled)  return netdevService.getCloudAlbumFiles(2, minFileId, deviceCloud);
        // The remote offset grows with fileList, so 30 loaded files give offset 30.
        return netdevService.remoteFiles(deviceCloud,  0, fileList.size());
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        emptyText.setText(activity.getString(R.string.title_video_nodata));
        shareButtonLayout.setVisibility(GONE);
        editButtonLayout.setVisibility(GONE);
        downloadButtonLayout.setVisibility(GONE);
    }

    @Override
    public List<String> getAllImagesUrls() {
        return new ArrayList<>();
    }

    @Override
    public List<String> getAllVideoUrls() {
        // Like the image URL list, this returns a new empty list on each call.
        return new ArrayList<>();
    }
}
