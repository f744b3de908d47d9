/*
 * Checks the three-level region picker built by PickerUtils: the province wheel refills the city
 * wheel, the city wheel refills the area wheel, and pressing the confirm text reports the chosen
 * names joined by semicolons together with the three wheel indexes. The callback stores what it
 * receives in result and positions. collect walks the dialog's view tree to find the wheels and
 * the text views, and choose fires a wheel's value-change listener by hand, because setValue alone
 * does not call it.
 */
package com.selnolin.meitong.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PickerUtilsTest {

    /**
     * Written by the picker's callback and read by the assertions; each call overwrites the
     * previous values.
     */
    private String result;
    private int[] positions;

    @Test
    public void cityAndAreaFollowTheProvinceAndTheResultJoinsTheLevels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The lists line up by index: cities.get(i) belongs to provinces.get(i), and
        // areas.get(i).get(j) to that city.
        List<String> provinces = Arrays.asList("北京", "广东", "台湾");
        List<List<String>> cities = new ArrayList<>();
        cities.add(Collections.singletonList("北京市"));
        cities.add(Arrays.asList("广州市", "深圳市"));
        // The third province has neither cities nor areas, the case checked at the end.
        cities.add(Collections.<String>emptyList());
        List<List<List<String>>> areas = new ArrayList<>();
        areas.add(Collections.singletonList(Arrays.asList("东城区", "西城区")));
        areas.add(Arrays.asList(Collections.singletonList("天河区"), Arrays.asList("南山区", "福田区")));
        areas.add(Collections.<List<String>>emptyList());

        PickerUtils picker = new PickerUtils(activity, new PickerUtils.onBackSelectCityListener() {
            @Override
            public void getSelectData(String r, int p1, int p2, int p3) {
                result = r;
                positions = new int[]{p1, p2, p3};
            }
        });
        picker.addPicker(activity, "所在地区", Color.BLACK, Color.RED, Color.GRAY, provinces, cities, areas);
        // addPicker shows a dialog, so the latest dialog is the picker just built.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        List<TextView> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels, texts);
        // Wheels are collected in view-tree order and taken here as province, city, area.
        NumberPicker p1 = wheels.get(0), p2 = wheels.get(1), p3 = wheels.get(2);
        TextView submit = null;
        for (TextView t : texts) {
            // The confirm control is found by its label; if several match, the last one wins.
            if ("确定".contentEquals(t.getText())) submit = t;
        }

        choose(p1, 1);
        // Only the first two displayed entries are compared, so extra entries in the array do not
        // matter.
        assertEquals(Arrays.asList("广州市", "深圳市"), Arrays.asList(p2.getDisplayedValues()).subList(0, 2));
        choose(p2, 1);
        // Choosing 深圳市, index 1 of 广东's cities, loads its areas, where index 1 is 福田区.
        assertEquals("福田区", p3.getDisplayedValues()[1]);
        p3.setValue(1);
        submit.performClick();
        // With every wheel at index 1 the result is 广东, 深圳市 and 福田区 joined by semicolons.
        assertEquals("广东;深圳市;福田区", result);
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(positions[0], positions[1], positions[2]));

        // a province without cities gives just its own name
        picker.addPicker(activity, "所在地区", Color.BLACK, Color.RED, Color.GRAY, provinces, cities, areas);
        wheels.clear();
        texts.clear();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels, texts);
        // Index 2 is 台湾, whose city and area lists are empty.
        choose(wheels.get(0), 2);
        for (TextView t : texts) {
            if ("确定".contentEquals(t.getText())) t.performClick();
        }
        assertEquals("台湾", result);
    }

    /** sets a wheel as a user's scroll does, telling its listener */
    private static void choose(NumberPicker picker, int value) {
        // setValue does not call the value-change listener, so the shadow's stored listener is
        // called directly, with 0 given as the old value.
        picker.setValue(value);
        org.robolectric.shadows.ShadowNumberPicker shadow = org.robolectric.Shadows.shadowOf(picker);
        shadow.getOnValueChangeListener().onValueChange(picker, 0, value);
    }

    /**
     * Depth-first walk; the children of a NumberPicker are skipped so its inner text field is not
     * taken as one of the text views.
     */
    private static void collect(View view, List<NumberPicker> wheels, List<TextView> texts) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
            return;
        }
        if (view instanceof TextView) texts.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels, texts);
            }
        }
    }
}
