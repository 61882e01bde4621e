package com.dortevo.standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirador.cj.CJClient;
import com.brirador.cj.api.modules.ApiModule;
import com.brirador.cj.bean.LYTSessoinList;
import com.brirador.cj.bean.SessoinListInfo;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.listener.LoginListener;
import com.brirador.cj.listener.CJConnectListener;
import com.brirador.social.MosquittoBroker;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: mosquitto and the stand-in server, started once per test JVM (surefire forks one
 * JVM per test class), and an IM client logged in through them.
 */
public final class TestServers {
    public static final String APPKEY = "testAppkey";
    public static final String SECRET = "testSecret";
    public static final String COMPANY = "testCompany";

    private static StandInServer server;

    private TestServers() {
    }

    public static synchronized StandInServer server() throws Exception {
        if (null == server) {
            server = StandInServer.start(0, "127.0.0.1", MosquittoBroker.port());
        }
        return server;
    }

    /** The IM library's base URL on the stand-in server. */
    public static String imUrl() throws Exception {
        return "http://127.0.0.1:" + server().getPort() + "/antapi/";
    }

    /** The SDK's base URL on the stand-in server. */
    public static String sdkUrl() throws Exception {
        return "http://127.0.0.1:" + server().getPort() + "/scsf/";
    }

    /**
     * Points the IM library's HTTP API and file URLs at the stand-in server, as the host's
     * setting does; before the first request, since ApiModule keeps its Retrofit.
     */
    public static void pointImLibrary() throws Exception {
        ApiModule.getInstance().setAPI(imUrl());
        // the file URLs as SdkRunningClient.setServerUrl makes them
        String fileServer = imUrl().substring(0, imUrl().length() - 1);
        ApiModule.FILE_MD52 = fileServer + ApiModule.FILE_URL_MD5;
        ApiModule.UPLOAD2 = fileServer + ApiModule.FILE_UPLOAD;
    }

    /**
     * A client made and logged in as the program does: init, login with its listener, then
     * the MQTT connection.
     */
    public static CJClient login(String userId) throws Exception {
        pointImLibrary();
        CJClient client = new CJClient();
        client.iniCJClient(RuntimeEnvironment.getApplication(), APPKEY, SECRET, COMPANY, 0);
        final CountDownLatch loggedIn = new CountDownLatch(1);
        final CountDownLatch connected = new CountDownLatch(1);
        client.getUserManager().addCJConnectListener(new CJConnectListener() {
            @Override
            public void onMqttConnectionSuccess() {
                connected.countDown();
            }

            @Override
            public void onMqttConnectionError(Throwable throwable) {
            }
        });
        client.getUserManager().login(userId).listener(new LoginListener() {
            @Override
            public void onSuccess() {
                loggedIn.countDown();
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
        await(loggedIn);
        await(connected);
        return client;
    }

    /**
     * A plain Paho client on the test's mosquitto, standing for another party.
     */
    public static MqttClient rawClient() throws Exception {
        server();
        MqttClient client = new MqttClient("tcp://127.0.0.1:" + MosquittoBroker.port(), "raw" + System.nanoTime(), new MemoryPersistence());
        client.connect();
        return client;
    }

    /** The bytes served at the URL. */
    public static byte[] fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The messages' ids, in their order. */
    public static List<String> ids(List<LYTMessage> messages) {
        List<String> ids = new ArrayList<>();
        for (LYTMessage message : messages) {
            ids.add(message.getMsgId());
        }
        return ids;
    }

    /** The sessions of the list by their conversation id. */
    public static Map<String, LYTSessoinList> byId(SessoinListInfo info) {
        Map<String, LYTSessoinList> sessions = new HashMap<>();
        for (LYTSessoinList session : info.getLytSessoinLists()) {
            sessions.put(session.getLytMessage().conversationId(), session);
        }
        return sessions;
    }

    public static void await(final CountDownLatch latch) throws Exception {
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latch.getCount() == 0;
            }
        });
    }

    /**
     * Runs the main looper and moves the clock on (delayed messages, such as the MQTT connect,
     * come due) until the condition holds, for at most 20 s of real time.
     */
    public static void awaitTrue(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
