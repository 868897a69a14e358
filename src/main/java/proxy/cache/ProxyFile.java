package proxy.cache;

import app.util.FileLogger;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The cached copy of one CacheSource: serves a byte range to a proxy client, reading the parts
 * already in the cache file and downloading the missing parts (RangeDownloader) into the file
 * while handing them on.
 */
public class ProxyFile {
    private static final String TAG = "ProxyFile";

    /** Where a served range goes: the proxy client's socket. */
    public interface DataSink {
        void writeHeader(long len, String headStr);

        void writeBody(byte[] buffer, int len);

        boolean isKeepAlive();

        boolean isPartial();

        boolean isCancelled();
    }

    /** RangeDownloader's report of one range's download. */
    public interface DownloadListener {
        void onStart(DownloadRange part);

        void onData(DownloadRange part, byte[] buffer, int len);

        void onEnd(DownloadRange part);

        void onError(DownloadRange part, Throwable e);

        boolean shouldStop(DownloadRange part);
    }

    private final CacheSource source;
    /** The ranges already in the cache file, with their downloaded byte counts. */
    private final List<DownloadRange> cached = new ArrayList<>();
    private DownloadRange info;

    public ProxyFile(CacheSource source) {
        this.source = source;
    }

    /** Size and type of the remote file, asked once; null when the server gives no size. */
    private synchronized DownloadRange probe() {
        if (info == null || info.totalSize <= 0) {
            DownloadRange part = new DownloadRange();
            part.end = Long.MAX_VALUE - 1;
            new RangeDownloader(source.url, 0, part, null);
            info = part;
        }
        return info.totalSize > 0 ? info : null;
    }

    /** The end (inclusive) of the cached bytes that begin at pos, or -1 when pos is not cached. */
    private synchronized long cachedUntil(long pos) {
        for (DownloadRange r : cached) {
            if (r.downloaded > 0 && pos >= r.start && pos < r.start + r.downloaded) {
                return r.start + r.downloaded - 1;
            }
        }
        return -1;
    }

    /** The first cached byte after pos, or -1. */
    private synchronized long nextCachedStart(long pos) {
        long next = -1;
        for (DownloadRange r : cached) {
            if (r.downloaded > 0 && r.start > pos && (next < 0 || r.start < next)) {
                next = r.start;
            }
        }
        return next;
    }

    /** Writes the header and then bytes start..end (end -1: to the end of the file) to the sink. */
    public void serve(long start, long end, DataSink sink) throws Exception {
        DownloadRange head = probe();
        if (head == null) {
            FileLogger.warn(TAG, "no size for " + source.url);
            return;
        }
        long total = head.totalSize;
        if (end < 0 || end >= total) {
            end = total - 1;
        }
        if (start > end) {
            return;
        }
        StringBuilder h = new StringBuilder();
        h.append(sink.isPartial() ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
        h.append("Content-Type: ").append(head.contentType == null ? "application/octet-stream" : head.contentType).append("\r\n");
        h.append("Accept-Ranges: bytes\r\n");
        h.append("Content-Length: ").append(end - start + 1).append("\r\n");
        if (sink.isPartial()) {
            h.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(total).append("\r\n");
        }
        h.append("Connection: ").append(sink.isKeepAlive() ? "keep-alive" : "close").append("\r\n\r\n");
        sink.writeHeader(end - start + 1, h.toString());

        try (RandomAccessFile file = new RandomAccessFile(source.filePath, "rw")) {
            long pos = start;
            byte[] buf = new byte[8 * 1024];
            while (pos <= end && source.isReady() && !sink.isCancelled()) {
                long until = cachedUntil(pos);
                if (until >= 0) {
                    long last = Math.min(until, end);
                    synchronized (this) {
                        file.seek(pos);
                        while (pos <= last) {
                            int n = file.read(buf, 0, (int) Math.min(buf.length, last - pos + 1));
                            if (n <= 0) {
                                return;
                            }
                            sink.writeBody(buf, n);
                            pos += n;
                        }
                    }
                } else {
                    long next = nextCachedStart(pos);
                    long last = next < 0 ? end : Math.min(end, next - 1);
                    long got = download(file, pos, last, total, sink);
                    if (got <= 0) {
                        return;
                    }
                    pos += got;
                }
            }
        }
    }

    /** Downloads pos..last into the file and the sink; gives the number of bytes received. */
    private long download(final RandomAccessFile file, long pos, long last, long total, final DataSink sink)
            throws InterruptedException {
        final DownloadRange part = new DownloadRange();
        part.start = pos;
        part.end = last;
        part.totalSize = total;
        synchronized (this) {
            cached.add(part);
        }
        final CountDownLatch done = new CountDownLatch(1);
        final boolean[] writeFailed = {false};
        new RangeDownloader(source.url, 0, part, new DownloadListener() {
            @Override
            public void onStart(DownloadRange p) {
            }

            @Override
            public void onData(DownloadRange p, byte[] buffer, int len) {
                int n = (int) Math.min(len, p.end - p.start + 1 - p.downloaded);
                if (n <= 0) {
                    return;
                }
                try {
                    synchronized (ProxyFile.this) {
                        file.seek(p.start + p.downloaded);
                        file.write(buffer, 0, n);
                        p.downloaded += n;
                    }
                } catch (Exception e) {
                    FileLogger.errorException(TAG, e);
                    writeFailed[0] = true;
                    return;
                }
                sink.writeBody(buffer, n);
            }

            @Override
            public void onEnd(DownloadRange p) {
                done.countDown();
            }

            @Override
            public void onError(DownloadRange p, Throwable e) {
                done.countDown();
            }

            @Override
            public boolean shouldStop(DownloadRange p) {
                return p.isFull() || writeFailed[0] || sink.isCancelled() || !source.isReady();
            }
        });
        if (part.isLoading()) {
            done.await();
        }
        return part.downloaded;
    }
}
