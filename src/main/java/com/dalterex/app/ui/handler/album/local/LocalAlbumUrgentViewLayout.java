/*
 * Local album tab for urgent events, tab index 2, whose files mix both media types. Each URL
 * getter filters the shared files list by getMediaType, so the two getters split one list into
 * images and videos.
 */
package com.dalterex.app.ui.handler.album.local;

import android.content.Context;

import com.dalterex.app.R;

import java.util.ArrayList;
import java.util.List;

public class LocalAlbumUrgentViewLayout extends LocalAlbumListLayout {

    public LocalAlbumUrgentViewLayout(Context context) {
        super(context);
        selectedTab = 2;
        tabName = getString2(R.string.tab_local_urgent_event);
    }

    @Override
    public List<String> getAllImagesUrls() {
        // Not presized, because only part of files may match. For media types [1, 2, 2] this
        // returns the two type-2 URLs in order and getAllVideoUrls returns the one type-1 URL; a
        // file of any other type appears in neither list.
        List<String> data = new ArrayList<>();
        if (files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                // media type 2: image
                if (files.get(i).getMediaType() == 2) {
                    data.add(files.get(i).getLocalUrl());
                }
            }
        }
        return data;
    }

    @Override
    public List<String> getAllVideoUrls() {
        List<String> data = new ArrayList<>();
        if (files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                // media type 1: video
                if (files.get(i).getMediaType() == 1) {
                    data.add(files.get(i).getLocalUrl());
                }

            }
        }
        return data;
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        emptyText.setText(context2.getString(R.string.title_urgent_nodata));
    }
}
