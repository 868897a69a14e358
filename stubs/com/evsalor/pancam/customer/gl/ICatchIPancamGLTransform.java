// Stand-in for the camera SDK's ICatchIPancamGLTransform interface (vendor SDK, not served): the calls its implementation in the tree offers.
package com.evsalor.pancam.customer.gl;

import com.evsalor.pancam.customer.type.ICatchGLPoint;
import com.evsalor.reliant.customer.exception.IchDeprecatedException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;

public interface ICatchIPancamGLTransform {
    void finalize();
    boolean locate(float rotateDeltaX) throws IchDeprecatedException;
    boolean reset() throws IchDeprecatedException;
    boolean rotate(ICatchGLPoint startPoint, ICatchGLPoint endPoint) throws IchDeprecatedException;
    boolean scale(float factor) throws IchDeprecatedException;
    boolean scale(float factor, float zFactor) throws IchDeprecatedException;
    boolean updateAccel(float x, float y, float z, long stamp) throws IchDeprecatedException;
    boolean updateGyro(float x, float y, float z, long stamp) throws IchDeprecatedException;
    boolean rotate(int orientation,float x, float y, float z, long stamp) throws IchDeprecatedException, IchInvalidArgumentException;
}
