/*
 * Checks that the spinner adapter's drop-down rows colour only the selected position, and that a
 * recycled row passed back in is recoloured for its new position. The plain Application class is
 * configured for this test.
 */
package com.selnolin.meitong.activity.mine;

import android.app.Application;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpinnerAdapterTest {

    @Test
    public void dropDownHighlightsOnlyTheSelectedRow() {
        Application app = RuntimeEnvironment.getApplication();
        // The platform's drop-down row layout has a TextView root, so the casts below hold.
        SpinnerAdapter<String> adapter = new SpinnerAdapter<>(app,
                android.R.layout.simple_spinner_dropdown_item, new String[]{"a", "b", "c"});
        adapter.setSelectedPostion(1);
        FrameLayout parent = new FrameLayout(app);
        TextView selected = (TextView) adapter.getDropDownView(1, null, parent);
        TextView other = (TextView) adapter.getDropDownView(2, null, parent);
        assertEquals(Color.parseColor("#FF507F"), selected.getCurrentTextColor());
        assertEquals(Color.parseColor("#666666"), other.getCurrentTextColor());
        // a recycled row takes the other style again
        TextView reused = (TextView) adapter.getDropDownView(2, selected, parent);
        assertEquals(Color.parseColor("#666666"), reused.getCurrentTextColor());
    }
}
