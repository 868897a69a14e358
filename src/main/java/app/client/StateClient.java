package app.client;

import com.evsalor.control.customer.ICatchCameraState;

/** Camera state (busy, playback, recording) of an iCatch session, handed on to the SDK state client. */
public class StateClient {
    public final ICatchCameraState state;

    public StateClient(ICatchCameraState state) {
        this.state = state;
    }

    public boolean isBusy() {
        return state != null && state.isCameraBusy();
    }

    public boolean isPlayback() {
        return state != null && state.isMoviePlaying();
    }

    public boolean isRecording() {
        return state != null && state.isMovieRecording();
    }
}
