/*
 * Checks the password row widget: input is filtered to an allowed character set and cut to a
 * maximum length, and the row's second child switches between masked and plain text.
 */
package com.selnolin.meitong.widget;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** the login screen's password row */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EditTextLinearLayoutTest {

    @Test
    public void aPasswordRowKeepsAllowedCharactersUpToItsLengthAndShowsThemOnDemand() {
        EditTextLinearLayout row = new EditTextLinearLayout(RuntimeEnvironment.getApplication());
        row.setDigist(EditTextLinearLayout.ALLPWDCHARs, 129);
        row.setMaxLength(8);
        row.setPwd(true);
        row.setText("ab 12#cd34ef");
        // The space and # are dropped, leaving ab12cd34ef, and the limit of 8 cuts that to
        // ab12cd34.
        assertEquals("ab12cd34", row.getText());
        assertTrue(row.et_edit.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The second child is taken as the show/hide toggle; each click flips the masking.
        View toggle = ((ViewGroup) row).getChildAt(1);
        toggle.performClick();
        assertFalse(row.et_edit.getTransformationMethod() instanceof PasswordTransformationMethod);
        toggle.performClick();
        assertTrue(row.et_edit.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
