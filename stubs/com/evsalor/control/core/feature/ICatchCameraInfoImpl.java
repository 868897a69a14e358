// Stand-in for the camera SDK's ICatchCameraInfoImpl (vendor SDK, not served): the ICatchCameraInfo of one camera session;
// no camera: nothing known.
package com.evsalor.control.core.feature;

import com.evsalor.control.customer.ICatchCameraInfo;

public class ICatchCameraInfoImpl implements ICatchCameraInfo {
    public ICatchCameraInfoImpl(int sessionID) {
    }

    // No camera: nothing known.
    @Override public String getCameraFWVersion() { return null; }
    @Override public String getCameraSsid() { return null; }
}
