/*
 * Gates any route that uses the "user_login" interceptor on the account's logon state. A logged-in
 * user's request goes on unchanged; otherwise the login page is opened for a result first. The
 * original request proceeds only after that page reports success, and every failure path ends the
 * chain through chain.callback().onError instead of proceeding.
 */
package com.dalterex.app.ui.handler.interceptor;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.xiaojinzi.component.anno.InterceptorAnno;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.RouterErrorResult;
import com.xiaojinzi.component.impl.RouterInterceptor;
import com.xiaojinzi.component.impl.RouterResult;
import com.xiaojinzi.component.support.CallbackAdapter;

@InterceptorAnno("user_login")
public class LoginInterceptor implements RouterInterceptor {
    @Override
    public void intercept(final Chain chain) {
        // The activity is needed to launch the login page, so without one the route fails at once.
        Activity ctx = chain.request().getRawOrTopActivity();
        if (ctx == null) {
            chain.callback().onError(new IllegalArgumentException("can't found Context"));
            return;
        }
        AccountService accountService= DalterexSDK.getModule(AccountService.class);
        if (accountService == null) {
            chain.callback().onError(new IllegalArgumentException("can't found AccountService"));
            return;
        }
        boolean logon=accountService.isLogon();
        if (logon) {
            //已登录，继续往下分发
            chain.proceed(chain.request());
        } else {
            //未登录，先跳转登录页
            Router
                    .with(ctx)
                    .host("app")
                    .path("user_login").requestCodeRandom()
                    .forwardForResultCodeMatch(new CallbackAdapter() {
                        // Reached only when the login page returns result code -1
                        // (Activity.RESULT_OK); the same request is then sent on down the chain.
                        @Override
                        public void onSuccess(@NonNull RouterResult result) {
                            //登录成功，继续往下分发
                            chain.proceed(chain.request());
                        }

                        // Any other result code or routing failure ends the route with a generic
                        // error.
                        @Override
                        public void onError(@NonNull RouterErrorResult result) {
                            chain.callback().onError(new Exception("login fail"));
                        }
                    }, -1);
        }
    }
}
