/*
 * Follows the agreement link from the registration screen into WebViewActivity. It checks that the
 * page URL is the test server's base URL plus the agreement path and that the server answers it
 * with 200.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /** A5: the user agreement (placeholder host) is loaded from the server the app talks to, which serves the page. */
    @Test
    public void loadsTheUserAgreementFromTheServer() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.tv_user_agreement).performClick();
        // The intent the link starts is used to build the web screen, as the user's tap would.
        Intent next = shadowOf(register).getNextStartedActivity();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();

        String loaded = shadowOf(activity.webView).getLastLoadedUrl();
        assertEquals(rule.server.baseUrl() + "/web/html/Service/index.html", loaded);
        // A real HTTP request from the test shows the server serves the loaded page.
        assertEquals(200, ((HttpURLConnection) new URL(loaded).openConnection()).getResponseCode());
    }
}
