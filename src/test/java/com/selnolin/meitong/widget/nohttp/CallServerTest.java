/*
 * Checks CallServer, which sends NoHttp requests and reports to an HttpListener. A local server
 * echoes the request body inside a msgcode 1 JSON reply but holds each reply until the release
 * latch is counted down, so the test can see the wait dialog while the request is pending. The
 * listener stores the response, whether it succeeded and the thread it ran on, and waitForAnswer
 * pumps the main looper until a response is stored. The second test aims at a port with nothing
 * listening and expects onFailed with an exception.
 */
package com.selnolin.meitong.widget.nohttp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.selnolin.meitong.api.Api;
import com.sun.net.httpserver.HttpServer;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallServerTest {
    private HttpServer server;
    /**
     * One-element arrays and fields let the anonymous listener write results that the test thread
     * then reads.
     */
    private final Response<?>[] answer = new Response<?>[1];
    private final boolean[] succeeded = new boolean[1];
    /**
     * Recorded to prove that the callbacks run on the main thread.
     */
    private Thread listenerThread;
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // With \\A as the delimiter, next() reads the whole body as one token, such as
            // action=W_Set.
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            try {
                release.await(5, TimeUnit.SECONDS);   // the answer waits until the test lets it go
            } catch (InterruptedException e) {
                // An interrupt is turned into an IOException, the exception type the handler may
                // throw.
                throw new IOException(e);
            }
            // Echoing the body lets the test see exactly what was sent.
            byte[] out = ("{\"msgcode\":1,\"msg\":\"" + body + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // Both URLs point at the local port before any request is built from Api.IP.
        Api.BaseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        Api.IP = Api.BaseUrl + "/api";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private HttpListener<String> listener() {
        return new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                succeeded[0] = true;
                answer[0] = response;
                listenerThread = Thread.currentThread();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                answer[0] = response;
                listenerThread = Thread.currentThread();
            }
        };
    }

    private void waitForAnswer() throws InterruptedException {
        // 200 rounds of 25 ms, about 5 s; idle() runs the delivery posted to the main looper.
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void answerReachesTheListenerOnTheMainThreadWhileAWaitDialogShows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.W_Set);
        // The last argument, true, asks for the wait dialog that the next lines expect to be
        // showing.
        CallServer.getRequestInstance().add(activity, request, listener(), true);
        // One pass of the main looper lets the dialog appear while the reply is still held by the
        // latch.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        release.countDown();
        waitForAnswer();
        assertTrue(succeeded[0]);
        assertEquals(200, answer[0].responseCode());
        // The echoed action=W_Set shows the parameter was sent as a form field in the body.
        assertEquals("{\"msgcode\":1,\"msg\":\"action=W_Set\"}", answer[0].get());
        assertSame(Looper.getMainLooper().getThread(), listenerThread);
        // The dialog is dismissed once the answer is delivered.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unreachableServerEndsInOnFailedWithTheCause() throws Exception {
        int closedPort;
        // Opening and closing a socket on port 0 gives a port that was free and now has no
        // listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Request<String> request = NoHttp.createStringRequest("http://127.0.0.1:" + closedPort + "/api", RequestMethod.POST);
        // No wait dialog here; the connection fails, so the request never reaches the server.
        CallServer.getRequestInstance().add(Robolectric.buildActivity(Activity.class).setup().get(), request, listener(), false);
        waitForAnswer();
        assertFalse(succeeded[0]);
        // The failed response carries the connection's exception.
        assertNotNull(answer[0].getException());
    }
}
