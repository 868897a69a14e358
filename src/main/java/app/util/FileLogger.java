/*
 * Queues log records from any thread and has one background thread append them to numbered text
 * files, also echoing them to logcat. Each level method filters by minLevel and calls enqueue,
 * which adds a LogEntry to pendingEntries under lock and signals condition. The log_thread,
 * started through updateStoragePath or startLogThread, holds the same lock while it picks a file
 * with currentLogPath, drains the queue through writePending, then awaits the next signal. Files
 * are numbered 1 to 10 under FolderPath and reused in a cycle once one grows past FILE_MAX_SIZE.
 */
package app.util;
import app.share.StringUtils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FileLogger implements Runnable {
    public static Thread logThread;
    public static String FolderPath;
    public static String LogName = "/log_";
    /**
     * Built from FolderPath's value when the class loads; updateStoragePath rebuilds it once a
     * folder is set.
     */
    public static String SYS_LOG_PATH = FolderPath + "/demo_sys.txt";
    /**
     * Returned by the level methods when an entry is filtered out, and used as fileIndex's marker
     * for no file chosen yet.
     */
    public static final int NO_LOG = -1;
    public static final String LINE_SPLIT = System.getProperty("line.seperator", "\n");

    public static final int ZIP_FILE_MAX_SIZE = 1024 * 512; //  zip 压缩文件的最大值
    public static final int FILE_MAX_SIZE = 1024 * 512;  // 每个log文件达到的最大值

    /**
     * Volatile because updateStoragePath resets it on a caller's thread while log_thread reads and
     * advances it.
     */
    public static volatile int fileIndex = NO_LOG;  // 当前正在使用的log日志文件的序号

    /**
     * Guarded by lock: callers add in enqueue and log_thread removes in writePending while holding
     * it.
     */
    public static final LinkedList<LogEntry> pendingEntries = new LinkedList<LogEntry>();
    public static final Lock lock = new ReentrantLock();
    /**
     * Signalled once per enqueue; log_thread waits on it between drains.
     */
    public static final Condition condition = lock.newCondition();

    public static int minLevel = Log.DEBUG;   //  默认记录到文件的最小等级

    static public void setMinLevel(int level){
        FileLogger.minLevel = level;
    }

    public static boolean isLoggable(int level) {
        // Relies on Android's ordered level constants, so with the default DEBUG minimum a VERBOSE
        // call is dropped and returns NO_LOG while DEBUG and above are queued.
        if (level >= minLevel) {
            return true;
        } else {
            return false;
        }
    }

    public static int verbose(String tag, String msg) {
        if (isLoggable(Log.VERBOSE)) {
            return enqueue(Log.VERBOSE, tag, msg, null);
        } else {
            return NO_LOG;
        }
    }

    public static int verboseWithThrowable(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.VERBOSE)) {
            return enqueue(Log.VERBOSE, tag, msg, tr);
        } else {
            return NO_LOG;
        }
    }

    public static int debug(String tag, String msg) {
        if (isLoggable(Log.DEBUG)) {
            return enqueue(Log.DEBUG, tag, msg, null);
        } else {
            return NO_LOG;
        }
    }

    public static int warnWithThrowable(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.WARN)) {
            return enqueue(Log.WARN, tag, msg, tr);
        } else {
            return NO_LOG;
        }
    }

    public static int warn(String tag, String msg) {
        if (isLoggable(Log.WARN)) {
            return enqueue(Log.WARN, tag, msg, null);
        } else {
            return NO_LOG;
        }
    }

    public static int info(String tag, String msg) {
        if (isLoggable(Log.INFO)) {
            return enqueue(Log.INFO, tag, msg, null);
        } else {
            return NO_LOG;
        }
    }

    public static int infoWithThrowable(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.INFO)) {
            return enqueue(Log.INFO, tag, msg, tr);
        } else {
            return NO_LOG;
        }
    }

    /**
     * Unlike the other levels, errors reach logcat at once and regardless of minLevel; the queued
     * copy reaches logcat no second time because printEntry has no ERROR case.
     */
    public static int error(String tag, String msg) {
        // The substitute text goes to both logcat and the queue.
        if (msg == null) {
            msg = "null";
        }
        Log.e(threadTag(tag), msg);

        if (isLoggable(Log.ERROR)) {
            return enqueue(Log.ERROR, tag, msg, null);
        } else {
            return NO_LOG;
        }

    }

    public static int errorWithThrowable(String tag, String msg, Throwable tr) {
        Log.e(threadTag(tag), msg, tr);

        if (isLoggable(Log.ERROR)) {
            return enqueue(Log.ERROR, tag, msg, tr);
        } else {
            return NO_LOG;
        }
    }

    /**
     * tr must be non-null here; the queued entry has no message, so writePending writes msg-null
     * followed by the stack trace.
     */
    public static int errorException(String tag, Throwable tr) {
        Log.e(threadTag(tag), tr.getMessage(), tr);

        if (isLoggable(Log.ERROR)) {
            return enqueue(Log.ERROR, tag, null, tr);
        } else {
            return NO_LOG;
        }
    }

    /**
     * No direct logcat call; the entry is echoed as WARN by printEntry when log_thread drains it.
     */
    public static int warnException(String tag, Throwable tr) {
        if (isLoggable(Log.WARN)) {
            return enqueue(Log.WARN, tag, null, tr);
        } else {
            return NO_LOG;
        }
    }

    // Short forms that callers use for the levels above.
    public static int d(String tag, String msg) { return debug(tag, msg); }
    public static int v(String tag, String msg) { return verbose(tag, msg); }
    public static int log(String tag, String msg) { return debug(tag, msg); }
    public static int print(String tag, String msg) { return info(tag, msg); }
    public static int notice(String tag, String msg) { return info(tag, msg); }
    public static int w(String tag, String msg) { return warn(tag, msg); }
    public static int logWarning(String tag, String msg) { return warn(tag, msg); }
    public static int e(String tag, String msg) { return error(tag, msg); }
    public static int e(String tag, String msg, Throwable tr) { return errorWithThrowable(tag, msg, tr); }
    public static int error(String tag, String msg, Throwable tr) { return errorWithThrowable(tag, msg, tr); }
    public static int logError(String tag, String msg, Throwable tr) { return errorWithThrowable(tag, msg, tr); }
    public static int logException(String tag, Throwable tr) { return errorException(tag, tr); }

    /**
     * For tag Net on the main thread this gives [MYTAG][main]Net.
     */
    public static String threadTag(String came) {
        return "[MYTAG][" + Thread.currentThread().getName() + "]" + came;
    }


    /**
     * Always returns 0. Taking lock means a caller blocks while log_thread is draining, since that
     * thread keeps the lock for the whole write.
     */
    public static int enqueue(int level, String tag, String msg, Throwable tr) {
        lock.lock();

        LogEntry logEntry = new LogEntry(level, tag, msg, tr);
        pendingEntries.add(logEntry);

        condition.signal();
        lock.unlock();

        return 0;
    }

    /**
     * Must run with lock held, as log_thread does. Empties the queue front to back and writes each
     * entry as one line such as [time][main] [Net][DEBUG]text; returns -1 on the first write or
     * flush failure, 0 otherwise.
     */
    public static int writePending(FileWriter writer, SimpleDateFormat format) {
        while (!pendingEntries.isEmpty()) {

            LogEntry entry = pendingEntries.removeFirst();
            if (null == entry) {
                continue;
            }
            if (entry.message == null) {
                entry.message = "msg-null";
            }
            if (entry.throwable != null) {
                // The stack trace follows the message on the next lines, so an entry with only a
                // throwable reads msg-null and then the trace.
                entry.message = entry.message + LINE_SPLIT + stackTraceOf(entry.throwable);
            }
            if (entry.tag == null || entry.tag.length() == 0) {
                entry.tag = "[tag-null]";
            } else {
                entry.tag = "[" + entry.tag + "]";
            }

            StringBuilder builder = new StringBuilder();
            builder.append("[").append(format.format(entry.timestamp)).append("]")
                    .append("[").append(entry.threadName)
                    .append("] ").append(entry.tag)
                    .append(levelName(entry.level))
                    .append(entry.message)
                    .append(LINE_SPLIT);

            // The logcat echo comes before the file write, so it appears even when the write
            // fails.
            printEntry(entry);
            try {
                writer.append(builder);
            } catch (IOException e) {
                e.printStackTrace();
                // Entries not yet removed stay queued for the next pass, after the loop has
                // reopened the writer.
                return -1;
            }
        }
        try {
            writer.flush();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * ERROR and ASSERT entries match no case and are not echoed here.
     */
    public static void printEntry(LogEntry logEntry) {
        String tag = "[MYTAG][" + logEntry.threadName + "]" + logEntry.tag;

        switch (logEntry.level) {
            case Log.WARN:
                Log.w(tag, logEntry.message);
                break;

            case Log.INFO:
                Log.i(tag, logEntry.message);
                break;

            case Log.DEBUG:

                Log.d(tag, logEntry.message);
                break;
            case Log.VERBOSE:

                // Long verbose messages are sent in 3072-character pieces: a 7000-character
                // message goes out as 0 to 3072, 3072 to 6144 and 6144 to 7000, and the loop stops
                // at i = 3 because 9216 is not below 7000.
                int pieceLen = 3072;
                long len = logEntry.message.length();
                if (len > pieceLen) {
                    for (int i = 0; i * pieceLen < len; i++) {
                        Log.v(tag, logEntry.message.substring(pieceLen * i, Math.min(logEntry.message.length(), pieceLen * (i + 1))));
                    }
                }else {
                    Log.v(tag, logEntry.message);
                }
                break;
        }
    }

    /**
     * Each name carries its own brackets and is placed right after the tag; an unmatched level
     * prints [UNKNOW].
     */
    public static String levelName(int level) {
        switch (level) {
            case Log.DEBUG:
                return "[DEBUG]";
            case Log.ERROR:
                return "[ERROR]";
            case Log.WARN:
                return "[WARN]";
            case Log.INFO:
                return "[INFO]";
            case Log.VERBOSE:
                return "[VERBOSE]";
            case Log.ASSERT:
                return "[ASSERT]";
            default:
                return "[UNKNOW]";
        }
    }

    /**
     * Index 3 gives FolderPath followed by /log_3.txt.
     */
    public static String logFilePath(int index) {
        return FolderPath + LogName + index + ".txt";
    }

    /**
     * Called by log_thread before every drain. Picks a starting index only while fileIndex is
     * NO_LOG, then rotates whenever the current file exceeds FILE_MAX_SIZE.
     */
    public static String currentLogPath() {

        if (NO_LOG == fileIndex) {  // 如果文件序号为: 未有日志, 则优先选用第一个未超过阈值的日志文件, 否则选用最近更改的日志文件
            long filetime = NO_LOG;
            int index = 1;
            int i;
            for (i = 1; i <= 10; i++) {
                File file = new File(logFilePath(i));
                // Missing files are skipped, so the scan stops early only on an existing file at
                // or under the size limit.
                if (file.exists()) {
                    if (file.length() <= 349525L) {  // FILE_MAX_SIZE 的 2/3
                        break;
                    }
                    if (file.lastModified() > filetime) {
                        index = i;
                        filetime = file.lastModified();
                    }
                }
            }
            // i is 11 only when no existing file was small enough; then the most recently modified
            // one is reused, or index 1 if none exist. Example: log_1 at 600000 bytes and log_2 at
            // 200000 bytes give index 2.
            fileIndex = i > 10 ? index : i;
        }

        String filepath = logFilePath(fileIndex);
        File file = new File(filepath);
        // length() is 0 for a file that doesn't exist yet, so a fresh index is not rotated away.
        long model = file.length();
        if (model > FILE_MAX_SIZE) {   // 如果当前的日志序号文件已经满了,则循环到下一个
            // Index 10 wraps back to 1, and whatever the next slot holds is deleted so writing
            // starts on an empty file.
            fileIndex++;
            if (fileIndex > 10) {
                fileIndex = 1;
            }
            filepath = logFilePath(fileIndex);
            file = new File(filepath);
            if (file.exists()) {
                file.delete();
            }

        }
        return filepath;
    }


    public static void closeWriter(FileWriter writer) {

        if (writer != null) {
            try {
                writer.flush();
                writer.close();
            } catch (IOException e) {
                Log.e("MYLog", "Close file handler falied.", e);
            }
        }
    }

    public static String stackTraceOf(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    /**
     * Synchronized so concurrent calls cannot both create a thread; a new one is made only if none
     * exists or the previous one has terminated.
     */
    static public synchronized void startLogThread() {

        FileLogger.verbose("MYLog", "start log thread...");

        if (logThread == null || logThread.getState() == Thread.State.TERMINATED) {
            logThread = new Thread(new Runnable() {

                // The writer, its path and this formatter are used only on log_thread.
                public SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd/ HH:mm:ss");
                public FileWriter writer = null;
                public String currentPath = null;

                @Override
                public void run() {
                    while (true) {
                        // The lock is held from here through the drain until await releases it, so
                        // no enqueue can signal in the gap between draining and waiting.
                        getLock().lock();
                        try {
                            // 查询需要的日志路径
                            String path = currentLogPath();
                            // Reopens when rotation changed the path or an earlier failure cleared
                            // the writer; the file is opened in append mode.
                            if (currentPath == null || !currentPath.equalsIgnoreCase(path) || (writer == null)) {

                                if (writer != null) {
                                    closeFileWriter(writer);
                                    writer = null;
                                }

                                currentPath = path;
                                File file = new File(path);
                                writer = new FileWriter(file, true);
                            }

                            if (drainQueue(writer, format) < 0) {  // 写日志到文件
                                closeFileWriter(writer);
                                writer = null;
                            }
                        } catch (Exception e) {
                            // Any failure, such as the file not opening, drops the writer so the
                            // next wake-up retries with a fresh one.
                            closeFileWriter(writer);
                            writer = null;
                        }

                        try {
                            // await gives up the lock while waiting and takes it back before
                            // returning, even on interrupt, so the unlock below always matches.
                            getCondition().await();
                        } catch (InterruptedException e) {
                        }
                        getLock().unlock();
                    }
                }
            }, "log_thread");

            logThread.start();
        }
    }

    /**
     * Takes effect only while FolderPath is empty by StringUtils.isEmpty, so the first accepted
     * path wins and later calls are ignored. Resetting fileIndex makes currentLogPath rescan the
     * new folder before the first write.
     */
    static public synchronized void updateStoragePath(String path) {
        if (StringUtils.isEmpty(FolderPath)) {
            FileLogger.verbose("MYLog", "updateStoragePath...");

            FolderPath = path;
            SYS_LOG_PATH = FolderPath + "/xxx_sys.txt";  // 从定义系统文件的路径

            fileIndex = NO_LOG;

            startLogThread();
        }
    }

    public static Lock getLock() {
        return lock;
    }

    public static int drainQueue(FileWriter writer, SimpleDateFormat format) {
        return writePending(writer, format);
    }

    public static void closeFileWriter(FileWriter writer) {
        closeWriter(writer);
    }

    public static Condition getCondition() {
        return condition;
    }

    /**
     * Empty; the writing loop is in the Runnable built by startLogThread.
     */
    @Override
    public void run() {
    }

}
