/*
 * Local album tab for audio, tab index 5, which offers no image or video URLs and shows a generic
 * empty-data message when its list is empty.
 */
package com.dalterex.app.ui.handler.album.local;

import android.content.Context;

import com.dalterex.app.R;

import java.util.Collections;
import java.util.List;

public class LocalAlbumAudioViewLayout extends LocalAlbumListLayout {

    public LocalAlbumAudioViewLayout(Context context) {
        super(context);
        selectedTab = 5;
        tabName = getString2(R.string.tab_local_audio);
    }


    @Override
    public void showEmpty() {
        super.showEmpty();
        emptyText.setText(context2.getString(R.string.string_empty_data));
    }

    @Override
    public List<String> getAllImagesUrls() {
        // Both URL getters return the immutable shared empty list, so callers can read the result
        // but cannot add to it.
        return Collections.emptyList();
    }

    @Override
    public List<String> getAllVideoUrls() {
        return Collections.emptyList();
    }
}
