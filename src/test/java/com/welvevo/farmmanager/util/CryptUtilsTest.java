/*
 * Checks that CryptUtils.decrypt reads a server body as Base64 of UTF-8 JSON, keeping Chinese text
 * intact even when the body ends with a newline.
 */
package com.welvevo.farmmanager.util;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptUtilsTest {

    /** Server bodies are Base64 of UTF-8 JSON; Chinese tips must come back intact. */
    @Test
    public void decryptReadsBase64OfUtf8Json() {
        String json = "{\"status\":0,\"tips\":\"验证码错误\",\"data\":null}";
        String body = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));

        // The trailing newline must be ignored when decoding.
        assertEquals(json, CryptUtils.decrypt(body + "\n"));
    }
}
