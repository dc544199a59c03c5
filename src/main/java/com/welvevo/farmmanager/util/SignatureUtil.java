/*
 * Computes a keyed request signature through the JCE Mac API.
 */
package com.welvevo.farmmanager.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signature: HMAC-SHA1 of the data with the key, as lowercase hex.
 */
public class SignatureUtil {

    public static String hmacSha1(String data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        // Key and data are both encoded as UTF-8, so any side that checks the signature must
        // encode non-ASCII text the same way.
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            // %02x formats a signed byte as its unsigned value padded to two digits: byte -1 gives
            // ff and byte 10 gives 0a; the 20-byte digest yields 40 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
