/*
 * Remote album tab for audio, tab index 5. It pulls its first page and any later pages from
 * remoteResService's audio lists. When empty, it shows a generic message with only the download
 * button visible.
 */
package com.dalterex.app.ui.handler.album.remote;

import android.content.Context;
import android.util.AttributeSet;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;

import java.util.List;

public class RemoteAlbumAudioViewLayout extends RemoteAlbumListLayout {

    /**
     * Assigns neither selectedTab nor tabName; only the Context-only constructor below sets them.
     */
    public RemoteAlbumAudioViewLayout(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        emptyText.setText(context3.getString(R.string.string_empty_data));
        // Runs after super.showEmpty(), so these visibility choices take effect after whatever the
        // base class sets.
        shareBtnLayout.setVisibility(GONE);
        editBtnLayout.setVisibility(GONE);
        downBtnLayout.setVisibility(VISIBLE);
    }


    public RemoteAlbumAudioViewLayout(Context context) {
        super(context);
        selectedTab = 5;
        tabName = getString2(R.string.tab_local_audio);
    }

    @Override
    public List<String> getAllImagesUrls() {
        // Both URL getters return null rather than a list, so any caller must check for null
        // before iterating.
        return null;
    }

    @Override
    public List<String> getAllVideoUrls() {
        return null;
    }

    @Override
    public List<RemoteFile> getFileList() {
        return remoteResService.getAudioFileList();
    }

    @Override
    public List<RemoteFile> getMoreFileList() {
        return remoteResService.getAudioFileMoreList();
    }

}
