/*
 * Holds an intent and a host fragment, and on launch starts the intent for a result from that
 * fragment with request code 2. A null intent makes launch do nothing.
 */
package app.service;

import android.content.Intent;

import api.HostFragment;

public final class FragmentIntentStarter extends IntentLauncher {
    public final Intent intent;
    public final HostFragment fragment;

    public FragmentIntentStarter(Intent intent2, HostFragment fragment2, int requestCode) {
        this.intent = intent2;
        this.fragment = fragment2;
    }

    @Override
    public final void launch() {
        Intent intent2 = this.intent;
        if (intent2 != null) {
            this.fragment.startActivityForResult(intent2, 2);
        }
    }
}
