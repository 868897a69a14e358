/*
 * Registers the "app" host's services with ServiceManager when the module is created and removes
 * them when it is destroyed. DeviceAbilityService is backed by AppDeviceAbilityServicesImp and
 * JsBridgeFactory by SuiChePaiJSBridgeService. Each one is supplied through a SingletonCallable
 * whose getRaw builds a new instance.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.dalterex.app.ui.custom.suichepai.services.SuiChePaiJSBridgeService;
import com.dalterex.app.ui.fw.services.AppDeviceAbilityServicesImp;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ServiceGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

import app.jsbridge.DeviceAbilityService;
import app.jsbridge.JsBridgeFactory;

/***
 * 分组 : app 的服务的生成
 */
@Keep
@ComponentGeneratedAnno
@ServiceGeneratedAnno
public final class AppServiceGenerated extends ModuleServiceImpl {

    @Override
    public void onCreate(Application context) {
        super.onCreate(context);
        ServiceManager.register(DeviceAbilityService.class, new SingletonCallable<AppDeviceAbilityServicesImp>() {
            @Override public AppDeviceAbilityServicesImp getRaw() {
                return new AppDeviceAbilityServicesImp();
            }
        });
        ServiceManager.register(JsBridgeFactory.class, new SingletonCallable<SuiChePaiJSBridgeService>() {
            @Override public SuiChePaiJSBridgeService getRaw() {
                return new SuiChePaiJSBridgeService();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same two interface keys that onCreate registered; services are keyed by
        // interface, not by implementation.
        ServiceManager.unregister(DeviceAbilityService.class);
        ServiceManager.unregister(JsBridgeFactory.class);
    }

    @Override
    public String getHost() {
        return "app";
    }

}
