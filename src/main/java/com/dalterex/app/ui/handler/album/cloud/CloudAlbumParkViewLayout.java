/*
 * Cloud album tab for parking files. When upload is enabled it never queries, so both loads return
 * an empty list. Otherwise it calls remoteFiles with type argument 3, starting at offset 0 and
 * paging onward by the number of files already held. Its empty state hides the share, edit and
 * download actions.
 */
package com.dalterex.app.ui.handler.album.cloud;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CloudAlbumParkViewLayout extends CloudAlbumListLayout {
    @Override
    public List<CloudFile> getFileList() {
        if (uploadEnabled) return new ArrayList<>();
        return netdevService.remoteFiles(deviceCloud, 3, 0);
    }

    @Override
    public List<CloudFile> getMoreFileList() {
        if (uploadEnabled) return new ArrayList<>();
        // The offset equals the number of files already loaded, so with 20 in fileList the next
        // page starts at offset 20.
        return netdevService.remoteFiles(deviceCloud, 3, fileList.size());
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        emptyText.setText(activity.getString(R.string.title_video_nodata));
        // The empty text is set before share, edit and download are hidden, because the empty page
        // has no file for these actions to work on.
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
        return new ArrayList<>();
    }

    public CloudAlbumParkViewLayout(BaseActivity activity, DeviceCloud deviceCloud, boolean uploadEnabled) {
        super(activity, deviceCloud, uploadEnabled);
        // Set after super returns, which means selectedTab and tabName are still unset while the
        // superclass constructor runs.
        selectedTab = INDEX_TAB_PARK;
        tabName = getString2(R.string.tab_remote_park_file);
    }
}
