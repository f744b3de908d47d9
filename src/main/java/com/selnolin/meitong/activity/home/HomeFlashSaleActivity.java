/*
 * Shows a paged grid of flash-sale goods fetched by POST with action Api.Pro_Qiang_list and type
 * "2". Pull-down resets pageIndex to 1 and pull-up raises it, and initData loads page 1 when the
 * screen opens. The response callbacks read pageIndex when they run, not the value that was sent:
 * page 1 clears the list, and an empty or failed later page steps pageIndex back. Rows show image,
 * title and price, with the price's decimal part shrunk by changTVsize, and a tap opens goods
 * details with the item's id.
 */
package com.selnolin.meitong.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.fm.openinstall.OpenInstall;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.meitong.R;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.framework.CommonAdapterFx;
import com.selnolin.meitong.framework.ViewHolderFx;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.StringUtils;
import com.selnolin.meitong.widget.GridViewForScrollView;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFlashSaleActivity extends BaseActivity {
    @BindView(R.id.refresh_home_flash_sale)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.gv_home_flash_sale)
    GridViewForScrollView gvHomeFlashSale;

    /**
     * Backing list for the grid adapter; the click listener reads it by position, so it must match
     * the rows shown.
     */
    private List<GoodsItem> goodsList = new ArrayList<>();
    private CommonAdapterFx<GoodsItem> adapter = null;
    /**
     * One-based page to request next, changed by refresh, load-more and the response rollback.
     */
    private int pageIndex = 1;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.act_home_flash_sale);
        setTitlePadding();
    }

    @Override
    public void initViews() {

        setTitleText("限时抢购");

        // Reports the flash_sale effect point with value 1 each time initViews runs.
        OpenInstall.reportEffectPoint("flash_sale", 1L);

        initGoodsAdapter();

        ProgressLayout header = new ProgressLayout(mActivity);
        refresh.setHeaderView(header);
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Set before the delayed request so both the request and its response see page 1.
                pageIndex = 1;
                // The request is queued after 1000 ms, and finishRefreshing runs at once, not when
                // data arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        initGoodsInterFace();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Raised before sending; if that page is empty or fails, the callbacks lower it
                // again.
                pageIndex++;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        initGoodsInterFace();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });
    }

    private void initGoodsAdapter() {

        adapter = new CommonAdapterFx<GoodsItem>(this, goodsList, R.layout.item_home_flash_sale) {
            @SuppressLint("SetTextI18n")
            @Override
            public void convert(ViewHolderFx vh, GoodsItem item) {

                RoundedImageView ivSellImg = (RoundedImageView) vh.getView(R.id.iv_item_home_flash_sale_img);
                TextView tvSellTitle = (TextView) vh.getView(R.id.tv_item_home_flash_sale_title);
                TextView tvPrice = (TextView) vh.getView(R.id.tv_item_home_flash_sale_price);
                TextView tvOldPrice = (TextView) vh.getView(R.id.tv_item_home_flash_old_price);

                // The old price view is hidden on every bind, so the old price text set below is
                // not shown.
                tvOldPrice.setVisibility(View.GONE);

                Glide.with(mContext).load(item.logo).into(ivSellImg);
                tvSellTitle.setText(item.title);
                // An empty price clears the text the reused row already had.
                if (!StringUtils.isEmpty(item.price)) {
                    tvPrice.setText(changTVsize("¥ " + item.price));
                } else {
                    tvPrice.setText("");
                }
                if (!StringUtils.isEmpty(item.oldPrice)) {
                    tvOldPrice.setText(changTVsize("¥ " + item.oldPrice));
                }
                tvOldPrice.getPaint().setFlags(0x0010);
            }
        };

        gvHomeFlashSale.setAdapter(adapter);

        gvHomeFlashSale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               startActivity(new Intent(mActivity,GoodsDetailsActivty.class)
                       .putExtra("type","")
                       .putExtra("id",goodsList.get(position).id));
            }
        });

    }

    /**
     * Shrinks everything from the first dot to the end to 87% size; for "¥ 12.50" the dot is at
     * index 4, so ".50" is smaller than "¥ 12".
     */
    public static SpannableString changTVsize(String string) {
        SpannableString ss = new SpannableString(string);
        // Text with no dot, e.g. "¥ 12", comes back with no span.
        if (string.contains(".")) {
            ss.setSpan(new RelativeSizeSpan(0.87f), string.indexOf("."), string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    @Override
    public void initData() {
        initGoodsInterFace();
    }

    private void initGoodsInterFace() {
        Request<String> mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        mRequest.add("action", Api.Pro_Qiang_list);
        mRequest.add("index", pageIndex + "");
        mRequest.add("type","2");
        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("返回的:" + response.responseCode() + "\n数据：：" + response.get());

                // pageIndex is read when the response arrives, so a refresh made while the request
                // was in flight decides whether this clears the list.
                if (pageIndex == 1) {
                    goodsList.clear();
                }

                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // Only msgcode 1 carries goods; ParseProtocol turns the data array into
                    // GoodsItem objects that are appended to the current page.
                    if (jsonObject.getInt("msgcode") == 1) {
                        goodsList.addAll(ParseProtocol.parsePanicGoods(jsonObject.getJSONArray("data")));
                        adapter.upDataList(goodsList);

                    } else {
                        if (pageIndex == 1) {
                            // Refreshing the adapter with the list just cleared removes the
                            // previous rows before the toast.
                            adapter.upDataList(goodsList);
                            MyUtils.showToast(mActivity, "无商品~");
                        } else {
                            // E.g. load-more to page 3 returns nothing, so pageIndex goes back to
                            // 2 and the next pull asks for 3 again.
                            pageIndex--;
                            MyUtils.showToast(mActivity, "没有更多了~");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Only later pages roll back, so pageIndex never drops below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                MyUtils.showToast(mActivity, "请检查网络~");
            }
        }, true);
    }

}
