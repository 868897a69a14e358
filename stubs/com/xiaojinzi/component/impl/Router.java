/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.impl;

import android.content.Context;

import androidx.annotation.NonNull;

/** Entry point: Router.with(context) opens pages by host and path, Router.with(name) builds fragments. */
public class Router {
    private Router() {
    }

    @NonNull
    public static Navigator with(@NonNull Context context) {
        return new Navigator(context);
    }

    @NonNull
    public static FragmentNavigator with(@NonNull String fragmentName) {
        return new FragmentNavigator(fragmentName);
    }
}
