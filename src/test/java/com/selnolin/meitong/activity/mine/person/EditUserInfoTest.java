/*
 * A Robolectric test edits the logged-in profile through the stub server, covering text fields,
 * gender and avatar. Text fields go through a one-field editor whose result is handed back to the
 * profile screen. Gender goes through a dialog. The avatar goes through the platform picker, whose
 * content URI is backed by a registered stream. Each change is checked on the server row, and
 * where the app stores it, in `SpUtils`, by polling until the asynchronous answer has been
 * applied.
 */
package com.selnolin.meitong.activity.mine.person;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

import static com.selnolin.meitong.activity.home.login.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Editing the profile: nickname and signature, gender, and the avatar uploaded through OSS. */
public class EditUserInfoTest extends ServerTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the one-field editor the profile screen started, saves the text and hands the result back. */
    private void editOne(EditUserInfoActivity profile, int row, String value) {
        // The row click starts the one-field editor. Its save sets a result code and intent, and
        // feeding those back through `receiveResult` stands in for the platform returning to the
        // profile screen.
        profile.findViewById(row).performClick();
        Intent open = shadowOf(profile).getNextStartedActivity();
        EditOneInfoActivity one = Robolectric.buildActivity(EditOneInfoActivity.class, open).setup().get();
        type(one, R.id.ll_edittext, value);
        one.findViewById(R.id.btn_save).performClick();
        shadowOf(profile).receiveResult(open, shadowOf(one).getResultCode(), shadowOf(one).getResultIntent());
    }

    @Test
    public void profileEditsReachTheServerAndTheAvatarIsUploaded() throws Exception {
        Map<String, Object> user = loginAs("13800000001");
        EditUserInfoActivity profile = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        // The nickname shown right after setup comes from the stub server's user row.
        assertEquals("小美", text(profile, R.id.tv_nickname));

        editOne(profile, R.id.ll_nickname, "美美");
        waitFor(() -> "美美".equals(text(profile, R.id.tv_nickname)));
        assertEquals("美美", user.get("U_nick"));
        // The new nickname is also saved in `SpUtils` under `U_nick`, so other screens read the
        // updated value.
        assertEquals("美美", SpUtils.getString(profile, "U_nick", ""));
        editOne(profile, R.id.ll_contact, "今天也要美");
        waitFor(() -> "今天也要美".equals(user.get("U_sign")));

        profile.findViewById(R.id.ll_gender).performClick();
        // The gender dialog needs a choice and then a confirm; `getLatestDialog` is read again
        // each time, so it must still be the same dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_male).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(() -> "男".equals(user.get("U_Sex")));
        waitFor(() -> "男".equals(text(profile, R.id.tv_gender)));   // once the app has the answer

        profile.findViewById(R.id.ll_user_info_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload_from_gallery).performClick();
        // The gallery choice must start a `GET_CONTENT` request for a result; the returned intent
        // is the one the result is delivered against.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The PNG signature start plus a few arbitrary bytes is enough for the upload to be
        // compared byte for byte.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        Uri picked = Uri.parse("content://media/external/images/media/7");   // the platform picker hands back a content URI
        // Registering the stream makes the content resolver return these bytes when the app opens
        // the picked URI.
        shadowOf(profile.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The server stores the uploaded avatar under its upload path, and `SpUtils` later holds
        // the same URL once the app has applied the answer.
        waitFor(() -> ((String) user.get("U_head")).contains("/app/resources/upload/1_"));
        waitFor(() -> user.get("U_head").equals(SpUtils.getString(profile, "U_head", "")));   // once the app has the answer
        // Polls the stored avatar URL until it serves exactly the picked bytes; any read error
        // counts as not ready yet.
        waitFor(() -> {
            try (InputStream in = new URL((String) user.get("U_head")).openStream()) {
                return Arrays.equals(png, in.readAllBytes());
            } catch (Exception notYet) {
                return false;
            }
        });
    }
}
