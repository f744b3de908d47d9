/*
 * Checks the permission request HiPermission makes on Robolectric. Each test grants some
 * permissions through the application's shadow, runs checkMutiPermission with the two items, and
 * compares the shared answers list against the exact sequence of callback calls. When nothing is
 * missing, only finish arrives and no dialog is built. When something is missing, the dialog's
 * button must be clicked and the main looper idled before Robolectric holds the system permission
 * request, which the test then answers itself.
 */
package com.selnolin.meitong.widget.permisson;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** the splash screen's permission request */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HiPermissionTest {

    private Activity activity;
    /**
     * Holds callback calls in arrival order, so a test can compare the whole sequence and catch
     * extra or reordered calls.
     */
    private final List<String> answers = new ArrayList<>();
    private final List<PermissionItem> items = Arrays.asList(
            new PermissionItem(Manifest.permission.CAMERA, "拍摄照片", android.R.drawable.ic_menu_camera),
            new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "位置信息", android.R.drawable.ic_menu_mylocation));

    /**
     * Each method appends one string; deny and grant also carry the permission and the position
     * the library reports.
     */
    private final PermissionCallback callback = new PermissionCallback() {
        public void onClose() { answers.add("close"); }
        public void onFinish() { answers.add("finish"); }
        public void onDeny(String permission, int position) { answers.add("deny " + permission + " " + position); }
        public void onGuarantee(String permission, int position) { answers.add("grant " + permission + " " + position); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Searches depth-first in child order and returns the first Button found, or null when the
     * tree holds none.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void grantedPermissionsAreNotAskedAgain() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        HiPermission.create(activity).permissions(items).checkMutiPermission(callback);
        assertEquals(Arrays.asList("finish"), answers);
        // No dialog was created, because nothing was left to ask for.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theDialogAsksForTheMissingOnesAndReportsEachAnswer() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HiPermission.create(activity).title("亲爱的用户").msg("请允许").permissions(items).checkMutiPermission(callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's first Button found depth-first is taken as the one that starts the request.
        findButton(dialog.getWindow().getDecorView()).performClick();
        // Runs the work the click posted, so the permission request is started before the next
        // line reads it.
        shadowOf(Looper.getMainLooper()).idle();

        // the system is asked for the location alone; the user refuses
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Robolectric records requestPermissions as an activity-for-result intent whose extras
        // name the permissions asked.
        String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(asked));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        // Location is item 1 in the list, but it is reported at position 0. The position counts
        // within the permissions actually asked, and camera was already granted.
        assertEquals(Arrays.asList("deny " + Manifest.permission.ACCESS_FINE_LOCATION + " 0"), answers);
    }
}
