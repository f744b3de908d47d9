/*
 * Shows a paged list of hot-selling products, requested by POST with action hot_prodcut_list and a
 * 1-based page index. A page-1 reply clears the list, and each successful reply appends the
 * products parsed by Gson and pushes the list to the adapter. Pull-to-refresh resets the page to 1
 * and load more advances it, each sending the request after a one-second delay. Failures or empty
 * later pages step the page back. Rows alternate their image side by position, and tapping a row
 * opens goods details.
 */
package com.selnolin.meitong.activity.home;

import android.content.Intent;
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
import com.selnolin.meitong.activity.home.bean.HomeHotHotStyleBean;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.framework.CommonAdapterFx;
import com.selnolin.meitong.framework.ViewHolderFx;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.widget.ScrollListView;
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

public class HomeHotHotStyleActivity extends BaseActivity {

    @BindView(R.id.lv_hot_style)
    ScrollListView lvHotStyle;
    @BindView(R.id.refresh_hot_style)
    TwinklingRefreshLayout refreshHotStyle;

    /**
     * Page to request next. initInterFace reads it when it builds the request and again when the
     * reply arrives.
     */
    private int pageIndex = 1;
    /**
     * Shared by the adapter and the row click listener, so a row position indexes it directly.
     */
    private List<HomeHotHotStyleBean.HotProductBean> listStoreData = new ArrayList<>();
    private CommonAdapterFx<HomeHotHotStyleBean.HotProductBean> listAdapter = null;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.act_home_hot_style);
        setTitlePadding();
    }

    @Override
    public void initViews() {
        setTitleText("热卖爆款");
        ProgressLayout headerView = new ProgressLayout(mActivity);
        refreshHotStyle.setHeaderView(headerView);
        refreshHotStyle.setOverScrollRefreshShow(false);
        refreshHotStyle.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The delayed request then asks for page 1, and its reply clears the list.
                pageIndex = 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initInterFace();
                        // Closes the header as soon as the request is queued, before its reply
                        // arrives.
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Advanced before the request. A network failure or a no-more reply rolls it back.
                pageIndex++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initInterFace();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });

        initList();
    }

    private void initList() {
        listAdapter = new CommonAdapterFx<HomeHotHotStyleBean.HotProductBean>(this, listStoreData, R.layout.item_hot_style) {
            @Override
            public void convert(ViewHolderFx viewHolder, HomeHotHotStyleBean.HotProductBean hotData) {
                RoundedImageView item_hot_img_left = (RoundedImageView) viewHolder.getView(R.id.iv_item_home_hot_img_left);
                RoundedImageView item_hot_img_right = (RoundedImageView) viewHolder.getView(R.id.iv_item_home_hot_img_right);
                TextView tv_item_hot_style = (TextView) viewHolder.getView(R.id.tv_item_hot_style);
                TextView tv_item_hot_title = (TextView) viewHolder.getView(R.id.tv_item_hot_title);
                TextView tv_item_hot_info = (TextView) viewHolder.getView(R.id.tv_item_hot_info);
                TextView tv_item_hot_price = (TextView) viewHolder.getView(R.id.tv_item_hot_price);

                // Even positions show only the left image and odd positions only the right, which
                // makes a zigzag. Position 3 gives 3 % 2 = 1, so the right image shows. Both
                // images are set on every bind because rows are recycled.
                if (viewHolder.getPosition() % 2 == 0) {
                    item_hot_img_left.setVisibility(View.VISIBLE);
                    item_hot_img_right.setVisibility(View.GONE);
                    Glide.with(mContext).load(hotData.getPro_logo()).into(item_hot_img_left);
                } else {
                    item_hot_img_left.setVisibility(View.GONE);
                    item_hot_img_right.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(hotData.getPro_logo()).into(item_hot_img_right);
                }

                tv_item_hot_style.setText(hotData.getTitle());
                tv_item_hot_title.setText(hotData.getPro_Title());
                tv_item_hot_info.setText(hotData.getContext());
                tv_item_hot_price.setText("¥ " + hotData.getPro_newPrice());
            }
        };
        lvHotStyle.setAdapter(listAdapter);
        lvHotStyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Opens goods details with an empty type and the product id as a string.
                startActivity(new Intent(mActivity, GoodsDetailsActivty.class)
                        .putExtra("type", "")
                        .putExtra("id", listStoreData.get(position).getPro_ID() + ""));
            }
        });
    }

    @Override
    public void initData() {
        // The first load asks for page 1 because pageIndex starts there.
        initInterFace();
    }

    private void initInterFace() {
        Request<String> storeListRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        // The page index is read when the request is sent, and the reply handler reads pageIndex
        // again. A refresh or load more in between therefore changes how the reply is treated.
        storeListRequest.add("action", "hot_prodcut_list")
                .add("index", pageIndex + "")
                .add("type", "2");
        CallServer.getRequestInstance().add(mActivity, storeListRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("hot_prodcut_list返回的:" + response.responseCode() + "\n数据：：" + response.get());
                // Clears the list and pushes it to the adapter before parsing, so a page-1 reply
                // with no data or bad JSON leaves the list empty.
                if (pageIndex == 1) {
                    listStoreData.clear();
                    listAdapter.upDataList(listStoreData);
                }

                try {
                    JSONObject object_01 = new JSONObject(response.get());

                    if (object_01.getInt("msgcode") == 1) {
                        JSONObject object_02 = object_01.getJSONObject("data");
                        Gson gson = new Gson();
                        HomeHotHotStyleBean bean = gson.fromJson(String.valueOf(object_02), HomeHotHotStyleBean.class);
                        // Appends rather than replaces, so later pages pile up below the first.
                        listStoreData.addAll(bean.getHotProduct());
                        listAdapter.upDataList(listStoreData);
                    } else {
                        if (pageIndex == 1) {
                            MyUtils.showToast(mActivity, "暂无数据~");
                        } else {
                            // Steps back so the next load more asks for the same page again. For
                            // example, a load more from 2 to 3 that gets a msgcode other than 1
                            // returns pageIndex to 2.
                            pageIndex--;
                            MyUtils.showToast(mActivity, "没有更多了~");
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the adapter is not updated.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network failure shows a toast, steps back a page after load more, and leaves
                // the list as it was.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                MyUtils.showToast(mActivity, "请检查网络~");
            }
        }, true);
    }

}
