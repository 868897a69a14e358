/*
 * Holds an intent, an activity and a request code, and on launch starts the intent from that
 * activity so that a result is delivered back under the stored request code.
 */
package app.service;

import android.app.Activity;
import android.content.Intent;

public final class ActivityIntentStarter extends IntentLauncher {
    public final Intent intent;
    public final Activity activity;
    public final int requestCode;

    public ActivityIntentStarter(Intent intent2, Activity activity2, int requestCode2) {
        this.intent = intent2;
        this.activity = activity2;
        this.requestCode = requestCode2;
    }

    @Override
    public final void launch() {
        Intent intent2 = this.intent;
        // With a null intent, launch does nothing: no activity is started and no result will
        // arrive.
        if (intent2 != null) {
            this.activity.startActivityForResult(intent2, this.requestCode);
        }
    }
}
