/*
 * Robolectric tests drive the shop application against the stub server, from the agreement page
 * through a submitted form to the status screen reached from the Mine tab. The helper
 * `fillInAndPickFourPhotos` walks the form the way a user does and returns the bytes of each
 * picked photo. The first test then compares those bytes with what each stored image URL serves. A
 * second test points the upload endpoint at a dead address to prove that submit is refused. A
 * third logs in as an approved owner and follows the enter button into the shop page.
 */
package com.selnolin.meitong.activity.mine.person;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.activity.MainActivity;
import com.selnolin.meitong.activity.goods.StoreDetailActivity;
import com.selnolin.meitong.api.Api;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import stubs.server.StubServer;

import static com.selnolin.meitong.activity.home.login.LoginTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applying to open a shop: SMS code, four photos through OSS, the agreement, W_Kai_Dian, and the status screen. */
public class ApplyForStoreTest extends ServerTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Any failure to open or read the URL returns false instead of throwing, so `waitFor` keeps
     * polling until the upload has landed and the served bytes match exactly.
     */
    private static boolean served(String url, byte[] expected) {
        try (InputStream in = new URL(url).openStream()) {
            return Arrays.equals(expected, in.readAllBytes());
        } catch (Exception notYet) {
            return false;
        }
    }

    /** Fills in the form, gets the SMS code, picks the four photos and agrees, as the user does before submitting. */
    private static byte[][] fillInAndPickFourPhotos(ApplyForStoreActivity apply) throws Exception {
        // The phone typed here is the same account the tests log in with, and the stub server
        // issues the SMS code for that number.
        type(apply, R.id.et_store_name, "美瞳小铺");
        type(apply, R.id.et_contact_name, "张小美");
        type(apply, R.id.et_phone_number, "13800000001");
        type(apply, R.id.et_address, "文三路100号");
        type(apply, R.id.et_register_number, "91330100");
        // The get-code button disables itself once the request is made, so waiting for that state
        // ensures the stub server has a code before `smsCode` reads it.
        click(apply, R.id.tv_getcode);
        waitFor(() -> !apply.findViewById(R.id.tv_getcode).isEnabled());
        type(apply, R.id.et_verify_code, StubServer.smsCode("13800000001"));

        // The order of these views fixes the index of each returned byte array, and the first test
        // relies on it matching the `shopYYzz`, `shopShang`, `shopZheng`, `shopFan` keys.
        int[] photos = {R.id.iv_buss_img, R.id.iv_self_and_idcard, R.id.iv_idcard_positive, R.id.iv_idcard_negative};
        byte[][] bytes = new byte[4][];
        for (int i = 0; i < 4; i++) {
            apply.findViewById(photos[i]).performClick();
            // Choosing the gallery in the photo dialog starts a picker activity, which
            // `getNextStartedActivity` consumes just below so that its result can be fed back.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload_from_gallery).performClick();
            File f = new File(apply.getCacheDir(), "photo" + i + ".png");
            // A 4x4 image with one pixel coloured by index gives each photo distinct bytes: i=0
            // sets 0x102030 and i=1 sets 0x204060, so a swapped upload would fail the byte
            // comparison.
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
            img.setRGB(0, 0, 0x102030 * (i + 1));
            javax.imageio.ImageIO.write(img, "png", f);
            bytes[i] = Files.readAllBytes(f.toPath());
            // Waiting until the clock has moved past `before` guarantees that each pick's result
            // is delivered at least one millisecond after the previous one.
            long before = System.currentTimeMillis();
            shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(f)));
            waitFor(() -> System.currentTimeMillis() > before);
        }
        click(apply, R.id.iv_agree);
        return bytes;
    }

    @Test
    public void applicationWithPhotosIsStoredAndTheMineTabThenShowsItsStatus() throws Exception {
        Map<String, Object> user = loginAs("13800000001");
        ApplyForStoreActivity apply = Robolectric.buildActivity(ApplyForStoreActivity.class).setup().get();
        // The agreement screen is opened from the form's link, and the test waits until its web
        // view holds the `S_Kaidian_content` text from the server.
        click(apply, R.id.tv_protocol);
        OpenMallProtocolActivity protocol = Robolectric.buildActivity(OpenMallProtocolActivity.class,
                shadowOf(apply).getNextStartedActivity()).setup().get();
        waitFor(() -> String.valueOf(shadowOf((android.webkit.WebView) protocol.findViewById(R.id.web_agreement))
                .getLastLoadDataWithBaseURL().data).contains((String) server.info().get("S_Kaidian_content")));

        byte[][] bytes = fillInAndPickFourPhotos(apply);
        // A successful submit finishes the form and starts the result screen with status "1", and
        // the server also sets the user's `U_shop_status` to "1".
        click(apply, R.id.btn_commit);
        waitFor(apply::isFinishing);
        Intent result = shadowOf(apply).getNextStartedActivity();
        assertEquals(ApplyStoreResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("1", result.getStringExtra("status"));
        assertEquals("1", user.get("U_shop_status"));
        // Only one application exists after a single submit, so row 0 is the one just made.
        Map<String, Object> stored = server.table("shop_applies").get(0);
        assertEquals("美瞳小铺", stored.get("shopName"));
        String[] keys = {"shopYYzz", "shopShang", "shopZheng", "shopFan"};
        for (int i = 0; i < 4; i++) {
            String url = (String) stored.get(keys[i]);
            byte[] expected = bytes[i];
            // Uploads can still be in flight after submit, so each stored URL is polled until it
            // serves exactly the bytes of the photo picked in that slot.
            waitFor(() -> served(url, expected));
        }

        // The Mine tab builds its menu grid asynchronously, so the test waits for `gv_other_menu`
        // before clicking position 3, the shop entry, which for a pending application leads to the
        // result screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab5).performClick();
        waitFor(() -> main.findViewById(R.id.gv_other_menu) != null);
        ((GridView) main.findViewById(R.id.gv_other_menu)).performItemClick(null, 3, 3);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent status = shadowOf(main).getNextStartedActivity();
        assertEquals(ApplyStoreResultActivity.class.getName(), status.getComponent().getClassName());
        ApplyStoreResultActivity screen = Robolectric.buildActivity(ApplyStoreResultActivity.class, status).setup().get();
        // With status "1" the result screen shows the applying panel.
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.ll_applying).getVisibility());
    }

    @Test
    public void photosWhoseUploadFailedMustBePickedAgainBeforeSubmitting() throws Exception {
        loginAs("13800000001");
        // The bad OSS endpoint is in force only while the activity is set up. Uploads still fail
        // after the restore, so the activity keeps the endpoint it read at setup, and restoring it
        // keeps later tests unaffected.
        String endpoint = Api.OSS_ENDPOINT;
        Api.OSS_ENDPOINT = closedAddress();
        ApplyForStoreActivity apply = Robolectric.buildActivity(ApplyForStoreActivity.class).setup().get();
        Api.OSS_ENDPOINT = endpoint;
        fillInAndPickFourPhotos(apply);
        // One failure toast appears per photo, four in all, and the last shown must be the
        // re-upload message.
        waitFor(() -> ShadowToast.shownToastCount() >= 4 && "图片上传失败，请重新上传".equals(ShadowToast.getTextOfLatestToast()));
        click(apply, R.id.btn_commit);
        // Failed photos count as not picked, so submit stops at the first slot, the business
        // licence photo, and nothing reaches `shop_applies`.
        assertEquals("请上传工商执照照片", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("shop_applies").isEmpty());
    }

    @Test
    public void anApprovedOwnerEntersTheOwnShop() {
        // In the stub data this account's shop is already approved, so the same menu entry leads
        // to a result screen with an enter button.
        loginAs("13800000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab5).performClick();
        waitFor(() -> main.findViewById(R.id.gv_other_menu) != null);
        ((GridView) main.findViewById(R.id.gv_other_menu)).performItemClick(null, 3, 3);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ApplyStoreResultActivity result = Robolectric.buildActivity(ApplyStoreResultActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        result.findViewById(R.id.btn_enter).performClick();
        StoreDetailActivity shop;
        synchronized (server) { // as on a device, the shop's pages are laid out before its answer arrives (see StoreTest)
            shop = Robolectric.buildActivity(StoreDetailActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
            View decor = shop.getWindow().getDecorView();
            // Measuring and laying out the decor view at a fixed 480x800 gives the shop pages real
            // sizes while the lock still holds back the server's answer.
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
        }
        // The shop name comes from the server's answer for this owner's shop and appears only once
        // that answer is bound.
        waitFor(() -> "星眸小店".equals(((TextView) shop.findViewById(R.id.tv_storename)).getText().toString()));
    }
}
