/*
 * Checks that Sure2DeleteDialog shows the notice text its constructor received, and that tv_sure
 * reports type 1 to the listener and dismisses the dialog.
 */
package com.selnolin.meitong.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.selnolin.meitong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {

    @Test
    public void viewsAreReadyInTheSubclassConstructorAndSureReportsOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the listener lambda record the type it was given.
        final int[] clicked = {0};
        Sure2DeleteDialog sure = new Sure2DeleteDialog(activity, "确定删除？", (type, objects) -> clicked[0] = type);
        sure.showDialog();
        // getLatestDialog returns the platform Dialog that showDialog displayed, so its views can
        // be found and clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定删除？", ((TextView) dialog.findViewById(R.id.tv_notice_text)).getText().toString());

        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(1, clicked[0]);
        assertFalse(dialog.isShowing());
    }
}
