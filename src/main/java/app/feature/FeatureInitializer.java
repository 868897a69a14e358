package app.feature;

import android.content.Context;

/**
 * Start-up hook for the optional features that the app's feature config switches on; called by
 * AppInitializer only when that config is enabled. No feature that needs starting here is named
 * anywhere in the program, so it starts none.
 */
public class FeatureInitializer {

    public static void init(Context context) {
    }
}
