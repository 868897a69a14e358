/*
 * Sends commands to a device over HTTP and downloads its files. sendCommand must run first. It
 * stores the host settings and builds the base URL that request, download and buildUrl put in
 * front of every path. request builds a GET or POST, chooses timeouts and session headers from the
 * command string, and hands the status code and body to a parser for the device's API type, which
 * is cached in parsers. setRunning switches keep-alive on the shared downloader.
 */
package app.transport2;

import android.util.SparseArray;

import app.callback2.DownloadListener;
import app.download.HttpDownloader;
import app.error.ServiceException;
import app.mail.MailDataBuffer;
import jsonresp.HuiyingResponseParser;
import app.net.config.NetConfig;
import app.parser.JsonMessageParser;
import app.parser.MStarResponseParser;
import app.allelin.HisiRawResponseHandler;
import app.request.CameraRequest;
import app.request.DefaultCameraRequest;
import app.transport.Transport;
import app.util.FileLogger;
import app.util.UrlUtils;
import app.xml.XmlResponseHandler;

import com.dalterex.libs.transport.model.BaseRspMsg;
import com.dalterex.libs.transport.model.HostInfo;
import com.dalterex.libs.transport.model.HttpHostInfo;
import com.dalterex.libs.transport.model.HttpPostMsg;
import com.dalterex.libs.transport.model.SendMsg;

import java.io.File;
import java.util.ArrayList;

public class HttpTransportLayer implements Transport {
    public final String queryDevInfoCmd = "query_devinfo";
    public final String sessionIdKey = "API_RequestSessionID";
    public final String customSuffix = "?custom=1&cmd=3023";

    /** 静默命令 */
    public final ArrayList<String> silentCmds = new ArrayList<String>();
    /** API请求的路径 */
    public String baseUrl = null;
    /** 负责文件下载 */
    public HttpDownloader httpClient = new HttpDownloader();
    /** 响应码解析器集合 */
    public SparseArray<CameraRequest> parsers = new SparseArray<CameraRequest>(3);
    /** 是否使用加密 */
    public boolean useEncryption = false;

    /**
     * Holds the host settings from the last sendCommand. It is null until then, and request reads
     * its baseUrl path prefix.
     */
    public HttpHostInfo config;

    @Override
    public void sendCommand(HostInfo config) throws ServiceException {
        // Any other HostInfo type is rejected before any state changes, so baseUrl and config keep
        // their earlier values.
        if (!(config instanceof HttpHostInfo)) {
            throw new ServiceException("config is not right.");
        }
        this.config = (HttpHostInfo) config;
        StringBuilder sb = new StringBuilder();
        sb.append(this.config.scheme).append("://").append(this.config.host);
        if (this.config.host.split(":").length <= 1 && this.config.port > 0) {
            sb.append(":").append(this.config.port);
        }
        baseUrl = sb.toString();
        FileLogger.info(HttpTransportLayer.class.getSimpleName(), "base url:" + baseUrl);
    }

    @Override
    public void download(String cmd, File localFileName, DownloadListener callback, boolean deleteAfterDownload) {
        // baseUrl has no trailing slash, so cmd should begin with one.
        String url = baseUrl + cmd;

        FileLogger.verbose(HttpTransportLayer.class.getSimpleName(), "start download："  +url);
        httpClient.downloadWithProgress(url, localFileName, callback);
        FileLogger.verbose(HttpTransportLayer.class.getSimpleName(), "end download"  + url);
    }

    @Override
    public BaseRspMsg request(SendMsg theMsg) {

        // This stays null if anything below throws, so callers receive null on any failure.
        BaseRspMsg rspMsg = null;
        RequestInfo conn = null;
        try {
            StringBuilder sb = null;
            String url = null;
            // query_devinfo skips the configured path prefix and becomes baseUrl +
            // "/?query_devinfo". Every other command becomes baseUrl + config.baseUrl + command.
            if (queryDevInfoCmd.equals(theMsg.sendCmdStr)) {
                sb = new StringBuilder();
                sb.append("/?").append(theMsg.sendCmdStr);
                url = buildUrl(sb.toString());
            } else {
                sb = new StringBuilder();
                sb.append(config.baseUrl);
                sb.append(theMsg.sendCmdStr);
                url = buildUrl(sb.toString());
            }

            // Any SendMsg that is not an HttpPostMsg throws here, and the outer catch logs it.
            HttpPostMsg msg = (HttpPostMsg) theMsg;
            if (msg.method == NetConfig.HTTP_METHOD_GET) {
                // For GET, the payload is appended directly after the command.
                url += theMsg.payloadStr;
                // Normalization applies only to GET URLs and happens after the payload is
                // appended. POST URLs are sent as built.
                if (useEncryption) {
                    url = UrlUtils.normalizeUrl(url);
                }
                FileLogger.verbose(HttpTransportLayer.class.getSimpleName(), "[HTTP SEND GET]\n\t url:" + url);
                conn = RequestInfo.get(url);
            } else {
                FileLogger.verbose(HttpTransportLayer.class.getSimpleName(), "[HTTP SEND POST]\n\t url:" + url);
                conn = RequestInfo.post(url);
            }

            // The checks run in this order, so a command containing both "format" and "copy" gets
            // the 200000 ms read timeout, not 300000 ms. Everything unmatched gets 10 s for both
            // connect and read.
            if (isQuickCmd(theMsg.sendCmdStr)) {
                conn.getConnection().setConnectTimeout(5000);
                conn.getConnection().setReadTimeout(5000);
            } else if (isLongTimeCmd(theMsg.sendCmdStr)) {
                conn.getConnection().setConnectTimeout(10000);
                conn.getConnection().setReadTimeout(200000);
            } else if (isLongCopyCmd(theMsg.sendCmdStr)) {
                conn.getConnection().setConnectTimeout(10000);
                conn.getConnection().setReadTimeout(300000);
            } else {
                conn.getConnection().setConnectTimeout(10000);//10s
                conn.getConnection().setReadTimeout(10000);
            }

            boolean amendment = false;
            // The session-ID request is sent with empty session headers. Every other command
            // carries the device's session in both the sessionid header and the cookie.
            if (isSessionIdCmd(theMsg.sendCmdStr)) {
                amendment = true;
            }

            if (amendment) {
                conn.setHeader("sessionid", "");
                conn.setHeader("Cookie", "SessionID=");//先不加入session
            } else {
                conn.setHeader("sessionid", theMsg.device.session);
                conn.setHeader("Cookie", "SessionID=" + theMsg.device.session);
            }
            // Every request asks the server to close the connection, and the finally block
            // releases it.
            conn.setHeader("Connection", "close");

            // A failed POST body write is ignored and the response is still read. Any failure
            // there is logged by the outer catch.
            try {
                if (msg.method == NetConfig.HTTP_METHOD_POST) {
                    conn.send(theMsg.payloadStr);
                }
            } catch (Exception e) {
                //ignore
            }

            int responseCode = conn.getResponseCode();
            String content = conn.getResponseBody();
            // The parser is chosen by the device's API type, and name records the full URL for
            // callers.
            rspMsg = this.getParser(theMsg.device.devApiType).parse(content, responseCode);
            rspMsg.name = url;
            // Silent commands skip only the response log; the send log above is still written.
            if (!isSilentCmd(theMsg.sendCmdStr)) {
                FileLogger.verbose(HttpTransportLayer.class.getSimpleName(), "[HTTP RSP]\n\t errcode:" + rspMsg.faultNo + "\n\t[content]" + rspMsg.data + "\n-----------------------------------------");
            }
        } catch (Exception e) {
            FileLogger.errorException(HttpTransportLayer.class.getSimpleName(), e);
        } finally {
            // The connection is released on every path, including after a failure.
            if (conn != null) {
                conn.release();
            }
        }
        return rspMsg;
    }

    public final String buildUrl(String suffix) {
        final StringBuilder sb = new StringBuilder();
        sb.append(baseUrl).append(suffix);
        return sb.toString();
    }

    @Override
    public HostInfo getHostInfo() {
        return config;
    }

    /**
     * Creates at most one parser per API type and reuses it afterward. Types 0 and 5 each get
     * their own DefaultCameraRequest. An unlisted type is stored as null, and request's catch
     * turns the resulting failure into a null response.
     */
    public final CameraRequest getParser(int devApiType) {
        CameraRequest parser = parsers.get(devApiType);
        if (parser == null) {
            switch (devApiType) {
                case 0:
                    parser = new DefaultCameraRequest();
                    break;
                case 1:
                    parser = new XmlResponseHandler();
                    break;
                case 2:
                    parser = new MStarResponseParser();
                    break;
                case 3:
                    parser = new HisiRawResponseHandler();
                    break;
                case 5:
                    parser = new DefaultCameraRequest();
                    break;
                case 6:
                    parser = new JsonMessageParser();
                    break;
                case 9:
                    parser = new HuiyingResponseParser();
                    break;
                case 10:
                    parser = new MailDataBuffer();
                    break;
            }
            parsers.put(devApiType, parser);
        }
        return parser;
    }

    /** 快速响应的命令 */
    public final boolean isQuickCmd(final String cmd) {
        // This is an exact match, and only this one command gets 5 s connect and read timeouts.
        if ("?custom=1&cmd=3016".equals(cmd)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为静默命令，即不打印响应日志
     *
     * @return 是，返回true；否则，返回false
     */
    public final boolean isSilentCmd(final String cmd) {
        // Uses an exact, case-sensitive match against silentCmds, which is public and starts
        // empty.
        for (String temp : silentCmds) {
            if (temp.equals(cmd)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isLongCopyCmd(final String sendCmd) {
        if (sendCmd == null) {
            return false;
        }
        // This is a substring match, so any command containing "copy" anywhere counts, and each
        // match is logged.
        boolean result = sendCmd.contains("copy");
        if (result) {
            FileLogger.verbose(HttpTransportLayer.class.getSimpleName(), (sendCmd + ": is long long time cmd."));
        }
        return result;
    }

    public final boolean isLongTimeCmd(final String sendCmd) {
        if (sendCmd == null) {
            return false;
        }
        // This is also a substring match, so "?custom=1&cmd=3013" qualifies, as does any string
        // that contains "1001".
        boolean result = (sendCmd.contains("3013") || sendCmd.contains("1013")
                || sendCmd.contains("3010")
                || sendCmd.contains("1001")
                || sendCmd.contains("format"));
        if (result) {
            FileLogger.verbose(HttpTransportLayer.class.getSimpleName(), (sendCmd + ": is long time cmd."));
        }
        return result;
    }

    /**
     * 请求session id的命令，session须传空
     */
    public final boolean isSessionIdCmd(String cmd) {
        boolean amendment = false;
        // Matches "API_RequestSessionID" exactly, and a null cmd returns false.
        if (sessionIdKey.equals(cmd)) {
            amendment = true;
        } else if (sessionIdKey.equals(cmd)) {
            amendment = true;
        }
        return amendment;
    }

    @Override
    public void setRunning(boolean needMany) {
        // Only the downloader's keep-alive flag changes; request still sends "Connection: close".
        httpClient.keepAlive = needMany;
    }
}
