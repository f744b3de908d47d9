/*
 * Drives the fourth tab of the order list through Robolectric against ServerTest's server. The
 * first test checks that the only order's first goods line starts GoodsDetailsActivty for goods 7
 * and also starts OrderRecommendActivity. It then submits stars, a picked photo file and text, and
 * checks the stored row and the photo that MyRecommendActivity shows. The second test builds the
 * form while Api.OSS_ENDPOINT points at closedAddress(), so the photo upload must fail with a
 * toast.
 */
package com.selnolin.meitong.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.ServerTest;
import com.selnolin.meitong.activity.home.GoodsDetailsActivty;
import com.selnolin.meitong.activity.mine.person.MyRecommendActivity;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.domain.GoodsItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviewing a received product from the to-review orders, with a photo through OSS; buying it again. */
public class OrderRecommendActivityTest extends ServerTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards, so the photo file
     * never outlives the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void reviewWithPhotoShowsInMyReviewsAndBuyAgainOpensTheGoods() throws Exception {
        loginAs("13800000001");
        // The "index" extra 3 opens the fourth tab; the wait below reads fragmentList.get(3), so
        // both numbers must change together.
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("index", 3)).setup().get();
        // A one-slot array lets the lambda hand the list it finds back out, since a lambda cannot
        // assign a local variable.
        ListView[] tab = new ListView[1];
        // The view check comes first because the tab's fragment may not have created its view yet;
        // a count of 1 means the user's single order in this state has loaded.
        waitFor(() -> list.fragmentList.get(3).getView() != null
                && (tab[0] = list.fragmentList.get(3).getView().findViewById(R.id.lv_list)).getAdapter().getCount() == 1);
        // Binding a fresh row with getView(position, null, parent) gives views that carry the
        // adapter's click listeners without laying the list out.
        View order = tab[0].getAdapter().getView(0, null, tab[0]);
        ListView goods = order.findViewById(R.id.lv_order_goods_list);
        View line = goods.getAdapter().getView(0, null, goods);

        line.findViewById(R.id.tv_buy_again).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // intent for the rating screen.
        Intent again = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsDetailsActivty.class.getName(), again.getComponent().getClassName());
        assertEquals("7", again.getStringExtra("id"));

        line.findViewById(R.id.tv_recommend).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderRecommendActivity.class.getName(), open.getComponent().getClassName());
        OrderRecommendActivity review = Robolectric.buildActivity(OrderRecommendActivity.class, open).setup().get();

        review.findViewById(R.id.btn_recommend).performClick();
        assertEquals("请输入商品评价~", ShadowToast.getTextOfLatestToast());
        review.findViewById(R.id.iv_star_4).performClick();
        File photo = tmp.newFile("eye.png");
        // The file holds only a few bytes with the PNG signature in front; the same bytes are
        // later compared with what the server serves back.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        GridView grid = review.findViewById(R.id.gv_images);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_img2).performClick();   // the add cell
        // The add cell starts a picker for a result; receiveResult answers it with the file's URI
        // as if the user had chosen it.
        Intent pick = shadowOf(review).getNextStartedActivityForResult().intent;
        shadowOf(review).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, grid.getAdapter().getCount());   // the photo and the add cell
        ((EditText) review.findViewById(R.id.et_recommend_content)).setText("颜色自然，戴着舒服");
        review.findViewById(R.id.btn_recommend).performClick();
        // The form finishing is taken as the sign that the submission went through, so only then
        // is the server table read.
        waitFor(review::isFinishing);

        List<Map<String, Object>> reviews = server.table("reviews");
        Map<String, Object> mine = reviews.get(reviews.size() - 1);
        assertEquals("4", mine.get("star"));
        assertEquals("颜色自然，戴着舒服", mine.get("info"));

        // My reviews lists it, with the uploaded photo served back
        MyRecommendActivity my = Robolectric.buildActivity(MyRecommendActivity.class).setup().get();
        ListView rows = my.findViewById(R.id.lv_list);
        // There are two rows: position 1 is the one just submitted, as the content check at the
        // end confirms.
        waitFor(() -> rows.getAdapter().getCount() == 2);
        View first = rows.getAdapter().getView(1, null, rows);
        GridView photos = first.findViewById(R.id.gv_photos);
        String url = (String) photos.getAdapter().getItem(0);
        byte[] sent = Files.readAllBytes(photo.toPath());
        // Each attempt opens the URL anew; any exception while fetching counts as not yet, and the
        // wait ends once the served bytes equal those written to the file.
        waitFor(() -> { // the upload runs beside the review's request
            try (InputStream in = new URL(url).openStream()) {
                return Arrays.equals(sent, in.readAllBytes());
            } catch (Exception notYet) {
                return false;
            }
        });
        assertTrue(((android.widget.TextView) first.findViewById(R.id.tv_content)).getText().toString().contains("颜色自然"));
    }

    @Test
    public void aFailedPhotoUploadIsToldToTheUser() throws Exception {
        loginAs("13800000001");
        // The endpoint is swapped only while the activity is built and is restored right after, so
        // other code sees the original; the failure expected below shows that the form keeps the
        // address it had at setup.
        String endpoint = Api.OSS_ENDPOINT;
        Api.OSS_ENDPOINT = closedAddress();
        OrderRecommendActivity review = Robolectric.buildActivity(OrderRecommendActivity.class,
                new Intent().putExtra("data", new GoodsItem())).setup().get();
        Api.OSS_ENDPOINT = endpoint;
        File photo = tmp.newFile("eye.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        GridView grid = review.findViewById(R.id.gv_images);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_img2).performClick();   // the add cell
        shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        ((EditText) review.findViewById(R.id.et_recommend_content)).setText("颜色自然，戴着舒服");
        review.findViewById(R.id.btn_recommend).performClick();
        // showedToast looks through every toast shown, not just the latest one.
        waitFor(() -> ShadowToast.showedToast("图片上传失败"));
    }
}
