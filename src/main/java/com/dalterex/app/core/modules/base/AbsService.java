/*
 * Base class for SDK services with a two-stage startup. preInit registers the service with
 * EventBus, runs init on the calling thread, then runs initDelay and initInnerDelay on a new named
 * thread. isInited turns true after initDelay and again when that thread ends;
 * DalterexSDK.getModule polls this flag before handing the service out. destroy unregisters and
 * then calls onDestroy.
 */
package com.dalterex.app.core.modules.base;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;

import androidx.annotation.WorkerThread;

import app.util.FileLogger;
import app.util.NamedThread;


public abstract class AbsService {

    public final String TAG = getClass().getSimpleName();
    public final Context context;
    private boolean isInited;

    public AbsService(Context context) {
        this.context = context;
    }

    /**
     * Private, so DalterexSDK calls it by reflection on the direct superclass.
     */
    private void destroy() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        onDestroy();
    }

    public void preInit() {
        this.isInited = false;

        try {
            // EventBus throws for a class with no @Subscribe methods; this is logged and startup
            // continues.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            FileLogger.verbose(TAG, "this service without subscribe EventBus,e.msg:" + e.getMessage());
        }
        init();
        FileLogger.verbose(TAG, "init done.");
        new NamedThread("sdk_asyn_init: "+getClass().getSimpleName()) {
            @Override
            public void vrun() {
                initDelay();
                FileLogger.verbose(TAG, "initDelay done.");
                isInited = true;
                initInnerDelay();
                FileLogger.verbose(TAG, "initInnerDelay done.");
            }

            @Override
            public void onEnd() {
                // the service counts as inited once the init thread ends
                isInited = true;
            }
        }.start();
    }

    public boolean isInited() {
        return isInited;
    }

    public abstract void init();

    @WorkerThread
    public abstract void initDelay();

    @WorkerThread
    public void initInnerDelay() {
    }

    public abstract void onDestroy();
}
