/*
 * Wraps a router interceptor so that a failing call is retried a fixed number of times. intercept
 * builds a private list of retryCount copies of the target followed by a final interceptor that
 * hands the request back to the outer chain. It then runs that list through RetryInterceptorChain,
 * whose callback turns each error into a new chain one index further on.
 */
package com.xiaojinzi.component.support;

import androidx.annotation.NonNull;

import com.xiaojinzi.component.impl.Navigator;
import com.xiaojinzi.component.impl.RouterInterceptor;
import com.xiaojinzi.component.impl.RouterRequest;
import com.xiaojinzi.component.impl.RouterResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 二次封装自定义的拦截器，实现失败自动重试，可以配置重试次数
 */
public class RetryRouterInterceptor implements RouterInterceptor {

    /**
     * 打算注册的目标拦截器
     */
    @NonNull
    private RouterInterceptor target;

    /**
     * 重试的次数
     */
    private int retryCount;

    public RetryRouterInterceptor(@NonNull RouterInterceptor target, int retryCount) {
        Utils.checkNullPointer(target);
        this.target = target;
        this.retryCount = retryCount;
    }

    @Override
    public void intercept(@NonNull final Chain outChain) {
        final Callback callback = outChain.callback();
        // For retryCount 3 the list is target, target, target, then the forwarder, size 4.
        List<RouterInterceptor> interceptorList = new ArrayList<>(retryCount + 1);
        for (int i = 0; i < retryCount; i++) {
            interceptorList.add(target);
        }
        // The last entry continues the outer routing with the request carried by the inner chain.
        interceptorList.add(
                new RouterInterceptor() {
                    @Override
                    public void intercept(@NonNull Chain chain) {
                        // 结束递归，调用原有的分发方法结束递归调用
                        outChain.proceed(chain.request());
                    }
                }
        );
        new RetryInterceptorChain(interceptorList, 0, outChain.request(), callback).proceed(outChain.request());
    }

    public class RetryInterceptorChain extends Navigator.InterceptorChain {

        public RetryInterceptorChain(@NonNull List<RouterInterceptor> interceptors, int index, @NonNull RouterRequest request, @NonNull RouterInterceptor.Callback callback) {
            super(interceptors, index, request, callback);
        }

        private Callback mRetryCallback = new Callback() {

            @Override
            public void onSuccess(@NonNull RouterResult result) {
                rawCallback().onSuccess(result);
            }

            @Override
            public void onError(@NonNull Throwable error) {
                // Index size-2 is the last copy of the target, so an error there is final. For
                // retryCount 3 that is index 2, reached after the target has failed three times.
                if (index() == interceptors().size() - 2) {
                    rawCallback().onError(error);
                } else {
                    // Earlier errors start a fresh chain at the next index with the same request
                    // and raw callback, which runs the target again.
                    new RetryInterceptorChain(interceptors(), index() + 1, request(), rawCallback()).proceed(request());
                }
            }

            // Cancel, completion and end state come from the caller's callback, so every retry
            // sees the outer request's state.
            @Override
            public boolean isCanceled() {
                return rawCallback().isCanceled();
            }

            @Override
            public boolean isComplete() {
                return rawCallback().isComplete();
            }

            @Override
            public boolean isEnd() {
                return rawCallback().isEnd();
            }

        };

        @Override
        public Callback callback() {
            return mRetryCallback;
        }

    }

}
