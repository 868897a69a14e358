/*
 * Remote album tab for playback videos, tab index 0. Its first page and later pages come from
 * remoteResService's recycler video lists. When empty, it shows the video no-data message with
 * only the download button visible.
 */
package com.dalterex.app.ui.handler.album.remote;

import android.content.Context;
import android.util.AttributeSet;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;

import java.util.List;

public class RemoteAlbumRecycleViewLayout extends RemoteAlbumListLayout {

    public RemoteAlbumRecycleViewLayout(Context context) {
        super(context);
        selectedTab = 0;
        tabName = getString2(R.string.tab_playback_video);
    }

    /**
     * Assigns neither selectedTab nor tabName; only the Context-only constructor above sets them.
     */
    public RemoteAlbumRecycleViewLayout(Context context, AttributeSet set) {
        super(context, set);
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
        // The first load reads getRecyclerVideoList and later pages read getRecyclerVideoMoreList.
        return remoteResService.getRecyclerVideoList();
    }

    @Override
    public List<RemoteFile> getMoreFileList() {
        return remoteResService.getRecyclerVideoMoreList();
    }
}
