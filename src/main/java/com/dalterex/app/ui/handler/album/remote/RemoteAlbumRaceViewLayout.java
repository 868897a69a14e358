/*
 * Remote album tab for race files, tab index 4. Its first page and later pages come from
 * remoteResService's race lists. When empty, it reuses the video no-data message and leaves only
 * the download button visible.
 */
package com.dalterex.app.ui.handler.album.remote;

import android.content.Context;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;

import java.util.List;

public class RemoteAlbumRaceViewLayout extends RemoteAlbumListLayout {

    public RemoteAlbumRaceViewLayout(Context context) {
        super(context);
        selectedTab = 4;
        tabName = getString2(R.string.tab_remote_race_file);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        emptyText.setText(context3.getString(R.string.title_video_nodata));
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
        // The first load reads getRaceFileList and later pages read getRaceFileMoreList.
        return remoteResService.getRaceFileList();
    }

    @Override
    public List<RemoteFile> getMoreFileList() {
        return remoteResService.getRaceFileMoreList();
    }

}
