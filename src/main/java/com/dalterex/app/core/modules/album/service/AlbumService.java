/*
 * Sets up the album module's local and remote resource services in init, runs their delayed setup
 * in initDelay, and only then creates the camera download manager from the SDK's CameraService
 * module. Calls must come in the order init, initDelay, onDestroy, because each later step uses
 * fields that the earlier one assigns.
 */
package com.dalterex.app.core.modules.album.service;

import android.content.Context;

import app.util.FileLogger;

import com.dalterex.app.core.modules.album.service.download.CameraDownloadMgr;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.service.CameraService;

public class AlbumService extends AbsService {

    public LocalResService localResService;
    public RemoteResService remoteResService;
    public CameraDownloadMgr cameraDownloadMgr;

    public AlbumService(Context context) {
        super(context);
    }

    @Override
    public void init() {
        localResService = new LocalResService(context);
        remoteResService = new RemoteResService(context, this);
        localResService.init();
        remoteResService.init();
    }

    @Override
    public void initInnerDelay() {
    }

    @Override
    public void initDelay() {

        // A failure in either delayed setup is logged and swallowed, so the download manager below
        // is still created. If localResService throws, remoteResService.initDelay is skipped.
        try{
            FileLogger.verbose(TAG, "init local and remote resource start");
            localResService.initDelay();
            remoteResService.initDelay();
            FileLogger.verbose(TAG, "init local and remote resource done");
        }catch (Exception e) {
            FileLogger.errorException(TAG, e);
        }

        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        cameraDownloadMgr = new CameraDownloadMgr(cameraService);
    }

    @Override
    public void onDestroy() {
        localResService.onDestroy();
        cameraDownloadMgr.onDestroy();
    }

}
