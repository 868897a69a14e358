// Stand-in for the camera SDK's ICatchCameraListener (vendor SDK, not served): receives the camera's events.
package com.evsalor.control.customer;

import com.evsalor.control.customer.type.ICatchCamEvent;

public interface ICatchCameraListener {
    void eventNotify(ICatchCamEvent event);
}
