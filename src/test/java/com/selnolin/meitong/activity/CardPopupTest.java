package com.selnolin.meitong.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.PopupWindow;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.activity.home.GoodsDetailsActivty;
import com.selnolin.meitong.activity.home.bean.ListPupilBean;;
import com.selnolin.meitong.widget.flingswipe.SwipeFlingAdapterView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The swipe-card popup of the centre tab: cards from tong_list, collect, details, swipe. */
public class CardPopupTest extends ServerTest {

    /** Like waitFor, but lets the main looper's clock run too (the popup and the fling are timed). */
    private static void runUntil(BooleanSupplier condition) {
        waitFor(() -> {
            // Each poll moves the main looper's clock 50 ms ahead, so delayed work such as
            // animations can finish; waitFor alone runs only what is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static String top(Adapter cards) {
        return ((ListPupilBean) cards.getItem(0)).getShopid();
    }

    private static void touch(View v, int action, float x) {
        // y is fixed at 200 and the down time equals the event time, so only x and the action
        // change between calls.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 200, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void cardsAreCollectedOpenedAndSwipedAway() {
        // The returned row supplies the id that the collection record is matched against.
        Map<String, Object> user = loginAs("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_main_tab3).performClick();
        PopupWindow[] popup = new PopupWindow[1];
        runUntil(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && popup[0].isShowing());
        View content = popup[0].getContentView();
        // The popup content is measured and laid out at 480 by 800, so the deck and its cards have
        // sizes before they are clicked and swiped.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 800);
        SwipeFlingAdapterView fling = content.findViewById(R.id.frame);
        Adapter cards = fling.getAdapter();
        // The first tong_list answer fills the deck with 5 cards, shop 1 on top.
        assertEquals(5, cards.getCount());
        assertEquals("1", top(cards));

        View card = fling.getSelectedView();
        card.findViewById(R.id.ll_collect).performClick();
        // The collect click is checked on the server: a collection row for this user with type 0
        // and tid 1, the top card's shop id.
        waitFor(() -> server.table("collections").stream().anyMatch(c -> user.get("id").equals(c.get("uid"))
                && "0".equals(c.get("type")) && "1".equals(c.get("tid"))));
        card.findViewById(R.id.ll_details).performClick();
        // The details button starts the goods details screen for the same shop id.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailsActivty.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));

        // Down at x = 100, then move and up at x = 400, drags across the deck 300 pixels to the
        // right.
        touch(fling, MotionEvent.ACTION_DOWN, 100);
        touch(fling, MotionEvent.ACTION_MOVE, 400);
        touch(fling, MotionEvent.ACTION_UP, 400);
        // The swiped card leaves the deck and a card from a new tong_list answer joins its end.
        runUntil(() -> cards.getCount() == 5 && "2".equals(top(cards)));
        // The card that joined the end carries shop id 1.
        assertEquals("1", ((ListPupilBean) cards.getItem(4)).getShopid());
    }
}
