/*
 * Drives the empty layout of the shop-add discovery screen against a local HTTP server whose first
 * reply fails and whose later replies succeed with no data. The @Before method starts the server
 * on a free port and points Api's two static URLs at it, so the screen's first-page request lands
 * there, and @After stops it. The test pumps the main looper through waitFor until the layout
 * shows the expected text, clicks to retry, and then counts requests to show that a click after a
 * no-data result sends nothing.
 */
package com.selnolin.meitong.framework;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.discovery.DiscoveryShopAddActivity;
import com.selnolin.meitong.api.Api;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmptyLayoutTest {
    private HttpServer server;
    /**
     * Read and written from both the server's handler thread and the test thread, hence atomic;
     * the last assertion reads it to prove two requests in all.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // the first answer is a server error, the next ones an empty list
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean first = requests.incrementAndGet() == 1;
            byte[] out = (first ? "oops" : "{\"msgcode\":0,\"msg\":\"none\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(first ? 500 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // Port 0 gave a free port; both URLs are set before the activity is built so that the
        // request it sends comes here.
        Api.BaseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        Api.IP = Api.BaseUrl + "/api";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main thread's queue until the empty layout shows text, or 5 s pass. */
    private String waitFor(EmptyLayout empty, String text) throws InterruptedException {
        // 200 rounds of 25 ms make the 5 s limit; sleeping lets the reply arrive on its own
        // thread, and idle() then runs what was posted to the main thread.
        for (int i = 0; i < 200 && !text.equals(shown(empty)); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown(empty);
    }

    private String shown(EmptyLayout empty) {
        // A layout that is not visible reads as "hidden", so it can never match an expected
        // message.
        return empty.getVisibility() == View.VISIBLE
                ? ((TextView) empty.findViewById(R.id.tv_empty_text)).getText().toString() : "hidden";
    }

    @Test
    public void aFailedFirstPageOffersARetryThatEndsInNoData() throws Exception {
        DiscoveryShopAddActivity screen = Robolectric.buildActivity(DiscoveryShopAddActivity.class).setup().get();
        EmptyLayout empty = screen.emptyLayout;
        String retry = screen.getString(R.string.empty_error_retry);
        assertEquals(retry, waitFor(empty, retry));

        empty.performClick();
        // Read right after the click without idling, so the loading text must be set before the
        // reply comes back.
        assertEquals(screen.getString(R.string.loading), shown(empty));
        String noData = screen.getString(R.string.empty_no_data);
        assertEquals(noData, waitFor(empty, noData));

        empty.performClick();   // only a failure is retried
        assertEquals(noData, shown(empty));
        // Gives any request the second click might have sent time to reach the server before the
        // count is checked.
        Thread.sleep(200);
        assertEquals(2, requests.get());
    }
}
