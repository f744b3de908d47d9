/*
 * Shows a dialog at the bottom of the screen with three NumberPicker wheels side by side for
 * province, city and district. The wheels are fed from three lists aligned by index:
 * options2Items.get(i) holds the cities of province i, and options3Items.get(i).get(j) holds the
 * districts of city j. Moving the first wheel refills the second and third, moving the second
 * refills the third, and each refill resets to the first entry. On confirm, the dialog closes and
 * the listener gets the chosen names joined with ";" together with the three wheel positions. The
 * lists and wheels are kept in fields, so the change listeners and select always read the data of
 * the latest addPicker call.
 */
package com.selnolin.meitong.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：省/市/区三级联动选择（数据来自服务器的 Ssx 接口，三级列表下标对齐），
 * 确定后回调 "省;市;区" 和三级的下标
 */
public class PickerUtils {

    /**
     * Called only on confirm; cancel, back or a touch outside the dialog produce no callback. The
     * activity passed to the constructor is not kept.
     */
    private final onBackSelectCityListener listener;
    /**
     * The wheels are created anew on each addPicker call, and the listeners read these fields
     * rather than the local views.
     */
    private NumberPicker picker1, picker2, picker3;
    private List<String> options1Items;
    private List<List<String>> options2Items;
    private List<List<List<String>>> options3Items;

    public PickerUtils(Activity activity, onBackSelectCityListener listener) {
        this.listener = listener;
    }

    /**
     * 弹出选择框
     *
     * @param title        标题
     * @param titleColor   标题颜色
     * @param submitColor  “确定”颜色
     * @param cancelColor  “取消”颜色
     * @param options1Items 省
     * @param options2Items 各省的市
     * @param options3Items 各省各市的区
     */
    public void addPicker(Activity activity, String title, int titleColor, int submitColor, int cancelColor,
                          List<String> options1Items, List<List<String>> options2Items,
                          List<List<List<String>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // With weight 0, Cancel and OK wrap their text, while the title with weight 1 takes the
        // remaining width and centers its text between them.
        TextView tvCancel = barText(activity, "取消", cancelColor, 0);
        TextView tvTitle = barText(activity, title, titleColor, 1);
        TextView tvSubmit = barText(activity, "确定", submitColor, 0);
        tvTitle.setGravity(Gravity.CENTER);
        bar.addView(tvCancel);
        bar.addView(tvTitle);
        bar.addView(tvSubmit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(activity);
        // Each wheel has zero width and weight 1, so the three share the row width equally.
        picker1 = wheel(activity, wheels);
        picker2 = wheel(activity, wheels);
        picker3 = wheel(activity, wheels);
        root.addView(wheels);

        // The first wheel is filled first, and updateCities below then fills the second and third
        // for province 0, so all three wheels show aligned data before any scrolling.
        setValues(picker1, options1Items);
        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateCities();
            }
        });
        picker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateAreas();
            }
        });
        updateCities();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the values after dismiss still works, because closing the window does
                // not reset the wheels.
                dialog.dismiss();
                select(picker1.getValue(), picker2.getValue(), picker3.getValue());
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity with match-parent width pins the dialog to the bottom edge across the
            // whole screen width.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /** 换省：市回到第一个，区随之更新 */
    private void updateCities() {
        // setValues resets the city wheel to index 0, so updateAreas then loads the districts of
        // the first city of the new province.
        setValues(picker2, get(options2Items, picker1.getValue()));
        updateAreas();
    }

    private void updateAreas() {
        // A missing level or an index past the end of a list gives null, and setValues then shows
        // a single blank entry.
        setValues(picker3, get(get(options3Items, picker1.getValue()), picker2.getValue()));
    }

    /**
     * 回调所选的 "省;市;区"（没有的级别不写）
     */
    private void select(int pos1, int pos2, int pos3) {
        // With no provinces, the first wheel only holds the blank entry at 0, and 0 >= size 0, so
        // nothing is reported.
        if (options1Items == null || pos1 >= options1Items.size()) {
            return;
        }
        List<String> parts = new ArrayList<>();
        parts.add(options1Items.get(pos1));
        // Example: choosing province B with city B1, where B1 has an empty district list, gives
        // "B;B1". The district is left out because 0 < 0 fails, yet the positions still report
        // pos3 = 0.
        List<String> cities = get(options2Items, pos1);
        if (cities != null && pos2 < cities.size()) {
            parts.add(cities.get(pos2));
            List<String> areas = get(get(options3Items, pos1), pos2);
            if (areas != null && pos3 < areas.size()) {
                parts.add(areas.get(pos3));
            }
        }
        // The positions are the wheel values as they are, so a level that was left out of the text
        // still reports 0.
        listener.getSelectData(join(parts), pos1, pos2, pos3);
    }

    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // A separator goes only between parts: ["A","B"] gives "A;B", a single part gives no
            // separator, and an empty list gives "".
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(part);
        }
        return sb.toString();
    }

    private static <T> T get(List<T> list, int index) {
        // A null list or an index past the end returns null instead of throwing. All callers pass
        // wheel values, which start at 0.
        return list == null || index >= list.size() ? null : list.get(index);
    }

    private static void setValues(NumberPicker picker, List<String> items) {
        // A wheel needs at least one entry for the range 0..length-1 to be valid, so an empty or
        // missing level shows one blank string.
        String[] values = items == null || items.isEmpty() ? new String[]{""} : items.toArray(new String[0]);
        // The old display array is cleared before the range changes, so the range and the array
        // never mismatch in between, for example when going from 3 old names to 10 new ones.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // Each refill selects index 0, so any earlier choice on this wheel is lost.
        picker.setValue(0);
        // The wheel stops at its ends instead of looping from the last entry back to the first.
        picker.setWrapSelectorWheel(false);
    }

    private static NumberPicker wheel(Activity activity, LinearLayout parent) {
        NumberPicker picker = new NumberPicker(activity);
        // Blocks focus from reaching the wheel's inner text field, so a tap does not open the
        // keyboard and values are chosen by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static TextView barText(Activity activity, String text, int color, float weight) {
        TextView tv = new TextView(activity);
        // 15 dp of padding on every side enlarges the tap area of the bar's text buttons.
        int padding = AtyUtils.dip2px(activity, 15);
        tv.setPadding(padding, padding, padding, padding);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        // Weight 0 gives wrap-content width. Any other weight gives width 0 plus that weight, so
        // LinearLayout hands the remaining space to that view.
        tv.setLayoutParams(new LinearLayout.LayoutParams(weight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    public interface onBackSelectCityListener {
        void getSelectData(String result, int selectPos1, int selectPos2, int selectPos3);
    }
}
