/*
 * Shows a paged list of brand entries under a banner image, loaded by POST requests with action
 * "coser" and type "2". Pull-down resets to page 1 and pull-up asks for the next page, and
 * initData loads page 1 when the screen opens. Each request keeps the page number it sent, and its
 * response uses that number to decide whether to clear the list, load the banner or step pageIndex
 * back. Rows put the logo on alternating sides, and a tap opens the goods detail screen with that
 * row's product id.
 */
package com.selnolin.meitong.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.bean.HomeCoserExclusiveBean;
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

public class HomeCoserExclusiveActivity extends BaseActivity {
    @BindView(R.id.tf_home_coser_exclusive)
    TwinklingRefreshLayout tfHomeCoserExclusive;
    @BindView(R.id.iv_big_home_coser_exclusive)
    ImageView ivBigHomeCoserExclusive;
    @BindView(R.id.sl_home_coser_exclusive)
    ScrollListView slHomeCoserExclusive;

    /**
     * Backing list shared by the adapter and the click listener, which indexes it by row position,
     * so it must hold exactly the rows the adapter shows.
     */
    private List<HomeCoserExclusiveBean.BrandListBean> listData = new ArrayList<>();
    private CommonAdapterFx<HomeCoserExclusiveBean.BrandListBean> adapter = null;
    /**
     * One-based page to request next: refresh sets it to 1, load-more raises it before sending,
     * and an empty or failed later page steps it back.
     */
    private int pageIndex = 1;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.act_home_coser_exclusive);
        setTitlePadding();
    }

    @Override
    public void initViews() {
        setTitleText("专属专区");
        initAdapter();

        ProgressLayout header = new ProgressLayout(mActivity);
        tfHomeCoserExclusive.setHeaderView(header);
        tfHomeCoserExclusive.setOverScrollRefreshShow(false);
        tfHomeCoserExclusive.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Reset before the delayed call so initInterFace sends index 1 and the response
                // clears the old rows.
                pageIndex = 1;
                // The request is queued after 1000 ms on this thread's looper, and
                // finishRefreshing runs right after queueing, not when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        initInterFace();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Raised before the request, e.g. from 2 to 3; if page 3 comes back empty or
                // fails, the response handler returns it to 2.
                pageIndex++;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        initInterFace();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });

    }

    private void initAdapter() {

        adapter = new CommonAdapterFx<HomeCoserExclusiveBean.BrandListBean>(this, listData,
                R.layout.item_home_coser_exclusive) {
            @SuppressLint("SetTextI18n")
            @Override
            public void convert(ViewHolderFx vh, HomeCoserExclusiveBean.BrandListBean item) {

                RoundedImageView ivImgLeft = (RoundedImageView) vh.getView(R.id.iv_item_home_coser_img_left);
                RoundedImageView ivImgRight = (RoundedImageView) vh.getView(R.id.iv_item_home_coser_img_right);
                TextView ivTitle = (TextView) vh.getView(R.id.iv_item_home_coser_title);
                TextView ivStatus = (TextView) vh.getView(R.id.iv_item_home_coser_status);
                // Odd positions (1, 3, ...) show the logo on the left and even ones, including 0,
                // on the right; both branches set both visibilities so a row never shows two
                // images.
                if (vh.getPosition() % 2 != 0) {
                    ivImgLeft.setVisibility(View.VISIBLE);
                    ivImgRight.setVisibility(View.GONE);
                    Glide.with(mContext).load(item.getPro_logo()).into(ivImgLeft);
                } else {
                    ivImgLeft.setVisibility(View.GONE);
                    ivImgRight.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(item.getPro_logo()).into(ivImgRight);
                }
                ivTitle.setText(item.getContext());
                ivStatus.setText(item.getLable());


            }
        };
        slHomeCoserExclusive.setAdapter(adapter);

        slHomeCoserExclusive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as the index into listData, and the product
                // id is sent as a string.
                startActivity(new Intent(mActivity,GoodsDetailsActivty.class)
                .putExtra("type","")
                        .putExtra("id",listData.get(position).getPro_id() + ""));
            }
        });
    }

    @Override
    public void initData() {
        initInterFace();
    }

    private void initInterFace() {
        // Snapshot of the page this request asks for; the callbacks compare it with pageIndex so a
        // stale response does not undo a newer refresh or load-more.
        final int page = pageIndex;
        Request<String> mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        mRequest.add("action", "coser");
        mRequest.add("index", page + "");
        mRequest.add("type","2");
        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("返回的:" + response.responseCode() +"\n数据：：" + response.get());
                // A page-1 response empties the list and adapter before parsing, so a bad or empty
                // body on page 1 leaves the list empty.
                if (page == 1){
                    listData.clear();
                    adapter.upDataList(listData);
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // Only msgcode 1 is treated as data; any other value means there is no page to
                    // show.
                    if (jsonObject.getInt("msgcode") == 1) {
                        JSONObject mJson = jsonObject.getJSONObject("data");
                        HomeCoserExclusiveBean temp = new Gson().fromJson(String.valueOf(mJson), HomeCoserExclusiveBean.class);
                        // The banner is loaded only with page 1 and skipped once the activity is
                        // finishing.
                        if (page == 1 && !isFinishing()) {
                            Glide.with((Activity) mActivity).load(temp.getBanner_logo()).into(ivBigHomeCoserExclusive);
                        }
                        listData.addAll(temp.getBrand_list());
                        adapter.upDataList(listData);

                    } else {
                        if (page == 1) {
                            MyUtils.showToast(mActivity, "暂无数据~");
                        } else {
                            // Roll back only if no later request has moved pageIndex; e.g. page 3
                            // empty while pageIndex is still 3 gives 2.
                            if (pageIndex == page) {
                                pageIndex--;
                            }
                            MyUtils.showToast(mActivity, "没有更多了~");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failed page 1 keeps pageIndex at 1; later pages roll back under the same
                // staleness check.
                if (page > 1 && pageIndex == page) {
                    pageIndex--;
                }
                MyUtils.showToast(mActivity, "请检查网络~");
            }
        }, true);

    }
}
