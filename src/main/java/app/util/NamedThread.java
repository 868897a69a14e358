/*
 * Tagged task for the shared pool: start hands it to ThreadPoolManager, and run logs start and end
 * around vrun, sends any Exception to the error log and onException, then calls onEnd. An Error is
 * not caught, so it skips onEnd.
 */
package app.util;

public abstract class NamedThread implements Runnable {
    private String TAG;

    public NamedThread(String tag) {
        this.TAG = tag;
    }

    public void start() {
        ThreadPoolManager.execute(this);
    }

    abstract public void vrun();

    @Override
    public void run() {
        FileLogger.verbose(TAG, "runnable  is start.");
        try {
            vrun();
        } catch (Exception e) {
            FileLogger.errorException(TAG, e);
            onException(e);
        }
        onEnd();
        FileLogger.verbose(TAG, "runnable  is end.");
    }

    public void onEnd() {
    }

    public void onException(Exception e) {
    }

    /** Sleeps the calling thread; an interrupt ends the sleep early and is kept. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public String getName() {
        // Concatenation turns a null tag into the text null instead of returning null.
        return "" + this.TAG;
    }
}
