// Stand-in for the camera SDK's ICatchIPancamImage interface (vendor SDK, not served): the calls its implementation in the tree offers.
package com.evsalor.pancam.customer;

import com.evsalor.pancam.customer.gl.ICatchIPancamGL;
import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.pancam.customer.surface.ICatchISurfaceContext;
import com.evsalor.pancam.customer.type.ICatchGLImage;
import com.evsalor.pancam.customer.type.ICatchGLImageRaw;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchPermissionDeniedException;

public interface ICatchIPancamImage {
    ICatchIPancamGL enableGLRender();
    ICatchIStreamProvider disableRender() throws IchPermissionDeniedException;
    boolean enableRender(ICatchISurfaceContext surfaceCtx);
    boolean update(ICatchGLImage image) throws IchInvalidArgumentException;
    ICatchIPancamGL enableGLRender(int mode);
    boolean update(ICatchGLImage image, float timeOffset) throws IchInvalidArgumentException;
    boolean update(ICatchGLImageRaw image) throws IchInvalidArgumentException;
    boolean update(ICatchGLImageRaw image, float timeOffset) throws IchInvalidArgumentException;
    boolean clear();
}
