/*
 * Wraps one native view transform, known by an integer ID, and forwards locate, rotate, scale,
 * reset and accelerometer and gyroscope updates to static JPancamGLTransform methods with that ID.
 * Every forwarding method except the two-factor scale checks the deprecated flag first and throws
 * IchDeprecatedException when it is set, and that scale delegates to the checked one. finalize
 * removes the native transform when the object is collected.
 */
package com.evsalor.pancam.core.feature.gles;

import com.evsalor.pancam.core.jni.JPancamGLTransform;
import com.evsalor.pancam.customer.gl.ICatchIPancamGLTransform;
import com.evsalor.pancam.customer.type.ICatchGLPoint;
import com.evsalor.reliant.customer.exception.IchDeprecatedException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;

public class ICatchPancamGLTransform implements ICatchIPancamGLTransform{
    // Private fields
    private int glTransformID;
    /**
     * When set, each guarded method throws instead of calling native code.
     */
    private boolean deprecated = false;


    public ICatchPancamGLTransform(int glTransformID){
        this.glTransformID = glTransformID;
    }

    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable err) {
            err.printStackTrace();
        }
        // Runs even if super.finalize fails, because that error is only printed.
        JPancamGLTransform.removeGLTransform_Jni(glTransformID);
    }

    @Override
    public boolean locate(float rotateDeltaX) throws IchDeprecatedException {
        if (deprecated) {
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        // The delta is passed through as given, and the native boolean is the result.
        return JPancamGLTransform.locate_Jni(glTransformID, rotateDeltaX);
    }

    @Override
    public boolean reset() throws IchDeprecatedException {
        if (deprecated) {
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        return JPancamGLTransform.reset_Jni(glTransformID);
    }

    @Override
    public boolean rotate(ICatchGLPoint startPoint, ICatchGLPoint endPoint)
            throws IchDeprecatedException {
        if (deprecated) {
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        // Each point is split into x and y floats for the native call, so a null point throws
        // NullPointerException.
        return JPancamGLTransform.rotate_Jni(glTransformID, startPoint.getX(), startPoint.getY(), endPoint.getX(), endPoint.getY());
    }

    @Override
    public boolean scale(float factor) throws IchDeprecatedException{
        if (deprecated) {
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        return JPancamGLTransform.scale_Jni(glTransformID, factor);
    }


    @Override
    public boolean scale(float factor, float zFactor) throws IchDeprecatedException {
        // Delegates to the one-factor scale, so the checks and the native call are the same as
        // there.
        return scale(factor);
    }

    @Override
    public boolean updateAccel(float x, float y, float z, long stamp) throws IchDeprecatedException {
        if (deprecated) {
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        // Sensor values and the timestamp go to native code unchanged.
        return JPancamGLTransform.updateAccel_Jni(glTransformID, x, y, z, stamp);
    }

    @Override
    public boolean updateGyro(float x, float y, float z, long stamp) throws IchDeprecatedException {
        if (deprecated) {
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }
        // Forwards gyroscope samples in the same way that updateAccel forwards accelerometer
        // samples.
        return JPancamGLTransform.updateGyro_Jni(glTransformID, x, y, z, stamp);
    }

    @Override
    public boolean rotate(int orientation,float x, float y, float z, long stamp) throws IchDeprecatedException, IchInvalidArgumentException {
        if (deprecated) {
            throw new IchDeprecatedException("The deprecated instance, please get new one.");
        }

        // Stays false only if a case is hit and the native call itself returns false.
        boolean ret = false ;
        // Only orientations 0 to 3 reach native code, each passed through as the same value. For
        // example, orientation 2 calls rotate_Jni with 2, and orientation 4 falls to default.
        switch (orientation) {
            case 0:
                ret = JPancamGLTransform.rotate_Jni(glTransformID, 0, x, y, z, stamp);
                break;
            case 1:
                ret = JPancamGLTransform.rotate_Jni(glTransformID, 1, x, y, z, stamp);
                break;
            case 2:
                ret = JPancamGLTransform.rotate_Jni(glTransformID, 2, x, y, z, stamp);
                break;
            case 3:
                ret = JPancamGLTransform.rotate_Jni(glTransformID, 3, x, y, z, stamp);
                break;
            default:
                // An unsupported orientation throws before any native call, so nothing is rotated.
                throw new IchInvalidArgumentException("The rotation not supported now, the degree should matches landscape or portrait.");
        }
        return ret;
    }

}
