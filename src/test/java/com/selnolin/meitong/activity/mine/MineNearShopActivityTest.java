/*
 * Checks the nearby-shop list without the shared test base. Before each test it starts its own
 * stub server, points the API addresses at it, and writes the saved credentials and user id by
 * hand. The server is stopped after each test. The test fixes the device's last known GPS position
 * and waits for the list to fill. Tapping its one row must start the location screen with that
 * shop's coordinates and title.
 */
package com.selnolin.meitong.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Nearby shops: the shops around the device's position come from the server, a row opens its location. */
@RunWith(RobolectricTestRunner.class)
public class MineNearShopActivityTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        // The static API addresses now point at the stub, and IP is the base address plus /api.
        Api.BaseUrl = server.baseUrl();
        Api.IP = Api.BaseUrl + "/api";
        Context context = RuntimeEnvironment.getApplication();
        // Credentials and user id are written directly, since this class has no login step.
        SpUtils.putData(context, "appid", "app1001");
        SpUtils.putData(context, "appsecret", "s3cr3t1001");
        MyApplication.uId = "1";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsTheShopsNearbyAndOpensTheOneTapped() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2400);
        here.setLongitude(121.5000);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow location manager returns this position as the last known GPS fix, with no
        // live location update needed.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        ActivityController<MineNearShopActivity> controller = Robolectric.buildActivity(MineNearShopActivity.class).setup();
        MineNearShopActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.slv_mine_near_shop_list);
        // Polls at most 100 times, 50 ms apart (about five seconds), running main-looper tasks
        // each time. It stops as soon as a row appears.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // within the first distance (1 km) only the shop in Shanghai
        assertEquals(1, list.getAdapter().getCount());

        // The tap goes through the list's item click listener at position 0.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MineStoreLocationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("31.2397", next.getStringExtra("latitude"));
        assertEquals("美瞳官方自营", next.getStringExtra("title"));
        // The longitude arrives as 121.5 under the jingdu key.
        assertEquals("121.5", next.getStringExtra("jingdu"));
    }
}
