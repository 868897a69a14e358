package com.dalterex.app.ui.widget.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalterex.base.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserAvatarDialogTest {

    /** The phone turns while the picture is shown: the screen comes back with the same picture. */
    @Test
    public void shownPictureOutlivesTheScreensTurn() {
        ActivityController<BaseActivity> host = Robolectric.buildActivity(BaseActivity.class).setup();
        new UserAvatarDialog(host.get(), "file:///snap/0001.jpg").showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        UserAvatarDialog shown = (UserAvatarDialog) host.get().getSupportFragmentManager().findFragmentByTag("BaseActivity");
        assertEquals("file:///snap/0001.jpg", shown.avatarUrl);
    }
}
