/*
 * Local album tab for videos, tab index 0, where every file counts as a video: getAllVideoUrls
 * lists all local URLs and getAllImagesUrls returns a new empty list.
 */
package com.dalterex.app.ui.handler.album.local;

import android.content.Context;

import com.dalterex.app.R;

import java.util.ArrayList;
import java.util.List;

public class LocalAlbumVideoViewLayout extends LocalAlbumListLayout {

    public LocalAlbumVideoViewLayout(Context context) {
        super(context);
        selectedTab = 0;
        tabName = getString2(R.string.select_file_video_title);
    }

    @Override
    public List<String> getAllVideoUrls() {
        // Copies each file's local URL in list order into a list presized to files.size(). Four
        // files give four URLs; with no files the loop is skipped and an empty list comes back.
        List<String> data = new ArrayList<>(files.size());
        if (files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                data.add(files.get(i).getLocalUrl());
            }
        }
        return data;
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        emptyText.setText(context2.getString(R.string.title_video_nodata));
    }

    @Override
    public List<String> getAllImagesUrls() {
        return new ArrayList<>();
    }

}
