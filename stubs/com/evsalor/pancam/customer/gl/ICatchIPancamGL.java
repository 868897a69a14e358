// Stand-in for the camera SDK's ICatchIPancamGL interface (vendor SDK, not served): the calls its implementation in the tree offers.
package com.evsalor.pancam.customer.gl;

import com.evsalor.pancam.customer.gl.ICatchIPancamGLTransform;
import com.evsalor.pancam.customer.surface.ICatchISurfaceContext;
import com.evsalor.reliant.customer.exception.IchDeprecatedException;

public interface ICatchIPancamGL {
    boolean clearFormat() throws IchDeprecatedException;
    void finalize();
    ICatchIPancamGLTransform getPancamGLTransform() throws IchDeprecatedException;
    boolean init() throws IchDeprecatedException;
    boolean init(int pannoramaType) throws IchDeprecatedException;
    boolean release() throws IchDeprecatedException;
    boolean removeSurface(int winID, ICatchISurfaceContext surface) throws IchDeprecatedException;
    boolean setFormat(int format, int width, int height) throws IchDeprecatedException;
    boolean setSurface(int window_id, ICatchISurfaceContext surface) throws IchDeprecatedException;
    boolean changePanoramaType(int panorama_type);
}
