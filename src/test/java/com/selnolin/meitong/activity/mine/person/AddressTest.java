/*
 * Drives the address book as user 1 against the stub server: list, add, edit, set default, delete
 * and pick. The save helper takes the intent the list screen started and fills the add/edit
 * screen. It retries the area picker until its data has loaded, confirms it, saves, and hands the
 * result back to the list by hand. Each step is checked on the list's adapter and in the server's
 * addresses table. The test holds that table's row maps directly, so later changes show through
 * the same map.
 */
package com.selnolin.meitong.activity.mine.person;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.widget.EditTextLinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.selnolin.meitong.activity.home.login.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses: list, add with the area picker, edit, set default, delete, and picking one for an order. */
public class AddressTest extends ServerTest {

    /**
     * Returns the user's addresses in table order.
     */
    private List<Map<String, Object>> mine() {
        List<Map<String, Object>> o = new ArrayList<>();
        for (Map<String, Object> a : server.table("addresses")) if ("1".equals(a.get("uid"))) o.add(a);
        return o;
    }

    /**
     * Depth-first search for the first view of the given type that, when text is non-null, has
     * exactly that text. Text matching casts to TextView, so only TextView types may be searched
     * by text.
     */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type, text);
                if (t != null) return t;
            }
        return null;
    }

    private static View row(ListView list, int i, int id) {
        return list.getAdapter().getView(i, null, list).findViewById(id);
    }

    /** Opens the add/edit screen the list started, waits for the area tree, fills and saves it. */
    private AddNewAddressActivity save(MyAddressActivity list, String person, String address) {
        Intent open = shadowOf(list).getNextStartedActivity();
        AddNewAddressActivity edit = Robolectric.buildActivity(AddNewAddressActivity.class, open).setup().get();
        // When editing, the screen first fills in the stored address. Waiting for the name keeps
        // that load from overwriting the values typed next.
        if (open.getStringExtra("id") != null)
            waitFor(() -> !((EditTextLinearLayout) edit.findViewById(R.id.et_name)).getText().isEmpty());
        type(edit, R.id.et_name, person);
        type(edit, R.id.et_mobile, "13812345678");
        type(edit, R.id.et_address, address);
        // Each try opens the area picker and checks the first wheel's first value. An empty value
        // means the area tree has not arrived, so that dialog is dismissed before the next try.
        waitFor(() -> {
            edit.findViewById(R.id.ll_select_area).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            NumberPicker p = find(d.getWindow().getDecorView(), NumberPicker.class, null);
            if (!p.getDisplayedValues()[0].isEmpty()) return true;
            d.dismiss();
            return false;
        });
        // The confirm button is found by its text. The title bar's right-hand button then saves.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "确定").performClick();
        edit.findViewById(R.id.tv_righttext).performClick();
        waitFor(edit::isFinishing);
        // The edit screen's result code and intent are handed to the list as a finished request.
        shadowOf(list).receiveResult(open, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        return edit;
    }

    @Test
    public void addressesAreListedAddedEditedMadeDefaultDeletedAndPicked() {
        loginAs("13800000001");
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_list);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("张小美  13800000001", ((TextView) row(lv, 0, R.id.tv_name_phone)).getText().toString());

        Map<String, Object> province = server.table("provinces").get(0);
        Map<String, Object> city = (Map<String, Object>) ((List<?>) province.get("citys")).get(0);
        Map<String, Object> area = (Map<String, Object>) ((List<?>) city.get("xian")).get(0);
        // The expected area string joins the first province, its first city and that city's first
        // area with semicolons.
        String ssx = province.get("name") + ";" + city.get("name") + ";" + area.get("name");

        list.findViewById(R.id.tv_righttext).performClick();
        save(list, "李四", "新路1号");
        waitFor(() -> lv.getAdapter().getCount() == 3);
        // The added address is the user's third row, and since the map is the table's own row,
        // later edits show in it.
        Map<String, Object> added = mine().get(2);
        assertEquals("李四", added.get("person"));
        assertEquals(ssx, added.get("ssx"));
        // A newly added address is not the default.
        assertEquals("0", added.get("moren"));

        row(lv, 2, R.id.ll_address_edit).performClick();
        save(list, "李四四", "新路2号");
        assertEquals("李四四", added.get("person"));
        assertEquals("新路2号", added.get("address"));
        // The edit changed the same row, and the count staying at 3 shows no duplicate was added.
        assertEquals(3, mine().size());

        row(lv, 2, R.id.ll_set_default).performClick();
        waitFor(() -> "1".equals(added.get("moren")));
        // Making one address default clears the flag on the former default.
        assertEquals("0", mine().get(0).get("moren"));

        row(lv, 1, R.id.ll_address_delete).performClick();
        // Deleting asks for confirmation in a dialog first.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals(2, mine().size());

        MyAddressActivity pick = Robolectric.buildActivity(MyAddressActivity.class,
                new Intent().putExtra("isget", true)).setup().get();
        ListView choices = pick.findViewById(R.id.lv_list);
        waitFor(() -> choices.getAdapter().getCount() == 2);
        // After the delete, row 1 is the added address, which is now the default. In pick mode a
        // tap finishes at once and returns it with result code 29.
        choices.performItemClick(null, 1, 1);
        assertTrue(pick.isFinishing());
        assertEquals(29, shadowOf(pick).getResultCode());
        assertEquals(added.get("id"), shadowOf(pick).getResultIntent().getStringExtra("id"));
        assertEquals("1", shadowOf(pick).getResultIntent().getStringExtra("ismoren"));
    }

    @Test
    public void editingTheDefaultAddressKeepsItDefault() {
        loginAs("13800000001");
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_list);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        Map<String, Object> home = mine().get(0);
        // The user's first address starts as the default.
        assertEquals("1", home.get("moren"));

        row(lv, 0, R.id.ll_address_edit).performClick();
        save(list, "张小美", "文三路101号");
        assertEquals("文三路101号", home.get("address"));
        // Saving an edit of the default address keeps its flag at 1.
        assertEquals("1", home.get("moren"));
    }
}
