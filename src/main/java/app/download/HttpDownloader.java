/*
 * Downloads a URL into a file over HttpURLConnection in three ways. download copies and only logs
 * failures. downloadWithProgress reports start, size, stop, finish and errors to a
 * DownloadListener. downloadBuffered also requires a positive content length, uses buffered
 * streams and copyStream, and returns a status code. Every path opens its connection through
 * openConnection2, which encodes the URL, picks timeouts and registers a TrackedConnection, and
 * releases it through disconnect. Codes used are 0 complete, 4097 ended short, 4100 stopped by the
 * listener, and 4098 missing content length.
 */
package app.download;

import android.net.Uri;
import android.os.Build;

import app.callback2.DownloadListener;
import app.error.ApiException;
import app.util.FileLogger;
import app.util.FileUtils2;
import app.io.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpDownloader {

    /**
     * Bandwidth modes read by downloadBuffered: HIGHT_MODE gives an 80k buffer, and any other
     * value gives 8k.
     */
    public static final int HIGHT_MODE = 1;
    public static final int NORMAL_MODE = 2;
    /**
     * Milliseconds copyStream sleeps before a read once a progress interval has passed, unless
     * throttleDisabled is set.
     */
    public static final long DEFAULT_HTTP_READ_SHLEEP_TIME = 10;
    public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 8000;
    public static final int DEFAULT_HTTP_READ_TIMEOUT = 30000;
    /**
     * Shorter timeouts that openConnection2 applies to URLs ending in .txt or .TXT.
     */
    public static final int MINIMUM_HTTP_CONNECT_TIMEOUT = 3000;
    public static final int MINIMUM_HTTP_READ_TIMEOUT = 3000;
    public final int connectTimeout;
    public final int readTimeout;
    public int bandwidthMode;
    /**
     * Minimum gap in ms between progress checks in copyStream; both the interrupt check and the
     * onDownloadSize calls happen only at this pace.
     */
    public int progressIntervalMs;
    public boolean throttleDisabled;
    /**
     * Number of progress steps per download: onDownloadSize fires only when the integer
     * progressScale*downloaded/contentLength changes, so with 100 and 1,000,000 bytes it fires
     * about every 10,000 bytes.
     */
    public int progressScale;
    public boolean keepAlive;

    public HttpDownloader ( boolean disableThrottle, int progressScale ) {
        this.connectTimeout = HttpDownloader.DEFAULT_HTTP_CONNECT_TIMEOUT;
        this.readTimeout = HttpDownloader.DEFAULT_HTTP_READ_TIMEOUT;
        this.bandwidthMode = HIGHT_MODE;
        this.progressIntervalMs = 100;
        this.keepAlive = false;

        this.throttleDisabled = disableThrottle;

        // progressScale：10-500
        if ( progressScale > 500 ) {
            progressScale = 500;
        }
        if ( progressScale < 10 ) {
            progressScale = 10;
        }
        // Out-of-range values are clamped, so 1000 becomes 500 and 5 becomes 10.
        this.progressScale = progressScale;
    }

    public HttpDownloader () {
        this( false, 100 );
    }

    public final void disconnect ( TrackedConnection conn ) {
        if ( conn == null ) {
            return;
        }
        // Unregistering first removes the connection from activeConnections even if the calls
        // below fail; their exceptions are swallowed so cleanup always reaches disconnect.
        conn.unregister();
        try {
            conn.connection.getResponseCode();
        } catch ( Exception e ) {
        }
        try {
            conn.connection.disconnect();
        } catch ( Exception e ) {
        }
    }

    /**
     * Copies until end of stream, keeping conn's totalLength and downloadedBytes current. Returns
     * 0 when at most one byte short of contentLength, 4097 when more bytes are missing, or 4100
     * when the listener asks to stop. A third timeout while waiting for one chunk is rethrown.
     */
    public final int copyStream ( TrackedConnection conn, InputStream from, OutputStream to, long contentLength,
        int bufferSize, File file, DownloadListener listener ) throws IOException {
        long totalLenght = 0;
        byte[] buf = new byte[bufferSize];
        int progressLast = -1;
        long progressCurrentTime = System.currentTimeMillis();
        conn.totalLength = contentLength;

        while ( true ) {
            // progressCurrentTime is only reset in the progress block below, so this 10 ms pause
            // happens about once per progressIntervalMs.
            if ( !this.throttleDisabled && (System.currentTimeMillis() - progressCurrentTime) >= this.progressIntervalMs ) {
                try {
                    Thread.sleep( HttpDownloader.DEFAULT_HTTP_READ_SHLEEP_TIME );
                } catch ( Exception e ) {
                }
            }
            // retry on read timeouts and on empty reads
            int sock_retry_num = 3;
            int num = 0;
            // A timeout leaves num at 0 and costs one retry, so the third one is rethrown; a read
            // returning 0 repeats without using up a retry.
            do {
                try {
                    num = from.read( buf, 0, bufferSize );
                } catch ( SocketTimeoutException e ) {
                    sock_retry_num--;
                    FileLogger.error( "HttpDownloader",
                        " try num:" + sock_retry_num + ",err:" + e.getMessage() );
                    if ( sock_retry_num == 0 ) {
                        throw e;
                    }
                }
            } while ( sock_retry_num > 0 && num == 0 );

            if ( num == -1 ) {
                // One missing byte is tolerated: with contentLength 1000, ending at 998 bytes
                // gives 4097 while 999 gives 0.
                if ( (totalLenght + 1) < contentLength ) {
                    FileLogger.verbose( "HttpDownloader",
                        "contentLength:" + contentLength + "allCount:" + totalLenght );
                    return 4097;
                } else {
                    return 0;
                }
            }

            totalLenght += num;
            to.write( buf, 0, num );
            conn.downloadedBytes = totalLenght;

            // Interrupt checks and progress reports run only once per interval, so a stop request
            // can wait about progressIntervalMs plus one read.
            if ( (System.currentTimeMillis() - progressCurrentTime) >= this.progressIntervalMs ) {
                progressCurrentTime = System.currentTimeMillis();
                if ( listener != null ) {
                    if ( listener.isInterrupt() ) {
                        return 4100;
                    }

                    int progressNow = 0;
                    if ( contentLength <= 0 ) {
                        progressNow = 0;
                    } else {
                        // For example, scale 100 with 250,000 of 1,000,000 bytes gives 25.
                        progressNow = (int) (this.progressScale * totalLenght / contentLength);
                    }

                    if ( progressNow != progressLast ) {
                        listener.onDownloadSize( conn.downloadedBytes );
                        progressLast = progressNow;
                    }
                }
            }
        }
    }

    public TrackedConnection openConnection2 ( String url ) throws IOException {
        // Percent-encodes everything except the listed characters, so separators and existing %XX
        // escapes survive while spaces and non-ASCII characters are encoded; the unencoded url is
        // what gets tested for .txt and stored in the TrackedConnection.
        String encodedUrl = Uri.encode( url, "@#&=*+-_.,:!?()/~'%" );
        URL address = new URL( encodedUrl );
        HttpURLConnection conn = (HttpURLConnection) address.openConnection();

        if ( url.endsWith( ".TXT" ) || url.endsWith( ".txt" ) ) {
            conn.setConnectTimeout( HttpDownloader.MINIMUM_HTTP_CONNECT_TIMEOUT );
            conn.setReadTimeout( HttpDownloader.MINIMUM_HTTP_READ_TIMEOUT );
        } else {
            conn.setConnectTimeout( HttpDownloader.DEFAULT_HTTP_CONNECT_TIMEOUT );
            conn.setReadTimeout( HttpDownloader.DEFAULT_HTTP_READ_TIMEOUT );
        }

        // Unless keepAlive is set, the request asks the server to close the connection after the
        // response.
        if ( this.keepAlive == false ) {
            conn.setRequestProperty( "Connection", "close" );
        }

        // Overriding Accept-Encoding keeps Android's HttpURLConnection from requesting gzip on its
        // own, so the bytes read can be compared with Content-Length.
        conn.setRequestProperty( "Accept-Encoding", "" );
        // Registration happens before any network traffic, so every caller must pass the result to
        // disconnect to take it out of activeConnections.
        return new TrackedConnection( url, conn ).register();
    }

    /**
     * No progress, result or exception reaches the caller: a failure is only logged, and a partly
     * written file stays in place.
     */
    public void download ( String url, File file ) {
        FileLogger.verbose( "HttpDownloader", "download url:" + url );

        byte[] mBuffer = new byte[10 * 1024]; //10k
        TrackedConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = this.openConnection2( url );

            in = conn.connection.getInputStream();
            out = new FileOutputStream( file );

            for ( int count; (count = in.read( mBuffer )) >= 0; ) {
                out.write( mBuffer, 0, count );
            }
        } catch ( Exception e ) {
            FileLogger.errorException( "HttpDownloader", e );
        } finally {
            // Runs on success and on failure; disconnect returns early on null when opening the
            // connection failed.
            this.disconnect( conn );
            IoUtils.closeQuietly( in );
            IoUtils.closeQuietly( out );
        }
    }

    /**
     * Unlike downloadBuffered, this accepts an unknown length, for which onStart receives -1. It
     * checks for an interrupt after every chunk. Any failure, including one thrown by a listener
     * callback, goes to onDownError instead of being thrown.
     */
    public void downloadWithProgress ( String url, File file, DownloadListener listener ) {
        byte[] mBuffer = new byte[100 * 1024]; //100k
        TrackedConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        long contentLength = 0;
        try {
            conn = this.openConnection2( url );

            // getContentLengthLong exists only from API 24; older releases have only the int
            // version.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
                contentLength = conn.connection.getContentLengthLong();
            } else {
                contentLength = conn.connection.getContentLength();
            }
            FileLogger.verbose( "HttpDownloader", url + "::content Length:" + contentLength );
            in = conn.connection.getInputStream();
            out = new FileOutputStream( file );

            int progressNow = 0;
            int progressLast = -1;
            long downloadSize = 0;

            if ( listener != null ) {
                listener.onStart( contentLength > 0 ? contentLength : -1 );
            }
            int count;
            int code = 0;
            while ( true ) {
                count = in.read( mBuffer );
                if ( count < 0 ) {
                    break;
                }
                out.write( mBuffer, 0, count );
                downloadSize += count;
                if ( listener != null ) {
                    // Stopping ends the loop with code 4100, which leads to onStopped instead of
                    // onFinish; the partial file is kept.
                    if ( listener.isInterrupt() ) {
                        code = 4100;
                        break;
                    }

                    // Without a length, progress stays 0, so onDownloadSize fires only for the
                    // first chunk, because progressLast starts at -1.
                    if ( contentLength <= 0 ) {
                        progressNow = 0;
                    } else {
                        progressNow = (int) (this.progressScale * downloadSize / contentLength);
                    }

                    if ( progressNow != progressLast ) {
                        listener.onDownloadSize( downloadSize );
                        progressLast = progressNow;
                    }
                }
            }

            if ( listener != null ) {
                if ( code == 4100 ) {
                    FileLogger.warn( "HttpDownloader", "stop download: " + file.getCanonicalPath() );
                    listener.onStopped( url, file.getCanonicalPath() );
                } else {
                    FileLogger.verbose( "HttpDownloader", "finish download: " + file.getCanonicalPath() );
                    listener.onFinish( file.getCanonicalPath() );
                }
            }
        } catch ( Exception e ) {
            if ( listener != null ) {
                ApiException err = new ApiException( e );
                // This reports the absolute path, while the other callbacks pass the canonical
                // one.
                listener.onDownError( err, file.getAbsolutePath() );
            }
            FileLogger.errorException( "HttpDownloader", e );
        } finally {
            this.disconnect( conn );
            IoUtils.closeQuietly( in );
            IoUtils.closeQuietly( out );
        }
    }

    /**
     * Failures are reported to the listener and then thrown as IOException. With a listener the
     * result is 0 or 4100. Without one it is 0 or 4097, because a short download throws only when
     * a listener is present.
     */
    public int downloadBuffered ( String url, File file, DownloadListener listener, boolean is2x ) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        TrackedConnection conn = null;
        long contentLength = 0;

        int bufferSize;
        // For example, HIGHT_MODE with is2x gives 160k and normal mode with is2x gives 16k; the
        // same size serves both buffered streams and copyStream's read buffer.
        if ( this.bandwidthMode == HttpDownloader.HIGHT_MODE ) {
            bufferSize = 80 * 1024; // 80k
        } else {
            bufferSize = 8 * 1024; // 8k
        }
        if ( is2x ) {
            bufferSize *= 2;
        }

        FileLogger.verbose( "HttpDownloader",
            "download bandwidth mode:" + (this.bandwidthMode == HttpDownloader.HIGHT_MODE ? "H" : "N") );

        FileUtils2.createDirectory( file.getParent() );
        conn = this.openConnection2( url );

        HttpURLConnection httpConn = conn.connection;
        InputStream rawIn;
        try {
            // The try/finally below has not started yet, so a failed response releases the
            // registered connection here before rethrowing.
            rawIn = httpConn.getInputStream();
        } catch ( IOException e ) {
            this.disconnect( conn );
            throw e;
        }

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
            contentLength = httpConn.getContentLengthLong();
        } else {
            contentLength = httpConn.getContentLength();
        }
        FileLogger.verbose( "HttpDownloader", url + "::content Length:" + contentLength );
        // copyStream compares the byte count against this length, so a missing or unknown length
        // is reported with code 4098 and thrown.
        if ( contentLength <= 0 ) {
            this.disconnect( conn );
            if ( listener != null ) {
                listener.onDownError( new ApiException( "the content Length is null.", 4098 ),
                    file.getCanonicalPath() );
            }

            throw new IOException( "the content Length is null" + contentLength );
        }

        try {
            in = new BufferedInputStream( rawIn, bufferSize );
            if ( listener != null ) {
                listener.onStart( contentLength );
            }

            out = new BufferedOutputStream( new FileOutputStream( file ), bufferSize );

            int rc = this.copyStream( conn, in, out, contentLength, bufferSize, file, listener );
            // Closing here flushes the BufferedOutputStream so the file is complete before
            // onFinish; the finally block closes both streams again, which matters when copyStream
            // throws.
            IoUtils.closeQuietly( out );
            IoUtils.closeQuietly( in );

            if ( listener != null ) {
                if ( rc == 4100 ) {
                    FileLogger.warn( "HttpDownloader", "stop download: " + file.getCanonicalPath() );
                    listener.onStopped( url, file.getCanonicalPath() );
                } else if ( rc != 0 ) {
                    FileLogger.warn( "HttpDownloader",
                        "error download: " + file.getCanonicalPath() + ",err:" + rc );
                    listener.onDownError(
                        new ApiException( "the download size is not equal contentLength:" + contentLength, rc ),
                        file.getCanonicalPath() );
                    throw new IOException( "the download size is not equal contentLength:" + contentLength );
                } else {
                    FileLogger.verbose( "HttpDownloader",
                        "finish download: " + file.getCanonicalPath() );
                    listener.onFinish( file.getCanonicalPath() );
                }
            }
            return rc;
        } finally {
            // Once copying has begun, this removes the connection from activeConnections whether
            // the download finished, stopped, ended short or threw.
            this.disconnect( conn );
            IoUtils.closeQuietly( out );
            IoUtils.closeQuietly( in );
        }

    }

}
