// Stand-in for the camera SDK's ICatchPancamControl (vendor SDK, not served): the ICatchIPancamControl of one camera session;
// the code calls none of its members.
package com.evsalor.pancam.core.feature;

import com.evsalor.pancam.customer.ICatchIPancamControl;

public class ICatchPancamControl implements ICatchIPancamControl {
    public ICatchPancamControl(int sessionID) {
    }
}
