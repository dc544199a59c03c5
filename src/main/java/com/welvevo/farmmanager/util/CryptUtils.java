/*
 * Decodes a server answer body, trimmed of surrounding whitespace, from standard Base64 into UTF-8
 * text; malformed Base64 makes the decoder throw IllegalArgumentException.
 */
package com.welvevo.farmmanager.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Server answers come as Base64 (standard alphabet) of the UTF-8 JSON text.
 */
public class CryptUtils {

    public static String decrypt(String body) {
        return new String(Base64.getDecoder().decode(body.trim()), StandardCharsets.UTF_8);
    }
}
