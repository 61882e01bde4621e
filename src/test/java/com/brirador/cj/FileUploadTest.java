/*
 * Writes a 20000-byte file and uploads it through the file manager, checking that the progress
 * reached the full length and that the returned URL serves the same bytes. A second upload of the
 * same file must return the same URL with no bytes reported sent, which is the md5 check answering
 * it. The upload helper turns the listener callbacks into a result through a latch and two
 * references.
 */
package com.brirador.cj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * File upload through getFileManager(): md5 check, upload, the file served back at the URL
 * returned; the same file a second time is answered by the md5 check without an upload.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUploadTest {

    @Test
    public void uploadServesTheFileAndSecondUploadIsAnsweredByMd5() throws Exception {
        CJClient client = TestServers.login("u11");
        byte[] data = new byte[20000];
        for (int i = 0; i < data.length; i++) {
            // Fills the file with a repeating non-zero pattern that wraps per byte; for example i
            // = 9 gives 286, stored as 30.
            data[i] = (byte) (i * 31 + 7);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();

        AtomicLong uploaded = new AtomicLong();
        String url = upload(client, file.getPath(), uploaded);
        // The largest progress value must equal the whole file, so the full file was sent.
        assertEquals(data.length, uploaded.get());
        assertArrayEquals(data, TestServers.fetch(url));

        AtomicLong uploadedAgain = new AtomicLong();
        assertEquals(url, upload(client, file.getPath(), uploadedAgain));
        // A progress value that stays at zero shows that no body was sent the second time.
        assertEquals(0, uploadedAgain.get());
    }

    /** Uploads the file; returns its URL and leaves in sent the most bytes the progress reported. */
    private static String upload(CJClient client, final String path, final AtomicLong sent) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> url = new AtomicReference<String>();
        final AtomicReference<Throwable> error = new AtomicReference<Throwable>();
        client.getFileManager().onUploadIcon(path).listener(new CJFileManager.LYTPicListener() {
            @Override
            public void onUploadSuccess(String filePath, String imageUrl) {
                // A reply for another path is stored as "for ..." so the URL assertion below
                // fails.
                url.set(filePath.equals(path) ? imageUrl : "for " + filePath);
                done.countDown();
            }

            @Override
            public void onUploadError(String filePath, Throwable throwable) {
                error.set(throwable);
                done.countDown();
            }

            @Override
            public void onRequestProgress(String fileUrl, long uploadedBytes, long totalBytes) {
                // Only the largest value is kept, so a late smaller report cannot lower it.
                sent.set(Math.max(sent.get(), uploadedBytes));
            }
        });
        TestServers.await(done);
        // An error reply fails here, before the URL is checked.
        assertNull(error.get());
        // The URL must point at the local test server that fetch reads back from.
        assertTrue(url.get().startsWith("http://127.0.0.1:"));
        return url.get();
    }
}
