/*
 * Checks the version-update dialog against a local HTTP server that serves a fixed 20000-byte
 * file. A version equal to the app's hides the update button and says the app is up to date; a
 * newer one shows its number, and clicking update downloads the file and starts an install
 * activity. The test polls the main looper until that start is recorded and then reads the file
 * back through its content URI to compare the bytes.
 */
package com.selnolin.meitong.utils.verison;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersupdateDialogTest {

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstallerSameVersionIsNot() throws Exception {
        ServerTest.forgetFileProviderRoots();
        final byte[] apk = new byte[20000];
        // Each byte is its index cast to byte, so the pattern repeats every 256 bytes and a cut or
        // reordered download fails the comparison.
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // The exact length is sent, so the reply has a fixed Content-Length.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";

            VersupdateDialog same = new VersupdateDialog(activity, "1.0", url, true);   // the manifest's versionName
            same.show();
            assertEquals(View.GONE, same.findViewById(R.id.btn_sureupda).getVisibility());
            assertTrue(((TextView) same.findViewById(R.id.text_view)).getText().toString().contains("已是最新版本"));
            same.dismiss();

            VersupdateDialog newer = new VersupdateDialog(activity, "1.0.1", url, false);
            newer.show();
            assertTrue(((TextView) newer.findViewById(R.id.text_view)).getText().toString().contains("新版本：1.0.1"));
            newer.findViewById(R.id.btn_sureupda).performClick();

            Application app = RuntimeEnvironment.getApplication();
            Intent install = null;
            // Up to 100 rounds of 50 ms, about 5 s, for the download to finish on its own thread
            // and the start to be posted to the main looper.
            for (int i = 0; i < 100 && install == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(install);
            assertEquals("application/vnd.android.package-archive", install.getType());
            // handed over as content:// that the installer may read, as Android 7.0 and later require
            assertEquals("content", install.getData().getScheme());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // Reading through the content resolver checks that the URI leads to the downloaded
            // bytes, not only that an intent was sent.
            assertArrayEquals(apk, app.getContentResolver().openInputStream(install.getData()).readAllBytes());
        } finally {
            // Stopped even when an assertion fails, so the server's port and thread do not outlive
            // the test.
            server.stop(0);
        }
    }
}
