// Stand-in for the camera SDK's ICatchCameraInfoImpl (vendor SDK, not served): the ICatchCameraInfo of one camera session;
// the code calls none of its members.
package com.evsalor.control.core.feature;

import com.evsalor.control.customer.ICatchCameraInfo;

public class ICatchCameraInfoImpl implements ICatchCameraInfo {
    public ICatchCameraInfoImpl(int sessionID) {
    }
}
