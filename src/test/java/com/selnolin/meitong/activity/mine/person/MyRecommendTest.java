/*
 * A Robolectric test checks that the user's reviews from the stub server's `reviews` table are
 * listed with their text, the reviewer's nickname, the goods name and the star images. It also
 * checks that the follow-up review link opens the order review screen.
 */
package com.selnolin.meitong.activity.mine.person;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.activity.order.OrderRecommendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My reviews: the user's reviews from W_MyPingJia with their goods, and the follow-up review entry. */
public class MyRecommendTest extends ServerTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myReviewsAreListedWithTheirGoods() {
        loginAs("13800000001");
        // The stub data holds one review for this user, so row 0 must show its `info` text.
        Map<String, Object> review = server.table("reviews").get(0);
        MyRecommendActivity screen = Robolectric.buildActivity(MyRecommendActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(review.get("info"), text(row, R.id.tv_content));
        assertEquals("小美", text(row, R.id.tv_nickname));
        assertEquals(false, text(row, R.id.tv_goodsname).isEmpty());
        // The fifth star shows `star1`, as bound from the stub review's rating.
        assertEquals(R.drawable.star1, shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_star_5)).getDrawable()).getCreatedFromResId());

        row.findViewById(R.id.tv_rerecommend).performClick();
        assertEquals(OrderRecommendActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
