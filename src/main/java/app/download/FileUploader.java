package app.download;

import app.callback2.UploadEventListener;
import app.util.FileLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Uploads a file (a firmware package) to a camera's HTTP server, reporting start, progress, the
 * end and errors to an UploadEventListener.
 */
public class FileUploader {
    public static final String TAG = "FileUploader";
    private static final String BOUNDARY = "----FileUploaderBoundary7d9a3c";

    /** Sends the file as the raw body of a POST. */
    public boolean uploadFile(String url, String fileName, File file, UploadEventListener listener) {
        return upload(url, null, null, fileName, file, listener);
    }

    /** Sends the file as a multipart/form-data part named field ("file" when null). */
    public boolean uploadWithFormField(String url, String field, String fileName, File file,
                                       UploadEventListener listener) {
        String name = field == null ? "file" : field;
        String head = "--" + BOUNDARY + "\r\n"
                + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n";
        String tail = "\r\n--" + BOUNDARY + "--\r\n";
        return upload(url, head, tail, fileName, file, listener);
    }

    private boolean upload(String url, String head, String tail, String fileName, File file,
                           UploadEventListener listener) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            long total = file.length();
            byte[] headBytes = head == null ? new byte[0] : head.getBytes(StandardCharsets.UTF_8);
            byte[] tailBytes = tail == null ? new byte[0] : tail.getBytes(StandardCharsets.UTF_8);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(HttpDownloader.DEFAULT_HTTP_CONNECT_TIMEOUT);
            conn.setReadTimeout(HttpDownloader.DEFAULT_HTTP_READ_TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", head == null
                    ? "application/octet-stream" : "multipart/form-data; boundary=" + BOUNDARY);
            conn.setFixedLengthStreamingMode(headBytes.length + total + tailBytes.length);
            listener.onStart(total);
            in = new FileInputStream(file);
            OutputStream out = conn.getOutputStream();
            out.write(headBytes);
            byte[] buf = new byte[32 * 1024];
            long sent = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                sent += n;
                listener.onUploadSize(sent);
            }
            out.write(tailBytes);
            out.flush();
            out.close();
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                listener.onUpError(new IOException("upload " + fileName + " failed, http " + code));
                return false;
            }
            String response = readAll(conn.getInputStream());
            listener.onUploadCompleted(url);
            listener.onFinish(url, response);
            return true;
        } catch (IOException e) {
            FileLogger.errorException(TAG, e);
            listener.onUpError(e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
