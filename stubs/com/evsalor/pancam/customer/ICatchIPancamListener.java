// Stand-in for the camera SDK's ICatchIPancamListener (vendor SDK, not served): receives the panorama session's events.
package com.evsalor.pancam.customer;

import com.evsalor.pancam.customer.type.ICatchGLEvent;

public interface ICatchIPancamListener {
    void eventNotify(ICatchGLEvent event);
}
