/*
 * Holds the preview handle taken from a panorama session. The GL handle, the list of image sizes
 * and the current size start as null, and callers fill them in through the public fields.
 */
package com.dalterex.app.core.custom.impl.soc.icatch.sdkapi;

import com.evsalor.pancam.customer.ICatchIPancamPreview;
import com.evsalor.pancam.customer.ICatchPancamSession;
import com.evsalor.pancam.customer.gl.ICatchIPancamGL;
import com.evsalor.reliant.customer.type.ICatchImageSize;

import java.util.List;

public class PanoramaPreviewPlayback {
    public enum Tristate
    {
        FALSE,NORMAL,SIZE_NOT_SUPPORT,ABNORMAL
    }
    /**
     * Set once in the constructor, so a null session throws there.
     */
    public final ICatchIPancamPreview preview;
    public ICatchIPancamGL pancamGL = null;
    public List<ICatchImageSize> imageSizes = null;
    public ICatchImageSize currentImageSize = null;


    public PanoramaPreviewPlayback(ICatchPancamSession presession) {
        this.preview = presession.getPreview();
    }
}
