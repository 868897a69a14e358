/*
 * Remote album tab for snapshot events, tab index 1. Its first page and later pages come from
 * remoteResService's event lists. When empty, it shows the capture no-data message with only the
 * download button visible.
 */
package com.dalterex.app.ui.handler.album.remote;

import android.content.Context;
import android.util.AttributeSet;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;

import java.util.List;

public class RemoteAlbumSnapshotViewLayout extends RemoteAlbumListLayout {

    public RemoteAlbumSnapshotViewLayout(Context context) {
        super(context);
        selectedTab = 1;
        tabName = getString2(R.string.tab_snapshot_event);
    }

    /**
     * Neither this nor the three-argument constructor assigns selectedTab or tabName; only the
     * Context-only constructor does.
     */
    public RemoteAlbumSnapshotViewLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public RemoteAlbumSnapshotViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        emptyText.setText(context3.getString(R.string.title_capture_nodata));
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
        // The first load reads getEventFileList and later pages read getEventFileMoreList.
        return remoteResService.getEventFileList();
    }

    @Override
    public List<RemoteFile> getMoreFileList() {
        return remoteResService.getEventFileMoreList();
    }
}
