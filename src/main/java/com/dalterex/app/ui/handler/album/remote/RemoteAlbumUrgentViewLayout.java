/*
 * Remote album tab for urgent events, tab index 2. Its first page and later pages come from
 * remoteResService's warn lists. When empty, it shows the urgent no-data message with download
 * visible and share and edit hidden. It also hides delete depending on the connected device.
 */
package com.dalterex.app.ui.handler.album.remote;

import android.content.Context;
import android.util.AttributeSet;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraService;

import java.util.List;

import app.camera.device.SocUtils;

public class RemoteAlbumUrgentViewLayout extends RemoteAlbumListLayout {

    public RemoteAlbumUrgentViewLayout(Context context) {
        super(context);
        selectedTab = 2;
        tabName = getString2(R.string.tab_urgent_event);
    }

    /**
     * Assigns neither selectedTab nor tabName; only the Context-only constructor above sets them.
     */
    public RemoteAlbumUrgentViewLayout(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        emptyText.setText(context3.getString(R.string.title_urgent_nodata));
        // Applied after super.showEmpty(), so these visibility settings take effect after the base
        // class's changes.
        shareBtnLayout.setVisibility(GONE);
        editBtnLayout.setVisibility(GONE);
        downBtnLayout.setVisibility(VISIBLE);
        // The device is read from CameraService each time the empty view is shown. When
        // SocUtils.isLockVideoProtected returns false, delete is hidden; otherwise its visibility
        // stays as super.showEmpty() left it.
        if (!SocUtils.isLockVideoProtected(DalterexSDK.getModule(CameraService.class).curConnectedDevice)) {
            deleteBtnLayout.setVisibility(GONE);
        }
    }

    @Override
    public List<String> getAllImagesUrls() {
        // Both URL getters return null instead of a list, so callers must handle null.
        return null;
    }

    @Override
    public List<String> getAllVideoUrls() {
        return null;
    }

    @Override
    public List<RemoteFile> getFileList() {
        // The first load reads getWarnFileList and later pages read getWarnFileMoreList.
        return remoteResService.getWarnFileList();
    }

    @Override
    public List<RemoteFile> getMoreFileList() {
        return remoteResService.getWarnFileMoreList();
    }
}
