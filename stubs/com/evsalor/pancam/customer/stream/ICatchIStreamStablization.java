// Stand-in for the camera SDK's ICatchIStreamStablization interface (vendor SDK, not served): the calls its implementation in the tree offers.
package com.evsalor.pancam.customer.stream;

import com.evsalor.pancam.customer.type.ICatchGLStablizationInfo;

public interface ICatchIStreamStablization {
    void finalize();
    ICatchGLStablizationInfo getStablizationInfo();
    boolean disableStablization();
    boolean enableStablization();
}
