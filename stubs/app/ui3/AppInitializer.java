package app.ui3;

import android.app.Application;

/**
 * Stand-in for the W18 camera SDK's own set-up, run by DeviceController.initWithApplication
 * (the SDK's native library is not available, so nothing is loaded): it keeps the application.
 * Not app.boot.AppInitializer, the app's start-up.
 */
public class AppInitializer {

    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}
