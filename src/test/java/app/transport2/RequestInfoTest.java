package app.transport2;

import static org.junit.Assert.assertEquals;

import app.callback2.HostMatcher;
import app.net.config.NetConfig;

import com.dalterex.libs.transport.model.DeviceInfo2;
import com.dalterex.libs.transport.model.HttpHostInfo;
import com.dalterex.libs.transport.model.HttpPostMsg;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestInfoTest {
    private HttpServer server;

    @After
    public void tearDown() {
        RequestInfo.setRequestListener(null);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void buildUrlEncodesParamsAndKeepsAnExistingQuery() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("code", "a b&c");
        params.put("grant_type", "authorization_code");
        assertEquals("https://h/x?code=a+b%26c&grant_type=authorization_code",
                RequestInfo.buildUrl("https://h/x", params));
        assertEquals("https://h/x?v=1&code=a+b%26c&grant_type=authorization_code",
                RequestInfo.buildUrl("https://h/x?v=1", params));
    }

    @Test
    public void postSendsBodyAndHeadersAddedByTheListener() throws Exception {
        final List<String> seen = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/account/login", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[256];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("srapi_imei")
                    + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " " + buf.toString("UTF-8"));
            byte[] answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        final List<Integer> codes = new ArrayList<>();
        RequestInfo.setRequestListener(new HostMatcher(Collections.singletonList(host)) {
            @Override
            public void onRequestCreate(RequestInfo info, int requestId, String api, String body) {
                info.setHeader("srapi_imei", "imei1");
            }

            @Override
            public void onResponseCode(RequestInfo info, int requestId, String api, String api2, int code,
                                       HttpURLConnection connection) {
                codes.add(code);
            }

            @Override
            public void onResponseBody(int requestId, String api, String api2, String body) {
            }
        });

        RequestInfo req = RequestInfo.post(host + "/account/login");
        req.setContentType("application/x-www-form-urlencoded");
        Map<String, String> form = new LinkedHashMap<>();
        form.put("username", "u1");
        form.put("password", "p w");
        req.setFormParams(form);

        assertEquals(200, req.getResponseCode());
        assertEquals("{\"code\":0}", req.getResponseBody());
        assertEquals(Collections.singletonList(
                "POST imei1 application/x-www-form-urlencoded username=u1&password=p+w"), seen);
        assertEquals(Collections.singletonList(200), codes);
    }

    @Test
    public void encryptedGetKeepsAnEncodedAmpersandAndAnEqualsSignInValues() throws Exception {
        final List<String> seen = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cgi-bin/Config.cgi", exchange -> {
            seen.add(exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        HttpTransportLayer transport = new HttpTransportLayer();
        transport.useEncryption = true;
        HttpHostInfo host = new HttpHostInfo();
        host.host = "127.0.0.1";
        host.port = server.getAddress().getPort();
        host.baseUrl = "/cgi-bin/Config.cgi?action=";
        transport.sendCommand(host);
        HttpPostMsg msg = new HttpPostMsg(new DeviceInfo2());
        msg.method = NetConfig.HTTP_METHOD_GET;
        msg.sendCmdStr = "set";
        msg.payloadStr = "&property=Net.WIFI_AP.SSID&value=A%26B&property=Net.WIFI_AP.CryptoKey&value=pass=1234";

        transport.request(msg);

        assertEquals(Collections.singletonList("action=set&property=Net.WIFI_AP.SSID&value=A%26B"
                + "&property=Net.WIFI_AP.CryptoKey&value=pass%3D1234"), seen);
    }
}
