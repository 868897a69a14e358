/*
 * Opens the album screen in local mode by setting albumType to 0 before the parent onCreate runs.
 * It handles request code 13666 by confirming or cancelling a pending delete in the current list
 * layout.
 */
package com.dalterex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dalterex.app.ui.handler.album.local.LocalAlbumListLayout;
import com.xiaojinzi.component.anno.RouterAnno;

@RouterAnno(host = "app", path = "local_album")
public class LocalAlbumActivity extends AlbumActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.albumType = 0;
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result code 0 cancels the deletion; any other value confirms it.
        if(requestCode == 13666) {
            // 更新列表, result为0时，取消删除
            LocalAlbumListLayout layout = (LocalAlbumListLayout) layouts.get(currentPosition);
            if(layout != null) {
                layout.deleteFiles(resultCode == 0 ? false : true, true);
            }
        }
    }

    @Override
    public void findViews() {
        super.findViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
