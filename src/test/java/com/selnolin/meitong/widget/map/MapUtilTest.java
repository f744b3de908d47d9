/*
 * Checks map-app detection, the navigation intent built for the Gaode app, and the conversion of
 * Baidu coordinates. Detection is tested by installing a package under the Gaode package name in
 * the shadow package manager. The conversion test applies the GCJ-02 to BD-09 formula to the
 * result and expects the starting point back.
 */
package com.selnolin.meitong.widget.map;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the store location screen's navigation */
@RunWith(RobolectricTestRunner.class)
public class MapUtilTest {

    @Test
    public void onlyAnInstalledMapAppIsOfferedAndGetsTheRoute() {
        // A fresh Robolectric package manager has no such package, so detection starts false.
        assertFalse(MapUtil.isGdMapInstalled());
        PackageInfo amap = new PackageInfo();
        amap.packageName = MapUtil.PN_GAODE_MAP;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        assertTrue(MapUtil.isGdMapInstalled());
        assertFalse(MapUtil.isBaiduMapInstalled());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapUtil.openGaoDeNavi(activity, 116.40, 39.91, "我的位置", 116.30, 39.80, "店");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapUtil.PN_GAODE_MAP, intent.getPackage());
        // The query parameters carry the given numbers as plain decimals: slat 39.8 from 39.80 and
        // dlon 116.4 from 116.40.
        assertEquals("39.8", intent.getData().getQueryParameter("slat"));
        assertEquals("116.4", intent.getData().getQueryParameter("dlon"));
        assertEquals("店", intent.getData().getQueryParameter("dname"));
    }

    @Test
    public void baiduCoordinatesMoveToTheGaoDeGrid() {
        // back from GCJ-02 to BD-09 lands where it started
        double[] gd = MapUtil.bdToGaoDe(39.915, 116.404);
        // gd holds latitude then longitude, so x is the longitude and y the latitude, and pi is
        // the scaled factor the formula uses.
        double x = gd[1], y = gd[0], pi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * pi);
        // Adding 0.006 to the latitude and 0.0065 to the longitude completes the inverse;
        // agreement within 1e-5 shows the two directions match.
        assertEquals(39.915, z * Math.sin(theta) + 0.006, 1e-5);
        assertEquals(116.404, z * Math.cos(theta) + 0.0065, 1e-5);
        // The converted point lies about 0.0063 lower in latitude and 0.0065 lower in longitude.
        assertEquals(39.9087, gd[0], 1e-3);
        assertEquals(116.3975, gd[1], 1e-3);
    }
}
