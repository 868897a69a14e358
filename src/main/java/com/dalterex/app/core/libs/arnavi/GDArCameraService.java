/*
 * Android bound service that logs its lifecycle and returns a new ArCameraService as the IBinder
 * from every onBind call.
 */
package com.dalterex.app.core.libs.arnavi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.camera.arservice.ArCameraService;

import app.util.FileLogger;

public    class GDArCameraService extends Service {

    public final String tag = getClass().getSimpleName();

    @Override
    public void onDestroy() {
        super.onDestroy();
        FileLogger.debug(tag , "  ----->  onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        FileLogger.verbose(tag , "onBind");
        return new ArCameraService();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        FileLogger.verbose(tag , "onUnbind");
        // Returning true makes Android call onRebind, not onBind, when clients bind again after
        // all have unbound.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        FileLogger.verbose(tag , "onRebind");
        super.onRebind(intent);
    }
}
