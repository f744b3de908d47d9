/*
 * Drives the fifth tab of MainActivity through FragmentMe against ServerTest's server. The first
 * test waits for the header from the server and compares the order badges with counts it derives
 * from the orders and refunds tables. It then clicks each entry of the other menu and checks the
 * screen it starts. The second test adds FragmentMe to a logged-out MainActivity and checks that a
 * menu entry leads to LoginActivity.
 */
package com.selnolin.meitong.fragment;

import android.view.View;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.activity.MainActivity;
import com.selnolin.meitong.activity.mine.person.ApplyForStoreActivity;
import com.selnolin.meitong.activity.mine.person.ChangePasswordActivity;
import com.selnolin.meitong.activity.mine.MineCouponRedemptionCentreActivty;
import com.selnolin.meitong.activity.mine.person.MineCustomerServiceActivity;
import com.selnolin.meitong.activity.mine.MineNearShopActivity;
import com.selnolin.meitong.activity.mine.person.MyAddressActivity;
import com.selnolin.meitong.activity.mine.person.MyCollectionActivity;
import com.selnolin.meitong.activity.mine.person.MyRecommendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The "mine" tab: header and order badges from W_User_center, and its menu entries. */
public class FragmentMeTest extends ServerTest {

    @Test
    public void mineTabShowsTheUserAndOrderCountsAndOpensEachEntry() {
        loginAs("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab5).performClick();
        // Both header texts come from the server, so the test waits for them.
        waitFor(() -> "小美".equals(((TextView) main.findViewById(R.id.tv_mine_nickname)).getText().toString())
                && "爱美瞳".equals(((TextView) main.findViewById(R.id.tv_mine_sign)).getText().toString()));

        GridView orders = main.findViewById(R.id.gv_mine_order_menu);
        // expected[k] counts user 1's orders whose status, read as an integer, is k, and
        // expected[5] counts their refunds; for instance, two orders with status "1" make badge 1
        // read "2".
        int[] expected = new int[6];
        for (Map<String, Object> o : server.table("orders"))
            if ("1".equals(o.get("uid"))) expected[Integer.parseInt((String) o.get("status"))]++;
        for (Map<String, Object> o : server.table("refunds")) if ("1".equals(o.get("uid"))) expected[5]++;
        waitFor(() -> badge(orders, 1).equals("" + expected[1]));
        // A zero count hides the badge, which badge() reports as the empty string.
        for (int i = 0; i < 6; i++) assertEquals(expected[i] == 0 ? "" : "" + expected[i], badge(orders, i));

        GridView menu = main.findViewById(R.id.gv_other_menu);
        // The order of this array matches menu positions 0 to 7.
        Class<?>[] screens = {MyCollectionActivity.class, MyRecommendActivity.class, MyAddressActivity.class,
                ApplyForStoreActivity.class, MineCustomerServiceActivity.class, ChangePasswordActivity.class,
                MineCouponRedemptionCentreActivty.class, MineNearShopActivity.class};
        for (int i = 0; i < screens.length; i++) {
            menu.performItemClick(null, i, i);
            int at = i;
            // peekNextStartedActivity waits without removing the intent; getNextStartedActivity
            // then takes it, so each round sees only its own entry's intent.
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent started = shadowOf(main).getNextStartedActivity();
            // A component's string form is ComponentInfo{package/class}; the pattern strips
            // everything up to the slash and the closing brace, leaving the class name.
            assertEquals("entry " + at + " " + started, screens[i].getName(), String.valueOf(started.getComponent()).replaceAll(".*/|}", ""));
            if (screens[i] == MineCustomerServiceActivity.class) {   // the platform's service conversation
                MineCustomerServiceActivity service = Robolectric.buildActivity(MineCustomerServiceActivity.class, started).setup().get();
                // The service screen itself starts a conversation, which is checked through the
                // targetId query parameter of its URI.
                assertEquals("45260", shadowOf(service).getNextStartedActivity().getData().getQueryParameter("targetId"));
            }
        }

        main.findViewById(R.id.iv_mine_setting).performClick();
        assertEquals("com.selnolin.meitong.activity.mine.person.SettingActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuEntriesAskForLoginWhenLoggedOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentMe me = new FragmentMe();
        // commitNow adds the fragment synchronously, so its view exists for the click right after.
        main.getSupportFragmentManager().beginTransaction().add(me, "me").commitNow();
        ((GridView) me.getView().findViewById(R.id.gv_other_menu)).performItemClick(null, 2, 2);
        assertEquals(com.selnolin.meitong.activity.home.login.LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录", ((TextView) me.getView().findViewById(R.id.tv_mine_nickname)).getText().toString());
    }

    /** The badge an order entry shows ("" when hidden). */
    private static String badge(GridView grid, int i) {
        View item = grid.getAdapter().getView(i, null, grid);
        TextView count = item.findViewById(R.id.tv_oval_count);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }
}
