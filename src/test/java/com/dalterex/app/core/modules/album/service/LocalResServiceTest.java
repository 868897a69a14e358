package com.dalterex.app.core.modules.album.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import app.style.DataStyleTpl;
import app.style.DataTplManager;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.SharedPrefsUtil;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's start puts the shipped overlay templates and editor music where the video editor reads them, and keeps
 * a photo that the user put in the album folder.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalResServiceTest {

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startUnpacksTemplatesAndCopiesMusic() throws Exception {
        // A JPEG padded over 200 KB (the album lists only larger files) in the album folder: the app's files
        // folder named after the app mode (BaseStorage, no storage permission).
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "comcam/img_2026-1214-093000_b.jpg");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.write(new byte[210 * 1024]);
        }
        SharedPrefsUtil.put(SharedPrefsUtil.APP_POLICY_AGREE, true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();

        String[] music = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.video_filter_music_path);
        List<DataStyleTpl> tpls = null;
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (StorageMgr.APP_MUSIC_THUMB_PATH != null) {
                tpls = DataTplManager.getInstance().getTplList();
                // The files are copied in no set order: the start is done once each has arrived.
                boolean copied = true;
                for (int m = 1; m < music.length; m++) {
                    copied &= new File(StorageMgr.APP_MUSIC_THUMB_PATH, music[m]).length() > 0;
                }
                // The album's scan ends with the photo listed and its thumbnail made, or the photo removed when none can be.
                boolean scanned = !photo.exists() || DalterexSDK.isModuleInited("module_album")
                        && !((AlbumService) DalterexSDK.getModule("module_album")).localResService.getDbAllImages().isEmpty()
                        && new File(VBaseFile.getThumbnailPath(photo.getPath())).exists();
                if (copied && !tpls.isEmpty() && scanned) {
                    break;
                }
            }
            Thread.sleep(20);
        }
        // Every entry of the editor's list but the first ("original sound") names a copied file.
        for (int i = 1; i < music.length; i++) {
            assertTrue(music[i], new File(StorageMgr.APP_MUSIC_THUMB_PATH, music[i]).length() > 0);
        }
        // The template is unpacked and parsed with its widgets.
        assertNotNull(tpls);
        assertEquals(1, tpls.size());
        assertEquals(2, tpls.get(0).widgets.size());
        assertTrue(new File(tpls.get(0).coverPath).exists());
        // The photo stays on disk and is listed.
        assertTrue(photo.exists());
        assertEquals(photo.getPath(), ((AlbumService) DalterexSDK.getModule("module_album")).localResService.getDbAllImages().get(0).getLocalUrl());
    }
}
