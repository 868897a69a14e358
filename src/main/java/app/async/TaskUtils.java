/*
 * Wraps lambdas in AsyncTask2 so that a background function runs on the pool and its result, or
 * just a completion call, goes to a second function on the main thread; runOnNewThread instead
 * starts a NamedTask directly.
 */
package app.async;

import app.functional.Consumer;
import app.functional.Supplier;
import app.functional.VoidCallback;
import app.util.NamedTask;

public class TaskUtils {

    public static <T> void runAsync(Supplier<T> backgroundFunc, Consumer<T> endFunc) {
        // The task's input parameter is ignored; only the supplier's value travels from
        // doInBackground to onPostExecute.
        AsyncTask2<T, T> task = new AsyncTask2<T, T>() {

            @Override
            public T doInBackground(T t1) {
                return backgroundFunc.get();
            }

            @Override
            public void onPostExecute(T t) {
                endFunc.accept(t);
            }
        };
        task.execute();
    }

    public static void runAsyncVoid(VoidCallback backgroundFunc, VoidCallback endFunc) {
        AsyncTask2<Void, Void> task = new AsyncTask2<Void, Void>() {

            @Override
            public Void doInBackground(Void p1) {
                backgroundFunc.invoke();
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                endFunc.invoke();
            }
        };
        task.execute();
    }

    public static void runOnNewThread(final VoidCallback cb) {
        // Started through its own start method rather than handed to ThreadPoolManager the way
        // AsyncTask2 work is.
        new NamedTask("") {

            @Override
            public void vrun() {
                cb.invoke();
            }
        }.start();
    }

}
