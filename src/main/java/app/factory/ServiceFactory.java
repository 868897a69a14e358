package app.factory;

import android.content.Context;

import app.model.AppService;

/**
 * 服务工厂
 */
public interface ServiceFactory {
    /**
     * 创建服务
     */
    AppService createService(Context context);
}
