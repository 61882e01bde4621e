package com.brirador.cj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.brirador.cj.cj.manager.CJFileManager;
import com.dortevo.standin.TestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An upload the file server refuses (HTTP 500) is sent once more, and the retry's
 * reply reaches the listener: the file's URL, or an error when the server refuses the file.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUploadRetryTest {

    @Test
    public void failedUploadIsRetriedOnce() throws Exception {
        CJClient client = TestServers.login("u11r");
        byte[] bytes = {1, 2, 3};
        String url = upload(client, "r.png", bytes);
        assertArrayEquals(url, bytes, TestServers.fetch(url));

        // the server takes no empty file: the retry's error reply is an upload error
        String error = upload(client, "empty.png", new byte[0]);
        assertTrue(error, error.startsWith("error "));
    }

    /** Uploads the bytes with the first upload request failing; the URL, or "error ...". */
    private static String upload(CJClient client, String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        TestServers.server().failNext("file/upload", 500);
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
        return result.get();
    }
}
