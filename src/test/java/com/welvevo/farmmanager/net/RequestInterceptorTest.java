/*
 * Checks how RequestInterceptor rewrites request URLs under the "farm.api" system property.
 * sentUrl builds an OkHttpClient with RequestInterceptor first and a recording interceptor last.
 * The last one answers with a made-up empty 200 response, so no request leaves the machine.
 * Because application interceptors run in the order they are added, the recorded URL is the one
 * after the rewrite.
 */
package com.welvevo.farmmanager.net;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class RequestInterceptorTest {

    private static final String URL = "https://api.example/web/api/index.php?r=/v2/farm-user/login";

    @After
    public void clearProperty() {
        // The property is global to the JVM, so it is cleared after every test so it cannot change
        // the URL in the next one.
        System.clearProperty("farm.api");
    }

    /** The URL the request leaves with, after the RequestInterceptor (no network is used). */
    private static HttpUrl sentUrl() throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals but
        // must hand a value back.
        final HttpUrl[] sent = new HttpUrl[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(chain -> {
                    sent[0] = chain.request().url();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(null, "")).build();
                })
                .build();
        // Closing the response frees its body; the call runs on this thread, so sent[0] is set
        // when execute returns.
        client.newCall(new Request.Builder().url(URL).build()).execute().close();
        return sent[0];
    }

    @Test
    public void farmApiReplacesSchemeHostAndPortOnly() throws Exception {
        System.setProperty("farm.api", "http://127.0.0.1:8080");

        // Only the scheme, host and port come from the property; the path and the r query
        // parameter stay as written.
        assertEquals("http://127.0.0.1:8080/web/api/index.php?r=/v2/farm-user/login", sentUrl().toString());
    }

    @Test
    public void withoutFarmApiTheUrlStaysAsWritten() throws Exception {
        assertEquals(URL, sentUrl().toString());
    }
}
