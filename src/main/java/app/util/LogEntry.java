/*
 * Holds one queued log record; the constructor stamps the wall-clock time and the calling thread's
 * name, so the written line names the thread that logged, not the writer.
 */
package app.util;

public class LogEntry {
    public long timestamp;
    public String threadName;
    public int level;
    public String tag;
    public String message;
    public Throwable throwable;

    public LogEntry(int level, String tag, String message, Throwable throwable) {
        this.timestamp = System.currentTimeMillis();
        this.threadName = Thread.currentThread().getName();
        this.level = level;
        this.tag = tag;
        this.message = message;
        this.throwable = throwable;
    }
}
