/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.support.Action;

import java.util.ArrayList;
import java.util.List;

/** What a route asks for: the URL, the extras and how the page is started. */
public class RouterRequest {
    @NonNull
    public final Context context;
    @NonNull
    public final String url;
    @NonNull
    public final Bundle bundle;
    @Nullable
    public final Integer requestCode;
    @NonNull
    public final List<Integer> intentFlags;
    @Nullable
    public final Action afterAction;

    public RouterRequest(@NonNull Context context, @NonNull String url, @NonNull Bundle bundle,
                         @Nullable Integer requestCode, @NonNull List<Integer> intentFlags, @Nullable Action afterAction) {
        this.context = context;
        this.url = url;
        this.bundle = bundle;
        this.requestCode = requestCode;
        this.intentFlags = new ArrayList<>(intentFlags);
        this.afterAction = afterAction;
    }

    /** The context the route started from when it is an activity, else the activity on top. */
    @Nullable
    public Activity getRawOrTopActivity() {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return Component.getTopActivity();
    }
}
