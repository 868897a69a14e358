// Stand-in for the camera SDK's ICatchCameraControlImpl (vendor SDK, not served): the ICatchCameraControl of one camera session;
// the code calls none of its members.
package com.evsalor.control.core.feature;

import com.evsalor.control.customer.ICatchCameraControl;
import com.evsalor.reliant.customer.transport.ICatchITransport;

public class ICatchCameraControlImpl implements ICatchCameraControl {
    public ICatchCameraControlImpl(int sessionID, ICatchITransport transport) {
    }
}
