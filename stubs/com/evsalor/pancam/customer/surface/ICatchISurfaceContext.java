// Stand-in for the camera SDK's ICatchISurfaceContext (vendor SDK, not served): a surface that the SDK renders into, known by its id.
package com.evsalor.pancam.customer.surface;

public interface ICatchISurfaceContext {
    int getSurfaceID();
}
