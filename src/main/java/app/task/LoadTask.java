package app.task;

import android.os.Handler;
import android.os.Looper;

import app.util.FileLogger;
import app.util.NamedThread;

/**
 * Loads one value for a list row off the main thread and delivers it on the main thread. A row
 * keeps one task and starts it on every bind; only the result of the latest start is delivered,
 * so a recycled row never shows an older item's value. The work is given by doInBackground (or
 * load) and the delivery by onPostExecute (or onLoaded).
 */
public abstract class LoadTask<P, R> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The value before anything has been loaded. */
    public final R initial;
    private volatile P params;
    private volatile int generation;

    public LoadTask(R initial) {
        this.initial = initial;
    }

    public P getParams() {
        return params;
    }

    public void start(P p) {
        execute(p);
    }

    public void execute(final P p) {
        params = p;
        final int gen = ++generation;
        new NamedThread("LoadTask") {
            @Override
            public void vrun() {
                R result;
                try {
                    result = doInBackground(p);
                } catch (Exception e) {
                    FileLogger.errorException("LoadTask", e);
                    result = null;
                }
                final R value = result;
                MAIN.post(() -> {
                    if (gen == generation) {
                        onPostExecute(value);
                    }
                });
            }
        }.start();
    }

    public R doInBackground(P p) {
        return load(p);
    }

    public void onPostExecute(R result) {
        onLoaded(result);
    }

    public R load(P p) {
        return initial;
    }

    public void onLoaded(R result) {
    }
}
