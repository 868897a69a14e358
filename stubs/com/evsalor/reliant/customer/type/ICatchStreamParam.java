// Stand-in for the camera SDK's ICatchStreamParam interface (vendor SDK, not served): the calls its implementation in the tree offers.
package com.evsalor.reliant.customer.type;

public interface ICatchStreamParam {
    int getBitRate();
    String getCmdLineParam();
    int getCodec();
    int getFrameRate();
    int getHeight();
    int getTransportType();
    int getWidth();
}
