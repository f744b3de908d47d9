/*
 * Shows a paged grid of newly listed products, with pull-to-refresh and load-more.
 * initGoodsInterFace posts action wx_new_product with the current page number. Its success handler
 * clears the shared list on page 1, appends the parsed products and pushes the list to the grid
 * adapter. Refresh resets the page to 1 and load-more advances it; both paths undo an advance when
 * the server reports no data or the call fails. Tapping a cell opens that product's detail screen.
 */
package com.selnolin.meitong.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.bean.HomeInTheDailyNewBean;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.framework.CommonAdapterFx;
import com.selnolin.meitong.framework.ViewHolderFx;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.StringUtils;
import com.selnolin.meitong.widget.GridViewForScrollView;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeInTheDailyNewActivity extends BaseActivity {

    /**
     * The generated binding class assigns this from the layout. Its refresh listener is what
     * changes pageIndex after the first load.
     */
    @BindView(R.id.refresh_in_the_daily_new)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.gv_in_the_daily_new)
    GridViewForScrollView gvInTheDailyNew;

    /**
     * Shared backing list. The adapter renders it, the response handler clears and fills it, and
     * item clicks index it by grid position, so all three must work on this same list object.
     */
    private List<HomeInTheDailyNewBean.NewProductBean> goodsList = new ArrayList<>();
    private CommonAdapterFx<HomeInTheDailyNewBean.NewProductBean> adapter = null;
    /**
     * The page number is 1-based and is sent as the index parameter. A response that arrives while
     * it is 1 replaces the list instead of appending to it.
     */
    private int pageIndex = 1;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.act_home_in_the_daily_new);
        setTitlePadding();
    }

    @Override
    public void initViews() {
        setTitleText("每日上新");

        initGoodsAdapter();

        ProgressLayout headerView = new ProgressLayout(mActivity);
        refresh.setHeaderView(headerView);
        refresh.setOverScrollRefreshShow(false);

        // Both callbacks wait 1000 ms before sending. They close the header or footer right after
        // the request is queued, so the indicator ends before the response arrives.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Resetting to 1 makes the next response clear the old items before adding the new
                // ones.
                pageIndex = 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initGoodsInterFace();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The page number advances before the server has confirmed a next page. A msgcode
                // other than 1 or a network failure rolls it back.
                pageIndex++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initGoodsInterFace();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });

    }

    /**
     * Loads page 1 when the screen opens. The adapter built in initGoodsAdapter must already exist
     * by the time the response arrives, because the handler calls it.
     */
    @Override
    public void initData() {
        initGoodsInterFace();
    }

    /**
     * Builds the grid adapter over goodsList, plus the click handler that opens product details.
     */
    private void initGoodsAdapter() {
        adapter = new CommonAdapterFx<HomeInTheDailyNewBean.NewProductBean>(this, goodsList, R.layout.item_home_platform_proprietary) {

            // Binds one product. It loads the image by URL, sets the title, and shows the price
            // with a ¥ prefix through MyUtils.get2Point. The old-price view is hidden for every
            // cell in this list.
            @Override
            @SuppressLint("SetTextI18n")
            public void convert(ViewHolderFx holder, HomeInTheDailyNewBean.NewProductBean bean) {
                RoundedImageView ivImg = (RoundedImageView) holder.getView(R.id.iv_platform_proprietary_img);
                TextView tvTitle = (TextView) holder.getView(R.id.tv_platform_proprietary_title);
                TextView tvPrice = (TextView) holder.getView(R.id.tv_platform_proprietary_price);
                TextView tvOldPrice = (TextView) holder.getView(R.id.tv_platform_proprietary_old_price);
                tvOldPrice.setVisibility(View.GONE);

                Glide.with(mContext).load(bean.getPro_logo()).into(ivImg);

                tvTitle.setText(bean.getPro_Title());

                // An empty price clears the price view's text.
                if (!StringUtils.isEmpty(bean.getPro_newPrice())) {
                    tvPrice.setText("¥ " + MyUtils.get2Point(bean.getPro_newPrice()));
                } else {
                    tvPrice.setText("");
                }

                tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        };
        gvInTheDailyNew.setAdapter(adapter);

        gvInTheDailyNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the product at the tapped position in goodsList and sends its ID as a
                // String extra; concatenation does the conversion.
                startActivity(new Intent(mActivity,
                        GoodsDetailsActivty.class)
                        .putExtra("type", "")
                        .putExtra("id", "" + goodsList.get(position).getPro_ID()));
            }
        });

    }

    /**
     * Posts the request for the current page. The listener reads pageIndex when the reply comes
     * back, not when the request is sent.
     */
    private void initGoodsInterFace() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", "wx_new_product");
        request.add("type", "2");
        request.add("index", pageIndex + "");

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("wx_new_product返回的:" + response.responseCode() + "\n数据：：" + response.get());

                // On page 1 the old items are cleared and the grid is emptied before parsing. A
                // page-1 reply that carries no products therefore leaves an empty grid.
                if (pageIndex == 1) {
                    goodsList.clear();
                    adapter.upDataList(goodsList);
                }

                try {
                    JSONObject object = new JSONObject(response.get());
                    // msgcode 1 means products follow under data. The data object is turned back
                    // into a string, mapped by Gson onto HomeInTheDailyNewBean, and its newProduct
                    // list is appended.
                    if (object.getInt("msgcode") == 1) {
                        JSONObject data = object.getJSONObject("data");

                        Gson gson = new Gson();
                        HomeInTheDailyNewBean bean = gson.fromJson(String.valueOf(data), HomeInTheDailyNewBean.class);
                        goodsList.addAll(bean.getNewProduct());

                        adapter.upDataList(goodsList);
                    } else {
                        // Example: at page 3, load-more sends index 4. A reply with any other
                        // msgcode drops pageIndex back to 3, so the next load-more asks for 4
                        // again.
                        if (pageIndex == 1) {
                            MyUtils.showToast(mActivity, "无商品~");
                        } else {
                            pageIndex--;
                            MyUtils.showToast(mActivity, "没有更多了~");
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is only printed; the list keeps what it already had.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // On failure a load-more increment is undone, so the same page is asked for again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                MyUtils.showToast(mActivity, "请检查网络~");
            }
        }, true);
    }

}
