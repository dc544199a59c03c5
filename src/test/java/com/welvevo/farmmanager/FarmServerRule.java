/*
 * A JUnit rule that starts a fresh FarmServer before each test and stops it afterwards. It also
 * resets a static ButterKnife flag and the system properties that the app reads. Tests call await
 * to pump Robolectric's main looper until an asynchronous request has answered. post speaks the
 * app's wire format: a URL-encoded form goes in, and a Base64-encoded JSON answer comes out.
 * register and loginAs build on post to create an account and write its session into the same
 * preferences the app reads, so screens started afterwards see a logged-in user.
 */
package com.welvevo.farmmanager;

import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.UserEntity;
import com.welvevo.farmmanager.util.UserPrefs;
import com.welvevo.farmmanager.util.SharedPrefsUserPrefs;

import farmserver.FarmServer;

import butterknife.internal.DebouncingOnClickListener;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test support: the server stand-in on a free loopback port with the app pointed at it
 * (farm.api), waiting on the main looper, and accounts made through the server's own routes.
 */
public class FarmServerRule extends ExternalResource {

    /**
     * Assigned in before and used by tests, for example through outbox(), to read SMS codes.
     */
    public FarmServer server;

    @Override
    protected void before() throws Throwable {
        // ButterKnife's click debounce is one static flag, turned back on by a main-looper post;
        // a test that ended right after a click left it off for the tests after it.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        // The field is static, so the receiver passed is null.
        clicksEnabled.setBoolean(null, true);
        // Port 0 lets the system pick a free port, so parallel or back-to-back runs do not
        // collide. baseUrl() carries the chosen port.
        server = FarmServer.start(0);
        System.setProperty("farm.api", server.baseUrl());
    }

    @Override
    protected void after() {
        // Runs what the test left due on the main looper (e.g. ButterKnife's re-enabling of
        // clicks, a static flag) before Robolectric drops it, so the next test's clicks work.
        ShadowLooper.idleMainLooper();
        // Both properties are cleared so that no later test inherits this server's address or a
        // page size that one test set.
        System.clearProperty("farm.api");
        System.clearProperty("farmserver.pageSize");
        // Stopped last, after the looper has drained, so no posted callback still needs the
        // server.
        server.stop();
    }

    /** Runs the main looper until the condition holds (requests answer on it), at most 10 s. */
    public static void await(BooleanSupplier condition) {
        // Deadline of 10000 ms from now. The condition is checked before each round, so a
        // condition that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                // The short sleep gives the request threads time to answer before the next round
                // of idling delivers their callbacks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the deadline, so a result that arrived on the
        // last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** POSTs a form to route r as the app does and returns the decoded answer {status, tips, data}. */
    public JsonObject post(String route, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        // keyValues alternates keys and values; an odd count throws ArrayIndexOutOfBoundsException
        // on its last key. Only values are URL-encoded, so ("a", "x y", "b", "1") becomes
        // "a=x+y&b=1".
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        // The route goes into the query string as given, without encoding.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/web/api/index.php?r=" + route).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Closing the stream finishes the request body before the answer is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // An error status makes getInputStream throw, which fails the calling test.
        byte[] answer = c.getInputStream().readAllBytes();
        // The body is Base64 text. It is trimmed so that a trailing newline does not break
        // decoding, then decoded to UTF-8 JSON.
        String json = new String(Base64.getDecoder().decode(new String(answer, StandardCharsets.UTF_8).trim()), StandardCharsets.UTF_8);
        return new JsonParser().parse(json).getAsJsonObject();
    }

    /** Registers phone with an SMS code from the outbox: type "1" an operator, "2" a farmer with a farm. */
    public void register(String phone, String password, String type) throws Exception {
        // Has the server send a code, so that its outbox holds one for this phone that the next
        // request can quote.
        post("other/verify-code/send", "userName", phone, "type", "2");
        JsonObject r = post("v2/farm-user/create", "userName", phone, "codeText", server.outbox().lastCode(phone),
                "realName", "张三", "userPassword", password, "userPasswordR", password, "type", type,
                "farmName", "绿野农场", "address", "杭州", "mailbox", "farm@example.com");
        // The whole answer goes into the failure message, so a refusal shows its tips.
        assertTrue(r.toString(), r.get("status").getAsInt() == 1);
    }

    /** Logs phone in through the login route and keeps the session as the login screen does. */
    public UserEntity loginAs(String phone, String password) throws Exception {
        JsonObject r = post("v2/farm-user/login", "userName", phone, "userPassword", password);
        assertTrue(r.toString(), r.get("status").getAsInt() == 1);
        UserEntity user = new Gson().fromJson(r.get("data"), UserEntity.class);
        // Writes the same session entries that the login screen writes, so activities built later
        // start as this user.
        UserPrefs store = SharedPrefsUserPrefs.get(BaseApplication.appContext);
        store.setAccountName(phone);
        store.setAccountPassword(password);
        store.setUserId(user.getUserId());
        store.setUser(user);
        store.setFirstStart(false);
        // The first farm becomes the current one. A user with no farms leaves the farm id as it
        // was.
        if (user.getList() != null && !user.getList().isEmpty()) {
            store.setFarmId(user.getList().get(0).getFarmId());
        }
        return user;
    }

    /** A farm owner (all authorities) with one farm, logged in. */
    public UserEntity farmOwner() throws Exception {
        // Fixed credentials, so that tests can refer to "13800000001" and "123456" directly.
        register("13800000001", "123456", "2");
        return loginAs("13800000001", "123456");
    }
}
