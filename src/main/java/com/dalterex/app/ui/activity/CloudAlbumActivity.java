package com.dalterex.app.ui.activity;

import android.os.Bundle;

/**
 * Cloud album of a 4G camera (the files uploaded to the cloud); the DeviceCloud comes in through
 * IntentObjectHolder.
 */
public class CloudAlbumActivity extends AlbumActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base builds the cloud album's tabs.
        this.albumType = 2;
        super.onCreate(savedInstanceState);
    }
}
