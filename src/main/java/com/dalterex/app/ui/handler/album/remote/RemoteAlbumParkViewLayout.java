/*
 * Remote album tab for parking files, tab index 3. Its first page and later pages come from
 * remoteResService's park lists. When empty, it shows a parking-specific message with only the
 * download button visible.
 */
package com.dalterex.app.ui.handler.album.remote;

import android.content.Context;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;

import java.util.List;

public class RemoteAlbumParkViewLayout extends RemoteAlbumListLayout {

    public RemoteAlbumParkViewLayout(Context context) {
        super(context);
        selectedTab = 3;
        tabName = getString2(R.string.tab_remote_park_file);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        emptyText.setText(context3.getString(R.string.title_park_nodata));
        // Applied after super.showEmpty(), so these visibility settings take effect after the base
        // class's changes.
        shareBtnLayout.setVisibility(GONE);
        editBtnLayout.setVisibility(GONE);
        downBtnLayout.setVisibility(VISIBLE);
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
        // getFileList feeds the first load and getMoreFileList the following pages, both read from
        // the park lists.
        return remoteResService.getParkFileList();
    }

    @Override
    public List<RemoteFile> getMoreFileList() {
        return remoteResService.getParkFileMoreList();
    }

}
