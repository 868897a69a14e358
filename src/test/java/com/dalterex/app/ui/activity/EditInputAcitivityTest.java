package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dalterex.app.AppLaunch;
import com.dalterex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EditInputAcitivityTest {

    /** The phone turns while the input is open: the text submitted after it still reaches the caller. */
    @Test
    public void inputSubmittedAfterTheScreenTurnsReachesTheCaller() throws Exception {
        AppLaunch.startMain();
        String[] result = new String[1];
        EditInputAcitivity.pendingCallbacks.put("name", new EditInputAcitivity.InputCallback() {
            @Override
            public void onResult(boolean submitted, String input) {
                result[0] = submitted + ":" + input;
            }
        });
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EditInputAcitivity.class).putExtra("extra_key", "name");
        ActivityController<EditInputAcitivity> input = Robolectric.buildActivity(EditInputAcitivity.class, open).setup();
        input.recreate();
        input.get().inputEdit.setText("Garage");
        input.get().findViewById(R.id.tv_submit).performClick();
        assertEquals("true:Garage", result[0]);
        assertEquals(0, EditInputAcitivity.pendingCallbacks.size());
    }
}
