package app.transport2;

import android.net.Network;

import app.callback2.HostMatcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One HTTP request to the cloud API. The connection is opened when the request is created, so the
 * registered listener can add headers before anything is sent; the body is written and the
 * response read on the first call that asks for the status code or the body.
 */
public class RequestInfo {
    private static final AtomicInteger REQUEST_IDS = new AtomicInteger();
    private static volatile HostMatcher requestListener;
    private static volatile Network network;

    private final int requestId = REQUEST_IDS.incrementAndGet();
    private final String url;
    private final String method;
    private final HttpURLConnection connection;
    private final boolean listened;
    private String body;
    private int code = -1;
    private String responseBody;

    public RequestInfo(CharSequence url, String method) {
        this.url = url.toString();
        this.method = method;
        Network net = network;
        try {
            URL u = new URL(this.url);
            connection = (HttpURLConnection) (net != null ? net.openConnection(u) : u.openConnection());
            connection.setRequestMethod(method);
        } catch (IOException e) {
            throw new RequestException(e);
        }
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setUseCaches(false);
        HostMatcher listener = requestListener;
        listened = listener != null && listener.match(this.url);
        if (listened) {
            listener.onRequestCreate(this, requestId, this.url, method);
        }
    }

    public static void setRequestListener(HostMatcher listener) {
        requestListener = listener;
    }

    /** Requests made after this go out over the given network; null uses the default one. */
    public static void setNetwork(Network net) {
        network = net;
    }

    public static RequestInfo get(CharSequence url) {
        return new RequestInfo(url, "GET");
    }

    public static RequestInfo post(CharSequence url) {
        return new RequestInfo(url, "POST");
    }

    public static RequestInfo delete(CharSequence url) {
        return new RequestInfo(url, "DELETE");
    }

    public static RequestInfo create(CharSequence url) {
        return post(url);
    }

    public static RequestInfo createGet(CharSequence url) {
        return get(url);
    }

    public static RequestInfo createPost(CharSequence url) {
        return post(url);
    }

    /** Appends the url-encoded parameters as a query string. */
    public static String buildUrl(String url, Map<String, String> params) {
        String query = encodeParams(params);
        if (query.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
                if (e.getValue() != null) {
                    sb.append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public HttpURLConnection getConnection() {
        return connection;
    }

    public RequestInfo header(String name, String value) {
        if (value != null) {
            connection.setRequestProperty(name, value);
        }
        return this;
    }

    public RequestInfo setHeader(String name, String value) {
        return header(name, value);
    }

    public RequestInfo addHeader(String name, String value) {
        if (value != null) {
            connection.addRequestProperty(name, value);
        }
        return this;
    }

    public RequestInfo contentType(String contentType) {
        return header("Content-Type", contentType);
    }

    public RequestInfo setContentType(String contentType) {
        return contentType(contentType);
    }

    /** The body is written when the response is first asked for. */
    public RequestInfo send(String body) {
        this.body = body;
        return this;
    }

    public RequestInfo sendBody(String body) {
        return send(body);
    }

    public RequestInfo setBody(String body) {
        return send(body);
    }

    public RequestInfo setFormParams(Map<String, String> params) {
        return send(encodeParams(params));
    }

    /** Sends the request once and returns the HTTP status code. */
    public int code() {
        if (code == -1) {
            try {
                if (body != null) {
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    try {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    } finally {
                        out.close();
                    }
                }
                code = connection.getResponseCode();
                HostMatcher listener = requestListener;
                if (listened && listener != null) {
                    listener.onResponseCode(this, requestId, url, method, code, connection);
                }
            } catch (IOException e) {
                throw new RequestException(e);
            }
        }
        return code;
    }

    public int getResponseCode() {
        return code();
    }

    public int getStatusCode() {
        return code();
    }

    /** The response body as UTF-8 text (the error body for a failed status), read once. */
    public String body() {
        if (responseBody == null) {
            int status = code();
            try {
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                if (in != null) {
                    try {
                        byte[] b = new byte[8192];
                        int n;
                        while ((n = in.read(b)) != -1) {
                            buf.write(b, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                }
                responseBody = new String(buf.toByteArray(), StandardCharsets.UTF_8);
                HostMatcher listener = requestListener;
                if (listened && listener != null) {
                    listener.onResponseBody(requestId, url, method, responseBody);
                }
            } catch (IOException e) {
                throw new RequestException(e);
            }
        }
        return responseBody;
    }

    public String getResponseBody() {
        return body();
    }

    public String getBody() {
        return body();
    }

    public void release() {
        connection.disconnect();
    }

    /** A failed request; unchecked, as callers catch it with their other errors. */
    public static class RequestException extends RuntimeException {
        public RequestException(IOException cause) {
            super(cause);
        }
    }
}
