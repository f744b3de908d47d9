/*
 * Opens the store location screen from intent extras. It checks that the screen shows the title
 * and loads the bundled map page into its web view. The navigation popup's map-app option first
 * refuses with a toast, because no such app is installed. After the package is installed through
 * the shadow package manager, the same option starts a view intent aimed at that package with a
 * route-planning URI.
 */
package com.selnolin.meitong.activity.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.selnolin.meitong.activity.home.login.LoginTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shop's location: the map page with its marker, and navigation offered only through an installed map app. */
public class MineStoreLocationTest extends ServerTest {

    @Test
    public void locationShowsTheMapAndNavigatesOnlyWithAnInstalledMapApp() {
        // The coordinates are given under both latitude/longitude and weidu/jingdu.
        Intent open = new Intent().putExtra("latitude", "31.2397").putExtra("longitude", "121.5")
                .putExtra("weidu", "31.2397").putExtra("jingdu", "121.5")
                .putExtra("title", "美瞳官方自营").putExtra("address", "上海市黄浦区南京东路1号").putExtra("logo", "");
        MineStoreLocationActivity screen = Robolectric.buildActivity(MineStoreLocationActivity.class, open).setup().get();
        assertEquals("美瞳官方自营", ((TextView) screen.findViewById(R.id.tv_store_location_title)).getText().toString());
        assertEquals("file:///android_asset/amap.html",
                shadowOf((android.webkit.WebView) screen.findViewById(R.id.web_mine_store_location)).getLastLoadedUrl());

        click(screen, R.id.tv_mine_store_location_ck_lx);
        // The popup is the latest one shown, taken from the application's shadow.
        PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
        View gaode = popup.getContentView().findViewById(R.id.view_navigation_dialog_radiobutton_gd);
        gaode.performClick();
        assertEquals("尚未安装高德地图", ShadowToast.getTextOfLatestToast());
        // The refusal starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());

        PackageInfo app = new PackageInfo();
        app.packageName = "com.autonavi.minimap";
        shadowOf(screen.getPackageManager()).installPackage(app);
        // Time moves on before the second click on the same option view, as click does for views
        // found by id.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        gaode.performClick();
        Intent navi = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navi.getAction());
        assertEquals("com.autonavi.minimap", navi.getPackage());
        // Only the start of the URI, its route-plan scheme, is checked.
        assertTrue(navi.getDataString().startsWith("amapuri://route/plan/"));
    }
}
