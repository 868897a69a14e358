/*
 * Runs NamedThread tasks one at a time on a lazily created single-worker pool, pausing sleepMillis
 * on the worker before each task starts. Up to queueCapacity tasks wait behind the running one; a
 * submission beyond that is rejected by the pool's default handler, logged under poolTag and
 * dropped.
 */
package app.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SingleThreadExecutor {

    public static SingleThreadExecutor instance;
    public static int coreSize = 1;
    public static int maxSize = 1;
    public static int queueCapacity = 20;
    public static int sleepMillis = 300;
    public ThreadPoolExecutor executor;
    public ArrayBlockingQueue queue;
    public static String poolTag = "VSingleThreadPool";

    public SingleThreadExecutor() {
        initExecutor();
    }

    public static SingleThreadExecutor getInstance() {
        if (instance == null) {
            synchronized (SingleThreadExecutor.class) {
                if (instance == null) {
                    instance = new SingleThreadExecutor();
                }
            }
        }
        return instance;

    }


    /**
     * Reads the static sizes when called, so changing them after the first getInstance does not
     * affect the existing pool.
     */
    public final void initExecutor() {

        queue = new ArrayBlockingQueue(queueCapacity);

        executor = new ThreadPoolExecutor(coreSize, maxSize, 1, TimeUnit.SECONDS, queue) {

            @Override

            public void beforeExecute(Thread t, Runnable r) {
                // The pause runs on the worker, so consecutive queued tasks start at least 300 ms
                // apart.
                ThreadUtils.sleep(sleepMillis);
                super.beforeExecute(t, r);

            }
        };
    }

    public static synchronized void submit(NamedThread task) {

        try {

            getInstance().executor.submit(task);
        } catch (RejectedExecutionException e) {
            FileLogger.error(poolTag, e.getMessage());

        }
    }


}
