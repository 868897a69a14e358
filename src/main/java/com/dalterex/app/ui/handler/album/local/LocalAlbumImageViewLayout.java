/*
 * Local album tab for images, tab index 1, where every file counts as an image: getAllImagesUrls
 * lists all local URLs and getAllVideoUrls returns a new empty list.
 */
package com.dalterex.app.ui.handler.album.local;

import android.content.Context;

import com.dalterex.app.R;

import java.util.ArrayList;
import java.util.List;

public class LocalAlbumImageViewLayout extends LocalAlbumListLayout {

    public LocalAlbumImageViewLayout(Context context) {
        super(context);
        selectedTab = 1;
        tabName = getString2(R.string.select_file_image_title);
    }

    @Override
    public List<String> getAllImagesUrls() {
        // Copies each file's local URL in list order into a list presized to files.size(). Three
        // files give three URLs; with no files the loop is skipped and an empty list comes back.
        List<String> data = new ArrayList<>(files.size());
        if (files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                data.add(files.get(i).getLocalUrl());
            }
        }
        return data;
    }

    @Override
    public List<String> getAllVideoUrls() {
        return new ArrayList<>();
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        emptyText.setText(context2.getString(R.string.title_image_nodata));
    }
}
