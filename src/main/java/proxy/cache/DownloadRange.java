/*
 * Holds one byte range of a remote resource, how much of it has been downloaded, and the response
 * metadata; ranges sort by start offset.
 */
package proxy.cache;

public class DownloadRange implements Comparable<DownloadRange> {

    public long totalSize;
    public long start;
    public long end;
    public long downloaded;
    public String contentType;
    public String etag;
    public long lastModified;
    protected boolean loading;

    @Override
    public int compareTo(DownloadRange another) {
        if (another == null)
            return 0;
        int ret;

        // order asc.
        if (start > another.start) {
            ret = 1;
        } else if (start < another.start) {
            ret = -1;
        } else {
            ret = 0;
        }

        return ret;
    }

    public boolean isFull() {
        // end is inclusive, so start 0 and end 99 is 100 bytes and counts as full once downloaded
        // reaches 100.
        return downloaded > end - start;
    }

    public boolean reachedEnd() {
        // True when end is the resource's last byte, for example totalSize 5000 with end 4999.
        return totalSize == end + 1;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public String toString() {
        return "ProxyDataPart{" +
                "total=" + totalSize +
                ", start=" + start +
                ", end=" + end + ","
                + " down=" + downloaded +
                ", loading=" + loading +
                '}';
    }
}
