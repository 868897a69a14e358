/*
 * Holds one process-wide configuration for wrapping target views in loading layouts. A Builder
 * collects callbacks, a success callback and target convertors, and commit installs it on the
 * singleton. register then picks a convertor for the target, has it replace the target view with a
 * LoadLayout, and wraps that layout in a LoadService. Services registered earlier keep their
 * layouts after a later commit.
 */
package com.kingja.loadsir.core;

import androidx.annotation.NonNull;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.target.ActivityViewConvertor;
import com.kingja.loadsir.target.DefaultViewConvertor;
import com.kingja.loadsir.target.TargetConvertor;
import com.kingja.loadsir.ConvertorUtils;


import java.util.ArrayList;
import java.util.List;

public class LoadSir {
    public volatile static LoadSir instance = null;
    public Builder builder;

    public LoadSir() {
        builder = new Builder();
    }


    public static LoadSir getInstance() {
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // other threads.
        if (instance == null) {
            synchronized (LoadSir.class) {
                if (instance == null) {
                    instance = new LoadSir();
                }
            }
        }
        return instance;
    }


    /**
     * Returns a builder that is not tied to the singleton until commit is called.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static void applyBuilder(LoadSir loadSir, Builder builder) {
        loadSir.setBuilder(builder);
    }

    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        // Passes a null convertor adapter.
        return register(target, onReloadListener, null);
    }

    public <T> LoadService register(Object target, Callback.OnReloadListener onReloadListener, Convertor<T> adapter) {
        List<TargetConvertor> convertors = builder.getConvertors();
        // The builder is read at call time, so the configuration last committed is the one used.
        LoadLayout loadLayout = ConvertorUtils.getConvertor(target, convertors).replaceView(target, onReloadListener);
        LoadService loadService = new LoadService(adapter, loadLayout, builder);
        return loadService;
    }

    public final void setBuilder(@NonNull Builder builder) {
        this.builder = builder;
    }

    public static class Builder {

        public List<Callback> callbacks = new ArrayList<>();

        public List<TargetConvertor> convertors;

        public Class<? extends Callback> successCallback;

        public Builder() {
            convertors = new ArrayList<>();
            // ConvertorUtils.getConvertor receives the list in this order: the default view
            // convertor first, then the activity one.
            convertors.add(new DefaultViewConvertor());
            convertors.add(new ActivityViewConvertor());
        }

        public Builder addCallback(@NonNull Callback callback) {
            // The same callback can be added twice; nothing is deduplicated.
            this.callbacks.add(callback);
            return this;
        }


        public Builder setSuccessCallback(@NonNull Class<? extends Callback> callback) {
            this.successCallback = callback;
            return this;
        }

        public void commit() {
            applyBuilder(LoadSir.getInstance(), this);
        }

        public List<Callback> getCallbacks() {
            return callbacks;
        }

        public Class<? extends Callback> getSuccessCallback() {
            return successCallback;
        }

        public List<TargetConvertor> getConvertors() {
            return convertors;
        }
    }
}
