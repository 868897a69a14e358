/*
 * Runs the album screen with albumType set to 3 before the base onCreate.
 */
package com.dalterex.app.ui.activity;

import android.os.Bundle;

// 远程相册Activity
public class RemoteAlbumActivity extends AlbumActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.albumType = 3;
        super.onCreate(savedInstanceState);
    }
}
