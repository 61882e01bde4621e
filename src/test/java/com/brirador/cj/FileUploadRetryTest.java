package com.brirador.cj;

import static org.junit.Assert.assertEquals;

import com.brirador.cj.api.modules.ApiModule;
import com.brirador.cj.cj.manager.CJFileManager;
import com.dortevo.standin.TestServers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * I11 error path: an upload the file server refuses (HTTP 500) is sent once more, and the retry's
 * reply reaches the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUploadRetryTest {

    @Test
    public void failedUploadIsRetriedOnce() throws Exception {
        CJClient client = TestServers.login("u11r");
        final AtomicInteger uploads = new AtomicInteger();
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                while (in.read() != -1) {
                    // the request is read whole before the reply
                }
                boolean upload = exchange.getRequestURI().getPath().endsWith("/upload");
                int status = upload && uploads.incrementAndGet() == 1 ? 500 : 200;
                byte[] body = (upload ? "{\"errorCode\":0,\"errorMsg\":\"\",\"data\":{\"dowmnloadUrl\":\"http://127.0.0.1/r.png\"}}"
                        : "{\"errorCode\":1,\"errorMsg\":\"unknown md5\",\"data\":null}").getBytes("UTF-8");
                exchange.sendResponseHeaders(status, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        files.start();
        try {
            String base = "http://127.0.0.1:" + files.getAddress().getPort() + "/v1/file/";
            ApiModule.FILE_MD52 = base + "file";
            ApiModule.UPLOAD2 = base + "upload";
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "r.png");
            FileOutputStream out = new FileOutputStream(file);
            out.write(new byte[]{1, 2, 3});
            out.close();

            final CountDownLatch done = new CountDownLatch(1);
            final AtomicReference<String> result = new AtomicReference<String>();
            client.getFileManager().onUploadIcon(file.getPath()).listener(new CJFileManager.LYTPicListener() {
                @Override
                public void onUploadSuccess(String filePath, String imageUrl) {
                    result.set(imageUrl);
                    done.countDown();
                }

                @Override
                public void onUploadError(String filePath, Throwable error) {
                    result.set("error " + error);
                    done.countDown();
                }

                @Override
                public void onRequestProgress(String fileUrl, long uploadedBytes, long totalBytes) {
                }
            });
            TestServers.await(done);
            assertEquals("http://127.0.0.1/r.png", result.get());
            assertEquals(2, uploads.get());
        } finally {
            files.stop(0);
        }
    }
}
