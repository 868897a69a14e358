/*
 * Upload event listener that also reports state changes as two finish flags.
 */
package app.callback2;

public interface UploadStateListener extends UploadEventListener {
    void onStateChanged(boolean finish, boolean fullFinish);
}
