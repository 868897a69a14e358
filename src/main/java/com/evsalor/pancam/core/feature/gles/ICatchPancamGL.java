/*
 * Wraps one native GL renderer, known by an integer ID, and forwards each call to static JPancamGL
 * methods with that ID. Most public methods first check the deprecated flag and throw
 * IchDeprecatedException when it is set. changePanoramaType has no such check, and the init
 * overload reaches it through init(). The transform object is fetched on first request and cached.
 * Native resources are freed by releaseResource, which finalize also calls.
 */
package com.evsalor.pancam.core.feature.gles;

import com.evsalor.pancam.core.jni.JPancamGL;
import com.evsalor.pancam.core.jni.JPancamGLTransform;
import com.evsalor.pancam.customer.gl.ICatchIPancamGL;
import com.evsalor.pancam.customer.gl.ICatchIPancamGLTransform;
import com.evsalor.pancam.customer.surface.ICatchISurfaceContext;
import com.evsalor.reliant.customer.exception.IchDeprecatedException;

public class ICatchPancamGL implements ICatchIPancamGL {
    // Private fields
    private int pancamGLID;
    private boolean deprecated = false;     // The indicator of whether the object is deprecated.

    // Feature
    private ICatchPancamGLTransform pancamGLTransform;


    public ICatchPancamGL(int pancamGLID){
        this.pancamGLID = pancamGLID;
    }


    @Override
    public boolean clearFormat() throws IchDeprecatedException {
        // The same guard opens most methods below, so no native call is made on a deprecated
        // instance.
        if (deprecated) {
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }

        return JPancamGL.clearFormat_Jni(pancamGLID);
    }

    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable err) {
            err.printStackTrace();
        }
        releaseResource();
    }

    @Override
    public ICatchIPancamGLTransform getPancamGLTransform() throws IchDeprecatedException {
        if (deprecated) {
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }

        // A cached transform is returned as is, with no new native lookup.
        if (null != pancamGLTransform) {
            return pancamGLTransform;
        }

        int pancamGLTransformID = JPancamGL.getPancamGLTransport_Jni(pancamGLID);
        // A negative ID leaves the cache null and returns null, so the next call asks the native
        // side again.
        if (0 <= pancamGLTransformID) {
            pancamGLTransform = new ICatchPancamGLTransform(pancamGLTransformID);
        }

        return pancamGLTransform;
    }

    @Override
    public boolean init() throws IchDeprecatedException {
        if (deprecated) {
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }

        return JPancamGL.init_Jni(pancamGLID);
    }

    @Override
    public boolean init(int pannoramaType) throws IchDeprecatedException {
        // Delegates to init(), so the deprecation check and the native call are the same as for
        // the overload with no arguments.
        return init();
    }

    @Override
    public boolean release() throws IchDeprecatedException {
        if (deprecated) {
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }

        return JPancamGL.release_Jni(pancamGLID);
    }

    public void releaseResource() {
        // Asks the native side to remove both the GL object and the transform entry.
        JPancamGL.removeGL_Jni(pancamGLID);
        JPancamGLTransform.removeGLTransform_Jni(pancamGLID);
    }

    @Override
    public boolean removeSurface(int winID, ICatchISurfaceContext surface) throws IchDeprecatedException {
        if (deprecated) {
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        return JPancamGL.removeSurface_Jni(pancamGLID, winID, surface.getSurfaceID());
    }

    @Override
    public boolean setFormat(int format, int width, int height) throws IchDeprecatedException {
        if (deprecated) {
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }

        int newFormat;

        // Format 130 is handed to the native layer as 149
        if (format == 130) {
            newFormat = 149;
        } else {
            newFormat = format;
        }

        return JPancamGL.setFormat_Jni(pancamGLID, newFormat, width, height);

    }

    @Override
    public boolean setSurface(int window_id, ICatchISurfaceContext surface) throws IchDeprecatedException {
        if (deprecated) {
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        // A null surface throws NullPointerException before the native call.
        return JPancamGL.setSurface_Jni(pancamGLID, window_id, surface.getSurfaceID());
    }

    @Override
    public boolean changePanoramaType(int panorama_type){
        // Runs without the deprecation check, so it reaches native code even when the instance is
        // deprecated.
        return JPancamGL.changePanoramaType_Jni(pancamGLID, panorama_type);
    }

}
