/*
 * Keeps an optional GL renderer and stream provider and tears each one down on request. A reset
 * does nothing when its field is null and nulls the field afterwards, so repeating a reset is
 * harmless. Finalization resets only the provider.
 */
package com.evsalor.pancam.core.feature.utils;

import com.evsalor.pancam.core.feature.gles.ICatchPancamGL;
import com.evsalor.pancam.core.feature.stream.ICatchStreamProvider;

public class AppFeatureUtils {

    protected ICatchPancamGL pancamGL;
    protected ICatchStreamProvider streamProvider;

    public void __reset_gl_feature() {
        ICatchPancamGL pancamGL = this.pancamGL;
        if (pancamGL == null) return;
        try {
            // A failure here is only logged, so releaseResource still runs and the field is still
            // cleared.
            pancamGL.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.pancamGL.releaseResource();
        this.pancamGL = null;
    }

    public void __reset_provider_feature() {
        ICatchStreamProvider streamProvider = this.streamProvider;
        if (streamProvider == null) return;
        streamProvider.releaseResource();
        this.streamProvider = null;
    }

    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        __reset_provider_feature();
    }

}
