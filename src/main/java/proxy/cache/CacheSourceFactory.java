package proxy.cache;

import android.net.Network;
import android.text.TextUtils;

import app.util.FileLogger;
import app.util.FileUtils2;
import app.util.HashUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheSourceFactory {

    /**
     * Stays set after stop, so its available flag, not null, tells whether the proxy is running.
     */
    private static CacheManager cacheManager;
    private static ServerSocket serverSocket;
    /**
     * Runs ProxyRequest workers and RangeDownloader's stream copiers; it is not shut down anywhere
     * in this class.
     */
    public static ExecutorService threadPool = Executors.newCachedThreadPool();

    /**
     * Read by RangeDownloader to bind connections to a specific network; when null, the default
     * connection is used.
     */
    public static Network cellularNetwork;
    public static Network wifiNetwork;

    /**
     * Returns null when no proxy is running or the URL is empty. Otherwise a repeated URL gets
     * back its existing entry until trim removes it.
     */
    public static synchronized CacheSource getEntry(String url) {
        if (cacheManager == null || !cacheManager.isAvailable()
                || TextUtils.isEmpty(url)) {
            return null;
        }
        return cacheManager.getOrCreateEntry(url);
    }

    public static synchronized void start(String cacheDir, int maxFiles, int cacheType) {
        // A second start while running is ignored and keeps the existing port and cache.
        if (cacheManager != null && cacheManager.isAvailable()) {
            return;
        }
        try {
            InetAddress localAdress = InetAddress.getByAddress(new byte[]{
                    (byte) 127, (byte) 0, (byte) 0, (byte) 1
            });
            // Port 0 lets the system pick a free port, a backlog of 0 means the default, and
            // binding to loopback keeps the proxy reachable only from this device.
            serverSocket = new ServerSocket(0, 0, localAdress);
            String prefix = "http://" + localAdress.getHostAddress() + ":"
                    + serverSocket.getLocalPort() + "/";
            cacheManager = new CacheManager(cacheDir, prefix, maxFiles, cacheType);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop ends after stop: closing the socket makes accept throw, and the
                    // next check finds the manager unavailable.
                    while (getCacheManager().isAvailable()) {
                        Socket socket = null;
                        try {
                            socket = getServerSocket().accept();
                            // A connection accepted while the manager is closing is not served.
                            if (!getCacheManager().isAvailable() || socket == null) {
                                continue;
                            }
                            threadPool.execute(new ProxyRequest(getCacheManager(), socket));
                        } catch (Throwable throwable) {
                            FileLogger.errorException("HttpProxyServer", throwable);
                        }
                    }
                }
            }, "HttpProxyServer.Socket.accept").start();
        } catch (Throwable e) {
            // Undoes a partial start; stop only acts if a manager was created and is still
            // available.
            stop();
            FileLogger.errorException("HttpProxyServer", e);
        }
    }

    /**
     * Does nothing unless a running manager exists; afterwards start can start a new one.
     */
    public static synchronized void stop() {
        if (cacheManager == null || !cacheManager.isAvailable()) {
            return;
        }
        cacheManager.close();
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (Exception e) {
                FileLogger.errorException("HttpProxyServer", e);
            }
        }
    }

    private static CacheManager getCacheManager() {
        return cacheManager;
    }

    private static ServerSocket getServerSocket() {
        return serverSocket;
    }

    /**
     * Holds the entries keyed by hashed file name. It keeps the file limit on disk at construction
     * and close, and in memory through trim.
     */
    public static class CacheManager {

        private HashMap<String, CacheSource> entries = new HashMap<>();
        private int maxCount;
        private int cacheMode;
        private boolean available;
        private String cacheDir;
        private String proxyUrlPrefix;

        /**
         * The directory always gets a trailing slash so file names can be appended directly, and
         * it is cleaned before the manager is used.
         */
        public CacheManager(String cacheDirPath, String prefix, int maxFiles, int cacheModel) {
            if (!cacheDirPath.endsWith("/")) {
                cacheDir = cacheDirPath + "/";
            } else {
                cacheDir = cacheDirPath;
            }
            proxyUrlPrefix = prefix;
            maxCount = maxFiles;
            cacheMode = cacheModel;
            available = true;
            cleanDirectory();
        }

        /**
         * Acts only when more than maxCount entries exist. It sorts them by CacheSource's own
         * ordering, keeps the first maxCount - 1, and removes every other entry, marking it not
         * ready and deleting its file. For example, maxCount 3 with five entries keeps the first
         * two.
         */
        public void trim() {
            synchronized (entries) {
                List<CacheSource> cacheEntries = new ArrayList<>(entries.values());
                if (cacheEntries.size() > maxCount) {

                    Collections.sort(cacheEntries);
                    List<CacheSource> trimEntries = cacheEntries.subList(0, maxCount - 1);

                    Iterator<Map.Entry<String, CacheSource>> iterator = entries.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, CacheSource> entry = iterator.next();
                        CacheSource cacheSource = entry.getValue();
                        if (!trimEntries.contains(cacheSource)) {
                            iterator.remove();
                            cacheSource.setReady(false);
                            FileUtils2.deleteFileByPath(cacheSource.filePath);
                        }
                    }
                }
            }
        }

        /**
         * An existing entry is reused and marked in use. A new one gets the proxy URL prefix +
         * hash and the file path cacheDir + hash.
         */
        private CacheSource getOrCreateEntry(String url) {
            String fileName = HashUtils.hashString(url);
            CacheSource cacheSource = entries.get(fileName);
            if (cacheSource != null) {
                cacheSource.setInUse(true);
            } else {
                cacheSource = new CacheSource(url, fileName,
                        proxyUrlPrefix + fileName, cacheDir + fileName);
                synchronized (entries) {
                    entries.put(fileName, cacheSource);
                }
            }
            return cacheSource;
        }

        /**
         * cacheMode < 1 deletes all old files first.
         * <p>
         * Then files whose modification time is not a multiple of 100000 ms
         * are deleted, and so are the files beyond maxCount.
         */
        private void cleanDirectory() {
            if (cacheMode < 1) {
                FileUtils2.deleteExcept(cacheDir, null);
            }

            // create cache files directory.
            FileUtils2.createDirectory(cacheDir);

            // remove bad or surplus proxy files.
            File files[] = new File(cacheDir).listFiles();
            // Counts down over conforming files in listFiles order, which is unsorted, so which
            // surplus files go depends on that order. For example, with maxCount 2 and three
            // conforming files the count goes 1, 0, -1, and only the third is deleted.
            int count = maxCount;

            for (File f : files) {
                long t = f.lastModified();
                // For example, 1234567 truncates to 1200000, which differs from the original, so
                // that file is deleted.
                long time = t / 100000 * 100000;
                if (time != t) {
                    FileLogger.verbose("HttpProxyServer", "fileNotOk:" + f.getAbsolutePath() + "  time:" + t);
                    FileUtils2.deleteFileByPath(f.getAbsolutePath());
                } else {
                    count--;
                    if (count >= 0) {
                        continue;
                    }
                    FileUtils2.deleteFileByPath(f.getAbsolutePath());
                }
            }
        }

        /**
         * Marks the manager unavailable first so the accept loop and isCancelled see it. It then
         * invalidates all entries and reruns the directory cleanup under the entries lock.
         */
        private void close() {
            available = false;
            synchronized (entries) {
                for (CacheSource source : entries.values()) {
                    source.setReady(false);
                }
                entries.clear();
                cleanDirectory();
            }
        }

        /**
         * Looks up by what FileUtils2.getFileName returns for the requested name, which must match
         * the hashed keys made in getOrCreateEntry.
         */
        public CacheSource findEntry(String fileName) {
            return entries.get(FileUtils2.getFileName(fileName));
        }

        public boolean isAvailable() {
            return available;
        }
    }
}
