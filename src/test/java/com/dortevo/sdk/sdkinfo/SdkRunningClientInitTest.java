package com.dortevo.sdk.sdkinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirador.cj.SocialConfig;
import com.dortevo.sdk.sdkCallBack.SdkInitCallBack;
import com.dortevo.sdk.service.CJClientHolder;
import com.dortevo.sdk.service.SdkStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The host's init against a local server of the SDK's HTTP API: company info, then the company
 * config, from which the IM client is built, then the visitor id and the IM login (which this
 * server does not serve, so init reports a failure).
 */
@RunWith(RobolectricTestRunner.class)
public class SdkRunningClientInitTest {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private HttpServer server;
    // request bodies by path
    private final Map<String, String> requests = new ConcurrentHashMap<String, String>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                requests.put(path, read(exchange.getRequestBody()));
                String reply = null;
                if ("/core/openSdk.findCompanyInfo.do".equals(path)) {
                    reply = "{\"errorCode\":0,\"errorMsg\":\"\",\"company\":{\"companyName\":\"Acme\"}}";
                } else if ("/core/openSdk.findCompanyConfig.do".equals(path)) {
                    reply = "{\"errorCode\":0,\"errorMsg\":\"\",\"serviceTotal\":2,\"robotState\":1,"
                            + "\"antAppkey\":\"antKey\",\"antAppsecret\":\"antSecret\",\"antPartner\":\"antPartner\","
                            + "\"topics\":[],\"visitorConfig\":{\"isShow\":\"1\"}}";
                } else if ("/core/openSdk.createVisitorId.do".equals(path)) {
                    reply = "{\"errorCode\":0,\"errorMsg\":\"\",\"visitorId\":\"7001\"}";
                }
                byte[] body = (null == reply ? "" : reply).getBytes(UTF8);
                exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                exchange.sendResponseHeaders(null == reply ? 404 : 200, null == reply ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while (-1 != (n = in.read(buffer))) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), UTF8);
    }

    @Test
    public void initReachesTheCompanyConfigAndBuildsTheImClientFromIt() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        final AtomicReference<String> result = new AtomicReference<String>();
        SdkRunningClient client = SdkRunningClient.getInstance();
        client.setServerUrl(url, url + "antapi/");
        client.init(RuntimeEnvironment.getApplication(), "sdkKey", "company1", "host-user", new SdkInitCallBack() {
            @Override
            public void sdkInitSuccess() {
                result.set("success");
            }

            @Override
            public void sdkInitFail() {
                result.set("fail");
            }
        });

        // the IM library reports on the main looper
        long deadline = System.currentTimeMillis() + 30000;
        while (null == result.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // the config was asked for with the host's app key and company code
        String config = requests.get("/core/openSdk.findCompanyConfig.do");
        assertNotNull(config);
        assertTrue(config, config.startsWith("&appKey=sdkKey&"));
        assertTrue(config, config.contains("companyCode=company1"));
        assertTrue(config, config.contains("appId=sdkKey"));

        // the one IM client carries the config's keys
        assertSame(CJClientHolder.getClient(), CJClientHolder.getInstance());
        SocialConfig social = CJClientHolder.getClient().getSocialConfig();
        assertEquals("antKey", social.appkey);
        assertEquals("antSecret", social.appsecret);
        assertEquals("antPartner", social.companyCode);

        // the visitor id came next, and the login under it fails here
        assertEquals("7001", SdkStore.getVisitorId());
        assertEquals("fail", result.get());
        assertTrue(SdkStore.hasRobot());
        assertEquals("Acme", client.getCompanyName("default"));
    }
}
