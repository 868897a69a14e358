// Stand-in for the camera SDK's ICatchCameraStateImpl (vendor SDK, not served): the ICatchCameraState of one camera session;
// no camera: idle.
package com.evsalor.control.core.feature;

import com.evsalor.control.customer.ICatchCameraState;

public class ICatchCameraStateImpl implements ICatchCameraState {
    public ICatchCameraStateImpl(int sessionID) {
    }

    // No camera: idle.
    @Override public boolean isCameraBusy() { return false; }
    @Override public boolean isMoviePlaying() { return false; }
    @Override public boolean isMovieRecording() { return false; }
}
