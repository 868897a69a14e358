/* Stand-in for the router library com.xiaojinzi.component, which no registry serves. */
package com.xiaojinzi.component.impl;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/** Headless fragment that starts a page for a result and hands the result back to the route. */
public class ResultFragment extends Fragment {
    private static final String TAG = "component_router_result";

    interface Listener {
        void onResult(int resultCode, @Nullable Intent data);
    }

    private final Map<Integer, Listener> listeners = new HashMap<>();

    static ResultFragment of(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment found = fm.findFragmentByTag(TAG);
        if (found instanceof ResultFragment) {
            return (ResultFragment) found;
        }
        ResultFragment fragment = new ResultFragment();
        fm.beginTransaction().add(fragment, TAG).commitNow();
        return fragment;
    }

    void start(Intent intent, int requestCode, Listener listener) {
        if (listeners.containsKey(requestCode)) {
            throw new IllegalStateException("request code " + requestCode + " is already waiting for a result");
        }
        listeners.put(requestCode, listener);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Listener listener = listeners.remove(requestCode);
        if (listener != null) {
            listener.onResult(resultCode, data);
        }
    }
}
