// Stand-in for the camera SDK's ICatchCameraConfigImpl (vendor SDK, not served): the ICatchCameraConfig of one camera session;
// the code calls none of its members.
package com.evsalor.control.core.feature;

import com.evsalor.control.customer.ICatchCameraConfig;
import com.evsalor.reliant.customer.transport.ICatchITransport;

public class ICatchCameraConfigImpl implements ICatchCameraConfig {
    public ICatchCameraConfigImpl(ICatchITransport transport) {
    }
}
