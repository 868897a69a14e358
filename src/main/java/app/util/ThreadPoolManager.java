/*
 * Keeps one shared pool for NamedThread tasks and records which tasks are running so a rejection
 * message can name them. execute submits to the pool; when the pool rejects, TaskRejectionHandler
 * throws with those names, and execute swaps in a fresh executor for the first two rejections
 * before letting later ones through. createExecutor builds each executor from the static sizes and
 * the instance's runningTasks set.
 */
package app.util;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    public static ThreadPoolManager instance;
    /**
     * With these defaults the pool runs up to 15 threads, then queues 1 task, then grows to 45
     * threads, so with 46 tasks in flight the 47th is rejected.
     */
    public static int coreSize = 15;
    public static int maxSize = 45;
    public static int queueCapacity = 1;
    public static int errorCount;
    public ThreadPoolExecutor executor;
    public HashSet<Runnable> runningTasks = new HashSet<Runnable>();
    public static String poolTag = "VThreadPool";

    public ThreadPoolManager() {
        createExecutor();
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                    errorCount = 0;
                }
            }
        }
        return instance;

    }


    /**
     * submit wraps each task, so the NamedThread is reached through the fields named callable and
     * then task; a missing field or access failure returns the exception marker instead of
     * throwing.
     */
    public static String taskName(Runnable runnable) {
        try {
            if (runnable == null) {
                return "*unknown*_futureTask_null";
            }
            Field callableField = runnable.getClass().getDeclaredField("callable");
            callableField.setAccessible(true);
            Object callable = callableField.get(runnable);
            if (callable == null) {
                return "*unknown*_runnableAdapter_null";
            }

            Field taskField = callable.getClass().getDeclaredField("task");
            taskField.setAccessible(true);
            Object task = taskField.get(callable);
            if (task == null) {
                return "*unknown*_vRunnable_null";
            }
            if (task instanceof NamedThread) {
                NamedThread vRunnable = (NamedThread) task;
                return vRunnable.getName();
            }
            return "*unknown*_vRunnable_notFound";
        } catch (Exception e) {
            return "*unknown*_getname_exception";
        }

    }

    /**
     * Creates the instance if none exists; on an existing instance the new sizes apply only to the
     * next executor that createExecutor builds.
     */
    static public void configure(int coreSize, int maxSize, int queueCapacity) {
        ThreadPoolManager.coreSize = coreSize;
        ThreadPoolManager.maxSize = maxSize;
        ThreadPoolManager.queueCapacity = queueCapacity;
        ThreadPoolManager.getInstance();
    }

    public static synchronized void execute(NamedThread task) {
        try {
            getInstance().executor.submit(task);
        } catch (RejectedExecutionException e) {
            // errorCount is reset only when the instance is created, so it counts rejections for
            // the life of the process: the first two are retried on a new executor and the third
            // is rethrown.
            errorCount++;
            FileLogger.info(poolTag, "errorTime:" + errorCount);
            // 被拒绝超过2次时抛出异常, 否则创建新的线程池提交任务, 并等待老的线程池结束
            if (errorCount > 2) {
                throw e;
            } else {
                // The old executor is kept only for the waiting task below; createExecutor
                // replaces the instance's reference before the task is resubmitted.
                final ThreadPoolExecutor tmp = getInstance().executor;
                getInstance().createExecutor();
                getInstance().executor.submit(task);
                // This task occupies one worker of the new pool for up to ten minutes while it
                // waits on the old pool's awaitTermination.
                getInstance().executor.submit(new NamedThread("Stop oldthreadPool") {
                    @Override
                    public void vrun() {
                        try {
                            tmp.awaitTermination(10, TimeUnit.MINUTES);
                        } catch (Exception e) {
                            FileLogger.errorException(poolTag, e);
                        }
                    }
                });
            }
        }

    }

    public static int getErrorCount() {
        return errorCount;
    }


    public final void createExecutor() {
        // Every executor built here shares the instance's runningTasks, so tasks still running on
        // an older executor keep appearing in rejection messages.
        executor = new ThreadPoolExecutor(coreSize, maxSize, 1, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(queueCapacity)) {

            @Override

            public void afterExecute(Runnable r, Throwable t) {
                synchronized (runningTasks) {
                    runningTasks.remove(r);
                }


                super.afterExecute(r, t);
            }

            @Override
            public void beforeExecute(Thread t, Runnable r) {
                // r is the wrapper that submit created, not the NamedThread, which is why taskName
                // has to dig through it.
                synchronized (runningTasks) {
                    runningTasks.add(r);
                }
                super.beforeExecute(t, r);

            }


        };

        executor.setRejectedExecutionHandler(new TaskRejectionHandler());
    }


    public class TaskRejectionHandler implements RejectedExecutionHandler {

        @Override


        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            StringBuilder builder = new StringBuilder("\n");
            try {

                synchronized (runningTasks) {

                    for (Runnable each : runningTasks) {
                        builder.append(taskName(each));
                        builder.append("\n");
                    }
                }
            } catch (Exception e) {
                // ignoe
            }
            // The errorTime shown is the count before execute increments it, so the first
            // rejection's message reads errorTime:0 while execute then logs errorTime:1.
            throw new RejectedExecutionException(builder + "Task " + r.toString() + " rejected from " + executor.toString() + ",errorTime:" + getErrorCount());

        }

    }


}
