// Stand-in for the camera SDK's ICatchCameraStateImpl (vendor SDK, not served): the ICatchCameraState of one camera session;
// the code calls none of its members.
package com.evsalor.control.core.feature;

import com.evsalor.control.customer.ICatchCameraState;

public class ICatchCameraStateImpl implements ICatchCameraState {
    public ICatchCameraStateImpl(int sessionID) {
    }
}
