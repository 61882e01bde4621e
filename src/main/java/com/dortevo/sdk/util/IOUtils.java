/*
 * Copies a stream through an 8 KB buffer and closes resources while ignoring any close error.
 */
package com.dortevo.sdk.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public class IOUtils {
    /**
     * Copies until the end of input; returns the number of bytes copied.
     */
    public static long copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        long count = 0;
        int n;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        // Flushes but closes neither stream, because the caller owns both.
        output.flush();
        return count;
    }

    public static void closeQuietly(Closeable closeable) {
        if (null == closeable) {
            return;
        }
        try {
            // A failed close is swallowed, so this also suits finally blocks after an error.
            closeable.close();
        } catch (IOException e) {
        }
    }
}
