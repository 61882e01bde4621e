/*
 * Computes MD5 digests with MessageDigest and formats them through one hex helper. md5Hex throws
 * on failure, while the file variants print the error and return null.
 */
package com.brirador.cj.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5 as lower-case hex, of a string or of a file's bytes.
 */
public class CJMd5Utils {

    public static String md5Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Text is hashed as UTF-8 bytes, so the result doesn't depend on the platform's
            // default charset.
            return toHex(digest.digest(text.getBytes(Charset.forName("UTF-8"))));
        } catch (Exception e) {
            // Any failure, including a null text, becomes an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null when the file cannot be read.
     */
    public static String getFileMD5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Reads in 8 KB chunks, so a large file is never held in memory at once. Only the len
            // bytes actually read are fed to the digest.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static String getFileMd5(String path) {
        return getFileMD5(new File(path));
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff turns a negative byte such as -1 into 255, printed as ff. %02x
            // pads 10 to 0a, so each byte gives exactly two characters and 16 bytes give 32.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
