/*
 * Runs the app's start path against the stub server. The manifest's launcher intent opens the
 * splash screen, and the next screen is read from the application's started activities. Skipping
 * the ad screen leads to login, or to the tabs when a login is saved. Four runtime permissions are
 * granted before each test. With a forced newer version on the server, the path stops at the
 * update dialog, and its confirm button must hand a downloaded package to the installer.
 */
package com.selnolin.meitong.activity.home.spalish;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.activity.MainActivity;
import com.selnolin.meitong.activity.home.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: splash with its version check, the ad screen, then login or the tabs. */
public class StartTest extends ServerTest {
    private Application app;

    @Before
    public void grantPermissions() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the manifest's launcher and returns the screen the splash goes on to. */
    private Intent launch() {
        // The intent comes from the package manager, so a manifest without a launcher entry fails
        // the null check.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(intent);
        Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        Intent[] next = new Intent[1];
        // The splash moves on asynchronously, so the started activity is awaited. The one-element
        // array lets the lambda keep what it found.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Goes past the ad screen with its skip button and returns the screen it opens. */
    private Intent skipAd(Intent ad) {
        assertEquals(WelcomeAdvertisingActivity.class.getName(), ad.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(WelcomeAdvertisingActivity.class, ad).setup().get();
        activity.findViewById(R.id.tv_welcome_advertising_js).performClick();
        // The next screen is read straight after the click, with no wait.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loggedOutLaunchReachesLogin() {
        Intent next = skipAd(launch());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void savedLoginReachesTheTabsFilledFromTheServer() {
        // A login is saved before launch, so the splash path ends at the tabs instead of login.
        loginAs("13800000001");
        Intent next = skipAd(launch());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // the home tab shows the seed's goods, as the server sent them
        String title = (String) server.table("goods").get(1).get("title");
        // The expected title is that of the second row of the server's goods table.
        waitFor(() -> shows(main.getWindow().getDecorView(), title));
    }

    /**
     * Walks the view tree depth first and returns true at the first shown TextView whose text
     * equals the given one. isShown is false when any ancestor is hidden.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void forcedNewerVersionStopsAtTheUpdateDialogThatDownloadsThePackage() throws Exception {
        forgetFileProviderRoots();
        // Raising the server's version and setting S_Qz_shengji to 1 makes the splash show the
        // update dialog instead of moving on.
        server.info().put("S_verson", "1.0.1");
        server.info().put("S_Qz_shengji", "1");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The real sleep followed by an idle lets delayed work run. No screen may start while the
        // dialog is up.
        Thread.sleep(1500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // 立即更新: the package is downloaded from the server's link and handed to the installer
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sureupda).performClick();
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The installer intent must carry the package-archive MIME type. Its content URI must
        // yield at least one byte, so the downloaded file is not empty.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(app.getContentResolver().openInputStream(install[0].getData()).read() != -1);
    }

    @Test
    public void cartAndMineTabsAskForLoginWhenLoggedOut() {
        // No login is saved, so the tabs start logged out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tabs 4 and 5 are the cart and mine tabs, and each sends a logged-out user to login.
        main.findViewById(R.id.ll_tab4).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ll_tab5).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
