/*
 * Final holder of a static upload-notification method taking a listener and URL.
 */
package app.callback2;

public final class UploadNotifier {

    public static void notifyUploadEvent(UploadEventListener listener, String url) {
    }
}
