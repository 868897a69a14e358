/*
 * Abstract DownloadListener giving empty bodies to three callbacks and a false isInterrupt, so
 * subclasses need only implement finish, percent and error.
 */
package app.callback2;

public abstract class DownloadListenerAdapter implements DownloadListener{
    @Override
    public void onStart(long downloadSize) {

    }

    @Override
    public boolean isInterrupt() {
        return false;
    }

    @Override
    public void onDownloadSize(long downloadSize) {

    }

    @Override
    public void onStopped(String line,String link) {

    }
}
