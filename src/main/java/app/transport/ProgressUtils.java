/*
 * Static hook accepting a data listener and a progress percentage value.
 */
package app.transport;

public final class ProgressUtils {

    public static void notifyProgress(DataListener dataListener, int percent) {
    }
}
