/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.bean.PageInterceptorBean;
import com.xiaojinzi.component.bean.RouterBean;
import com.xiaojinzi.component.impl.interceptor.InterceptorCenter;
import com.xiaojinzi.component.support.Action;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Builds one route: the page at scheme://host/path of the generated tables is opened after the
 * global interceptors and the page's own interceptors have let the request through.
 */
public class Navigator {
    private static final Random RANDOM = new Random();

    private final Context context;
    private String host = "";
    private String path = "";
    private final Bundle bundle = new Bundle();
    private Integer requestCode;
    private final List<Integer> intentFlags = new ArrayList<>();
    private Action afterAction;

    Navigator(@NonNull Context context) {
        this.context = context;
    }

    public Navigator host(String host) {
        this.host = host;
        return this;
    }

    public Navigator path(String path) {
        this.path = path;
        return this;
    }

    public Navigator putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public Navigator putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public Navigator putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public Navigator putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public Navigator putAll(Bundle extras) {
        bundle.putAll(extras);
        return this;
    }

    public Navigator requestCode(int code) {
        this.requestCode = code;
        return this;
    }

    /** A random request code in the range that FragmentActivity accepts. */
    public Navigator requestCodeRandom() {
        return requestCode(1 + RANDOM.nextInt(0xfffe));
    }

    public Navigator addIntentFlags(Integer... flags) {
        Collections.addAll(intentFlags, flags);
        return this;
    }

    public Navigator afterAction(Action action) {
        this.afterAction = action;
        return this;
    }

    public void forward() {
        forward(null);
    }

    public void forward(@Nullable final Callback callback) {
        route(null, new Outcome() {
            @Override public void opened(RouterResult result) {
                if (callback != null) callback.onSuccess(result);
            }

            @Override public void failed(RouterErrorResult error) {
                if (callback != null) callback.onError(error);
            }
        });
    }

    /** Succeeds when the page finishes with the expected result code. */
    public void forwardForResultCodeMatch(@NonNull final Callback callback, final int expectedResultCode) {
        route(new Outcome() {
            @Override public void result(RouterResult result, int resultCode, Intent data) {
                if (resultCode == expectedResultCode) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(new RouterErrorResult(result.getOriginalRequest(),
                            new IllegalStateException("result code " + resultCode + " != " + expectedResultCode)));
                }
            }

            @Override public void failed(RouterErrorResult error) {
                callback.onError(error);
            }
        }, null);
    }

    /** Succeeds with the Intent that the page finishes with; a page that returns none fails the route. */
    public void forwardForIntent(@NonNull final BiCallback<Intent> callback) {
        route(new Outcome() {
            @Override public void result(RouterResult result, int resultCode, Intent data) {
                if (data != null) {
                    callback.onSuccess(result, data);
                } else {
                    callback.onError(new RouterErrorResult(result.getOriginalRequest(),
                            new IllegalStateException("the page returned no Intent")));
                }
            }

            @Override public void failed(RouterErrorResult error) {
                callback.onError(error);
            }
        }, null);
    }

    public void navigateForIntent(@NonNull BiCallback<Intent> callback) {
        forwardForIntent(callback);
    }

    /** What the caller hears: the page opened, the page's result came back, or the route failed. */
    private abstract static class Outcome {
        void opened(RouterResult result) {
        }

        void result(RouterResult result, int resultCode, Intent data) {
        }

        abstract void failed(RouterErrorResult error);
    }

    /** forResult is the outcome when the page's result is wanted, plain when only its opening is. */
    private void route(@Nullable final Outcome forResult, @Nullable final Outcome plain) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> route(forResult, plain));
            return;
        }
        final Outcome outcome = forResult != null ? forResult : plain;
        if (forResult != null && requestCode == null) {
            requestCodeRandom();
        }
        final String url = Component.getConfig().getDefaultScheme() + "://" + host + "/" + path;
        final RouterRequest request = new RouterRequest(context, url, bundle, forResult != null ? requestCode : null,
                intentFlags, afterAction);
        List<RouterInterceptor> interceptors = new ArrayList<>(InterceptorCenter.globalInterceptors());
        RouterBean bean = RouterCenter.get(url);
        if (bean != null && bean.getPageInterceptors() != null) {
            List<PageInterceptorBean> pageInterceptors = new ArrayList<>(bean.getPageInterceptors());
            Collections.sort(pageInterceptors, (a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
            for (PageInterceptorBean p : pageInterceptors) {
                RouterInterceptor interceptor = InterceptorCenter.get(p.getStringInterceptor());
                if (interceptor == null) {
                    outcome.failed(new RouterErrorResult(request,
                            new IllegalStateException("no interceptor named " + p.getStringInterceptor())));
                    return;
                }
                interceptors.add(interceptor);
            }
        }
        interceptors.add(chain -> open(request, chain, forResult));
        RouterInterceptor.Callback last = new RouterInterceptor.Callback() {
            private boolean complete;

            @Override public void onSuccess(@NonNull RouterResult result) {
                if (complete) return;
                complete = true;
                outcome.opened(result);
            }

            @Override public void onError(@NonNull Throwable error) {
                if (complete) return;
                complete = true;
                outcome.failed(new RouterErrorResult(request, error));
            }

            @Override public boolean isCanceled() {
                return false;
            }

            @Override public boolean isComplete() {
                return complete;
            }

            @Override public boolean isEnd() {
                return complete;
            }
        };
        new InterceptorChain(interceptors, 0, request, last).proceed(request);
    }

    /** The last step of every route: starts the page the table names for the request's URL. */
    private static void open(final RouterRequest original, RouterInterceptor.Chain chain, @Nullable final Outcome forResult) {
        final RouterRequest request = chain.request();
        RouterBean bean = RouterCenter.get(request.url);
        if (bean == null || bean.getTargetClass() == null) {
            chain.callback().onError(new IllegalStateException("no page for " + request.url));
            return;
        }
        Intent intent = new Intent(request.context, bean.getTargetClass());
        intent.putExtras(request.bundle);
        for (Integer flag : request.intentFlags) {
            intent.addFlags(flag);
        }
        final RouterResult result = new RouterResult(original, request);
        if (forResult != null) {
            Activity activity = request.getRawOrTopActivity();
            if (!(activity instanceof FragmentActivity)) {
                chain.callback().onError(new IllegalStateException("a result needs a FragmentActivity to start from"));
                return;
            }
            ResultFragment.of((FragmentActivity) activity).start(intent, request.requestCode,
                    (resultCode, data) -> forResult.result(result, resultCode, data));
        } else {
            if (!(request.context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            request.context.startActivity(intent);
        }
        if (request.afterAction != null) {
            request.afterAction.run();
        }
        chain.callback().onSuccess(result);
    }

    /** Runs interceptors[index] with a chain whose proceed runs the next one. */
    public static class InterceptorChain implements RouterInterceptor.Chain {
        private final List<RouterInterceptor> interceptors;
        private final int index;
        private final RouterRequest request;
        private final RouterInterceptor.Callback callback;

        public InterceptorChain(@NonNull List<RouterInterceptor> interceptors, int index,
                                @NonNull RouterRequest request, @NonNull RouterInterceptor.Callback callback) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
            this.callback = callback;
        }

        public int index() {
            return index;
        }

        @NonNull
        public List<RouterInterceptor> interceptors() {
            return interceptors;
        }

        @NonNull
        public RouterInterceptor.Callback rawCallback() {
            return callback;
        }

        @NonNull
        @Override
        public RouterRequest request() {
            return request;
        }

        @NonNull
        @Override
        public RouterInterceptor.Callback callback() {
            return callback;
        }

        @Override
        public void proceed(@NonNull RouterRequest request) {
            if (callback().isComplete()) {
                return;
            }
            if (index >= interceptors.size()) {
                callback().onError(new IllegalStateException("the route ran past its last interceptor"));
                return;
            }
            try {
                interceptors.get(index).intercept(new InterceptorChain(interceptors, index + 1, request, callback()));
            } catch (RuntimeException e) {
                callback().onError(e);
            }
        }
    }
}
