package com.xiaojinzi.component.support;

import androidx.annotation.UiThread;

import com.xiaojinzi.component.impl.RouterResult;

/***
 * 路由成功后调用的回调接口
 */
public interface OnRouterSuccess {

    /**
     * 路由成功的回调方法, 一定在主线程执行
     */
    @UiThread
    void onSuccess(RouterResult result);

}
