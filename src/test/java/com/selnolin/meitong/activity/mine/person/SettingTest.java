/*
 * A Robolectric test walks the settings screen reached from the Mine tab's gear icon, one action
 * after another on the same settings activity. It clears the cache and opens the text pages. It
 * submits feedback and checks the stored row. It then logs out and checks that the saved identity
 * is reset and the main screen returns to its first fragment.
 */
package com.selnolin.meitong.activity.mine.person;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.activity.MainActivity;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static com.selnolin.meitong.activity.home.login.LoginTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: clearing the cache, update check, about us, help, feedback, and logging out. */
public class SettingTest extends ServerTest {

    /**
     * Takes the next started intent and asserts it targets the expected screen, so each step fails
     * at the screen that went wrong.
     */
    private Intent next(android.app.Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The page a W_Set text screen shows in its web view. */
    private static String page(android.app.Activity a) {
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL shown =
                shadowOf((android.webkit.WebView) a.findViewById(R.id.web_agreement)).getLastLoadDataWithBaseURL();
        // Before the answer arrives the web view has loaded nothing, and returning "" lets
        // `contains` checks keep polling instead of throwing.
        return shown == null ? "" : String.valueOf(shown.data);   // nothing shown until the answer arrives
    }

    @Test
    public void settingsClearTheCacheShowTextsTakeFeedbackAndLogOut() throws Exception {
        loginAs("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab5).performClick();
        waitFor(() -> main.findViewById(R.id.iv_mine_setting) != null);
        main.findViewById(R.id.iv_mine_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next(main, SettingActivity.class)).setup().get();

        File junk = new File(settings.getCacheDir(), "junk.bin");
        // 4096 bytes in the cache directory give the clear-cache action something real to delete.
        try (FileOutputStream out = new FileOutputStream(junk)) { out.write(new byte[4096]); }
        click(settings, R.id.ll_clear_cache);
        assertFalse(junk.exists());
        // After clearing, the size label shows "0.0Byte".
        assertEquals("0.0Byte", ((TextView) settings.findViewById(R.id.tv_cache_size)).getText().toString());
        // The update check is only clicked, and nothing is asserted about its result.
        click(settings, R.id.ll_update);

        click(settings, R.id.ll_about_us);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next(settings, AboutUsActivity.class)).setup().get();
        waitFor(() -> page(about).contains((String) server.info().get("S_About")));
        click(settings, R.id.ll_helper);
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class, next(settings, HelpCenterActivity.class)).setup().get();
        // The help page shows the `S_pay` text from the server's info.
        waitFor(() -> page(help).contains((String) server.info().get("S_pay")));

        click(settings, R.id.ll_feedback);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, next(settings, FeedBackActivity.class)).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望多些日抛款");
        click(feedback, R.id.btn_setting);
        waitFor(feedback::isFinishing);
        // The first feedback row must carry user id "1" and the typed text.
        Map<String, Object> stored = server.table("feedback").get(0);
        assertEquals("1", stored.get("uid"));
        assertEquals("希望多些日抛款", stored.get("info"));

        click(settings, R.id.btn_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_hint_confirm).performClick();
        assertTrue(settings.isFinishing());
        // Logout resets `MyApplication.uId` and the stored `user_id` to "0" and clears `appid`.
        assertEquals("0", MyApplication.uId);
        assertEquals("0", SpUtils.getString(settings, "user_id", "0"));
        assertEquals("", SpUtils.getString(settings, "appid", ""));
        // The main screen, left on the Mine tab, shows its first fragment again after logout.
        waitFor(() -> main.getSupportFragmentManager().getFragments().get(0).isVisible());
    }
}
