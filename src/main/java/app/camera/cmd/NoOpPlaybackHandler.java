/*
 * Accepts playback command callbacks with PlaybackHandler's parameter list and ignores every one.
 */
package app.camera.cmd;

/**
 * 虚拟的回放命令接收器
 */

public class NoOpPlaybackHandler {

    public void handleCommand(int flag, int position, int fileType, int cmd, int totalLen, byte[] data) {
    }


}
