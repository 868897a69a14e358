package download;

import com.lanterel.api.W18DLToolCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.io.IoUtils;
import app.util.FileLogger;

/**
 * Plain HTTP file downloads: download() fetches one file on the calling thread and reports to a
 * DownloadListener; add()/addTask() queue files that a single background thread fetches one after
 * another, reporting to the W18DLToolCallbackListener by file name.
 */
public class Downloader {
    private static final String TAG = "Downloader";
    private static final int BUFFER = 32 * 1024;

    private final ExecutorService queue = Executors.newSingleThreadExecutor();
    private volatile W18DLToolCallbackListener listener;
    /** Tasks queued before this count are dropped (cancelDownload raises it). */
    private volatile int cancelEpoch;

    public void setListener(W18DLToolCallbackListener listener) {
        this.listener = listener;
    }

    public void add(DownloadTask task) {
        addTask(task);
    }

    public void addTask(final DownloadTask task) {
        final int epoch = cancelEpoch;
        queue.execute(() -> runTask(task, epoch));
    }

    /**
     * Queues the file at url into savePath, named after the url's last segment; fileType is the
     * extension to give a name that has none.
     */
    public void download(String url, String fileType, String savePath) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        String name = app.util.FileUtils2.getFileName(path);
        if (fileType != null && !fileType.isEmpty() && !name.contains(".")) {
            name = name + "." + fileType;
        }
        addTask(new DownloadTask(name, url, savePath));
    }

    /** Stops the running queued download and drops the waiting ones. */
    public void cancelDownload() {
        cancelEpoch++;
    }

    private void runTask(DownloadTask task, final int epoch) {
        if (epoch != cancelEpoch) {
            W18DLToolCallbackListener l = listener;
            if (l != null) l.downloadCancelRtn(task.fileName);
            return;
        }
        final W18DLToolCallbackListener l = listener;
        final String name = task.fileName;
        final long startMs = System.currentTimeMillis();
        File dir = new File(task.dirPath);
        if (!dir.exists()) dir.mkdirs();
        if (l != null) l.downloadStartRtn(name);
        download(task.url, task.getFile(), new DownloadListener() {
            long total;

            @Override
            public void onStart(long totalSize) {
                total = totalSize;
            }

            @Override
            public boolean onDownloadSize(long size) {
                if (epoch != cancelEpoch) return true;
                if (l != null) {
                    if (total > 0) l.downloadProgressRtn(name, size * 100f / total);
                    long ms = Math.max(1, System.currentTimeMillis() - startMs);
                    l.downloadSpeedRtn(name, size * 1000 / ms);
                }
                return false;
            }

            @Override
            public void onFinish(String localPath) {
                if (l != null) l.downloadSuccessRtn(name);
            }

            @Override
            public void onError(Exception e) {
                if (l != null) l.downloadFailRtn(name);
            }

            @Override
            public void onFailed(String message) {
                if (l != null) l.downloadFailRtn(name);
            }

            @Override
            public void onCancel(String localPath) {
                if (l != null) l.downloadCancelRtn(name);
            }
        }, true);
    }

    /**
     * Fetches url into file on this thread. The listener gets the total size, then the bytes so far
     * after each block (returning true there cancels), then onFinish with the path, onFailed for an
     * HTTP error status, onError for an I/O failure or onCancel. With overwrite the file is
     * written from empty; without it an existing file is kept and reported finished.
     */
    public void download(String url, File file, DownloadListener listener, boolean overwrite) {
        if (!overwrite && file.exists()) {
            listener.onFinish(file.getAbsolutePath());
            return;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        boolean done = false;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                listener.onFailed("HTTP " + code);
                return;
            }
            listener.onStart(conn.getContentLengthLong());
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            in = conn.getInputStream();
            out = new FileOutputStream(file, false);
            byte[] buf = new byte[BUFFER];
            long size = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                size += n;
                if (listener.onDownloadSize(size)) {
                    IoUtils.closeQuietly(out);
                    out = null;
                    file.delete();
                    listener.onCancel(file.getAbsolutePath());
                    return;
                }
            }
            out.flush();
            done = true;
        } catch (IOException e) {
            if (out != null) {
                IoUtils.closeQuietly(out);
                out = null;
                file.delete();
            }
            FileLogger.errorException(TAG, e);
            listener.onError(e);
        } finally {
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(in);
            if (conn != null) conn.disconnect();
        }
        if (done) {
            listener.onFinish(file.getAbsolutePath());
        }
    }
}
