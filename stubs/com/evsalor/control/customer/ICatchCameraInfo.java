// Stand-in for the camera SDK's ICatchCameraInfo (vendor SDK, not served): a client of a camera session; the code calls none of its members.
package com.evsalor.control.customer;

public interface ICatchCameraInfo {
    String getCameraFWVersion();
    String getCameraSsid();
}
