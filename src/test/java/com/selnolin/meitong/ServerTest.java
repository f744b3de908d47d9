package com.selnolin.meitong;

import android.os.Looper;

import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app's screens against the server stand-in: starts it on a free
 * loopback port and points the app's server settings at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class)
public abstract class ServerTest {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        Api.BaseUrl = server.baseUrl();
        Api.IP = Api.BaseUrl + "/api";
        Api.OSS_ENDPOINT = Api.BaseUrl.replace("//127.0.0.1", "//localhost");
        Api.RulesPage = Api.BaseUrl + "/page/rules.html";
        MyApplication.uId = "0";
        // the user has granted what the app asks for, so no permission request comes between screens
        android.app.Application app = RuntimeEnvironment.getApplication();
        try {
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopServer() throws InterruptedException {
        // answers still on their way are delivered in this test, not into the next one's screens
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
    }

    /** Runs the main looper, where the server's answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** An address on this machine where nothing listens, so an upload sent there fails. */
    protected static String closedAddress() throws java.io.IOException {
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            return "http://localhost:" + closed.getLocalPort();
        }
    }

    /** FileProvider keeps its roots in a static cache across tests, but each test has its own files dir. */
    public static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Saves a seed user's login as the login screen does and takes it up as the app does at start. */
    protected Map<String, Object> loginAs(String tel) {
        for (Map<String, Object> user : server.table("users")) {
            if (tel.equals(user.get("tel"))) {
                android.content.Context context = RuntimeEnvironment.getApplication();
                SpUtils.putData(context, "user_id", (String) user.get("id"));
                SpUtils.putData(context, "appid", (String) user.get("appid"));
                SpUtils.putData(context, "appsecret", (String) user.get("appsecret"));
                SpUtils.putData(context, "U_nick", (String) user.get("U_nick"));
                SpUtils.putData(context, "U_head", (String) user.get("U_head"));
                SpUtils.putData(context, "U_token", (String) user.get("U_token"));
                MyApplication.uId = SpUtils.getString(context, "user_id", "0");
                return user;
            }
        }
        throw new AssertionError("no seed user " + tel);
    }
}
