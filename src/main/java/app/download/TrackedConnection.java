/*
 * Wraps an HttpURLConnection with a unique id, its URL, a creation time and the byte counters that
 * copyStream updates. Open instances are kept in the static activeConnections set between register
 * and unregister. Equality and hashCode use only the id, so each instance takes its own slot in
 * the set.
 */
package app.download;

import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

public class TrackedConnection {
    public static final AtomicInteger idCounter = new AtomicInteger( 1 );
    /**
     * Shared across threads; register and unregister lock on the set itself while changing it.
     */
    public static final HashSet<TrackedConnection> activeConnections = new HashSet<>();
    public final int id;
    public final long createdAt;
    public final HttpURLConnection connection;
    public final String url;
    /**
     * Set by copyStream to the expected length, with downloadedBytes advanced after each written
     * chunk.
     */
    public long totalLength;
    public long downloadedBytes;

    public TrackedConnection ( String url, HttpURLConnection connection ) {
        this.url = url;
        this.connection = connection;
        this.id = TrackedConnection.idCounter.getAndIncrement();
        this.createdAt = System.currentTimeMillis();
    }

    @Override
    public boolean equals ( Object obj ) {
        if ( this == obj )
            return true;
        if ( obj == null )
            return false;
        if ( this.getClass() != obj.getClass() )
            return false;
        TrackedConnection other = (TrackedConnection) obj;
        return this.id == other.id;
    }

    @Override
    public int hashCode () {
        int prime = 31;
        int result = 1;
        // Gives 31 + id, for example 32 for the first connection created.
        result = prime * result + this.id;
        return result;
    }

    public TrackedConnection register () {
        synchronized ( activeConnections ) {
            activeConnections.add( this );
        }
        return this;
    }

    public TrackedConnection unregister () {
        synchronized ( activeConnections ) {
            activeConnections.remove( this );
        }
        return this;
    }
}
