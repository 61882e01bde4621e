package com.brirador.social.mqtt.mqttv.msgdispose;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding under a 16-character (UTF-8) key; cipher text is Base64 (NO_WRAP), plain
 * text UTF-8. The server encrypts the MQTT user name and password this way.
 */
public class AesUtil {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String decrypt(String cipherText, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), UTF_8);
    }
}
