/*
 * Runs a piece of work on a thread pool and delivers its result through a handler, defaulting to a
 * shared pool and the main-looper handler. Each execute() call takes a fresh task id, stores the
 * params, calls onPreExecute on the caller's thread and submits a new TaskRunnable. That runnable
 * computes doInBackground on the pool, stores the value in result, then posts itself to the
 * handler, where it calls onPostExecute. Each run() first compares the runnable's id with the
 * task's current id, so a runnable from an earlier execute() does nothing once a newer one has
 * started. Tasks built with a non-null tag are also kept in a static tag-to-set map.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AsyncTask2<Params, Result> {
    /**
     * Access is synchronized on the map itself; a tag maps to every task constructed with that
     * tag, and the shown code only adds to it.
     */
    public static final HashMap<String, HashSet<AsyncTask2>> tasksByTag = new HashMap<>();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static ThreadPoolExecutor sharedExecutor;
    /**
     * Per instance, so ids start at 1 for each task and only tell apart successive execute() calls
     * on the same object.
     */
    public final AtomicInteger taskIdSequence = new AtomicInteger(1);
    public AsyncTask2<Params, Result>.TaskRunnable worker;
    public Params params;
    public Result result;
    public int taskId;
    public ThreadPoolExecutor executor;
    public Handler handler;
    public String tag;

    public AsyncTask2(String tag) {
        this(null, null, tag);
    }

    /**
     * A null executor or handler falls back to the shared pool and the main-thread handler;
     * registration comes last, after every field is set.
     */
    public AsyncTask2(ThreadPoolExecutor executor, Handler handler, String tag) {
        this.taskId = this.taskIdSequence.getAndIncrement();
        this.executor = executor;
        this.handler = handler;
        this.tag = tag;

        if (executor == null) {
            this.executor = getDefaultExecutor();
        }

        if (handler == null) {
            this.handler = mainHandler;
        }

        registerTask(tag, this);
    }

    public static void registerTask(String tag, AsyncTask2 task) {
        if (tag != null && task != null) {
            synchronized (tasksByTag) {
                HashSet<AsyncTask2> set = tasksByTag.get(tag);
                if (set == null) {
                    set = new HashSet<>();
                    tasksByTag.put(tag, set);
                }
                set.add(task);
            }
        }

    }

    public static AsyncTask2.TaskRunnable getWorker(AsyncTask2 task) {
        return task.worker;
    }

    public static ThreadPoolExecutor getExecutor(AsyncTask2 asyncTask2) {
        return asyncTask2.executor;
    }

    public static int getTaskId(AsyncTask2 task) {
        return task.taskId;
    }

    public static Object storeResult(AsyncTask2 task, Object result) {
        task.result = result;
        return result;
    }

    public static Handler getHandler(AsyncTask2 task) {
        return task.handler;
    }

    /**
     * Builds the pool lazily, checking for null twice so the lock is only taken while it does not
     * exist yet. With 4 processors the core size is 5 and the maximum is 9, extra idle threads end
     * after 1 second, and the queue holds 128 jobs; a ThreadPoolExecutor only grows past its core
     * size once the queue is full.
     */
    public static ThreadPoolExecutor getDefaultExecutor() {
        if (sharedExecutor == null) {
            synchronized (AsyncTask2.class) {
                if (sharedExecutor == null) {
                    int cpuCount = Runtime.getRuntime().availableProcessors();
                    LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);
                    ThreadFactory threadFactory = new ThreadFactory() {

                        public final AtomicInteger threadCounter = new AtomicInteger(1);


                        @Override
                        public Thread newThread(Runnable runnable) {
                            return new Thread(runnable, "VItemTask #" + threadCounter.getAndIncrement());
                        }

                    };
                    sharedExecutor = new ThreadPoolExecutor(cpuCount + 1, cpuCount * 2 + 1, 1, TimeUnit.SECONDS, workQueue, threadFactory);
                    // When the queue is full and the maximum number of threads are busy, the
                    // oldest queued job is dropped to make room for the new one.
                    sharedExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
                }
            }
        }

        return sharedExecutor;
    }

    public void renewTaskId() {
        this.taskId = this.taskIdSequence.getAndIncrement();
    }

    public void onPreExecute(Params param) {
    }

    public abstract Result doInBackground(Params param);

    public abstract void onPostExecute(Result result);

    /**
     * The id is renewed before the runnable is built, so the new runnable carries the current id
     * and any runnable still queued from a previous call stops matching.
     */
    public void execute(Params params) {
        this.renewTaskId();
        this.params = params;
        this.result = null;
        this.worker = new TaskRunnable(this.taskId, params);
        this.onPreExecute(params);
        TaskRunnable.start(this.worker);
    }

    public Params getParams() {
        return this.params;
    }

    public class TaskRunnable implements Runnable {
        private final static int STATE_RUNNABLE = 0;
        private final static int STATE_EXCUTING = 1;
        private final static int STATE_DONE = 2;
        private final static int STATE_COMPLETE = 3;
        private final static int STATE_CANCEL = 4;
        public int id;
        public Params input;
        public Result output;
        /**
         * Starts as STATE_CANCEL, which run() ignores, until schedule() sets STATE_RUNNABLE; after
         * onPostExecute it goes back to STATE_CANCEL.
         */
        public int state = STATE_CANCEL;

        public TaskRunnable(int taskId, Params params) {
            this.id = taskId;
            this.input = params;
        }

        public static void start(AsyncTask2.TaskRunnable runnable) {
            runnable.schedule();
        }

        public final void schedule() {
            this.state = STATE_RUNNABLE;
            // Submits the task's current worker, which is this runnable when reached through
            // start() from execute().
            AsyncTask2.getExecutor(AsyncTask2.this).submit(AsyncTask2.getWorker(AsyncTask2.this));
        }


        // Works in the background on the executor, then posts itself to the handler to deliver the result.
        @Override
        public void run() {
            // A runnable from an earlier execute() is ignored.
            if (this.id != AsyncTask2.getTaskId(AsyncTask2.this)) {
                return;
            }

            switch (this.state) {
                case STATE_RUNNABLE:
                    this.state = STATE_EXCUTING;
                    // doInBackground runs here on a pool thread; its value is kept both on the
                    // task and in this runnable for the later post step.
                    this.output = (Result) AsyncTask2.storeResult(AsyncTask2.this, AsyncTask2.this.doInBackground(this.input));
                    this.state = STATE_DONE;
                    // Calling run() again in STATE_DONE posts this runnable to the handler, so its
                    // next run() happens on the handler's thread.
                    this.run();
                    break;
                case STATE_EXCUTING:
                    // A run() call while doInBackground is still in progress does nothing.
                    break;
                case STATE_DONE:
                    this.state = STATE_COMPLETE;
                    AsyncTask2.getHandler(AsyncTask2.this).post(this);
                    break;
                case STATE_COMPLETE:
                    // Runs on the handler's thread, which with the default handler is the main
                    // thread.
                    AsyncTask2.this.onPostExecute(this.output);
                    this.state = STATE_CANCEL;
                    break;
            }

        }
    }



}
