package proxy.cache;

/**
 * One URL played through the local cache proxy: the file it is cached in, the proxy address that
 * serves it (cacheKey) and the ProxyFile that fills and serves the file. Entries sort most
 * recently used first, so trimming keeps the recent ones.
 */
public class CacheSource implements Comparable<CacheSource> {
    public final String url;
    public final String fileName;
    /** The address a player opens: the proxy's URL for this entry, or the URL itself without a proxy. */
    public final String cacheKey;
    public final String filePath;
    private volatile boolean ready = true;
    private long lastUsed = System.currentTimeMillis();
    private ProxyFile proxyFile;

    public CacheSource(String url, String fileName, String cacheKey, String filePath) {
        this.url = url;
        this.fileName = fileName;
        this.cacheKey = cacheKey;
        this.filePath = filePath;
    }

    /** The proxy's entry for url; while no proxy runs, an entry that plays url directly. */
    public static CacheSource create(String url) {
        CacheSource source = CacheSourceFactory.getEntry(url);
        return source != null ? source : new CacheSource(url, null, url, null);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public void setInUse(boolean inUse) {
        if (inUse) {
            lastUsed = System.currentTimeMillis();
        }
    }

    public synchronized ProxyFile getProxyFile() {
        if (proxyFile == null) {
            proxyFile = new ProxyFile(this);
        }
        return proxyFile;
    }

    @Override
    public int compareTo(CacheSource another) {
        return Long.compare(another.lastUsed, lastUsed);
    }
}
