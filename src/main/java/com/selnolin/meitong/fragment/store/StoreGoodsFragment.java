/*
 * A store page list whose behaviour depends on the inherited tab `index`. Tab 0 shows an advert
 * header filled from storeData. Tab 1 shows sort and filter controls and loads the three filter
 * option lists. Tab 2 lists goods, optionally preset to a category. Every goods fetch goes through
 * getGoodsList, which posts the shared pageIndex, sort and filter fields; page 1 replaces the list
 * and later pages append to it. Pull-to-refresh, load-more, sort clicks and filter confirmations
 * only change those fields and call getGoodsList again.
 */
package com.selnolin.meitong.fragment.store;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.goods.StoreDetailActivity;
import com.selnolin.meitong.activity.home.GoodsDetailsActivty;
import com.selnolin.meitong.adapter.StoreGoodsAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.dialog.GoodsFilterDialog;
import com.selnolin.meitong.domain.AdBean;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.domain.Simple;
import com.selnolin.meitong.domain.Store;
import com.selnolin.meitong.framework.BaseStoreFragment;
import com.selnolin.meitong.utils.AtyUtils;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.StringUtils;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the sort and filter controls, which are wired up only on tab 1.
 */
public class StoreGoodsFragment extends BaseStoreFragment implements View.OnClickListener {

    @BindView(R.id.refresh_store_details_fragment)
    TwinklingRefreshLayout refresh;

    private StoreGoodsAdapter storeGoodsAdapter;

    /**
     * Not assigned in this class; showAd returns early while it is null, so it must be set before
     * initViews runs for the adverts to appear.
     */
    public Store storeData;
    private StoreDetailActivity storeDetailActivity;
    private View topView;
    private TextView tv_over_sort, tv_sale_sort, tv_price_text;
    private ImageView iv_filter_img;
    private GoodsFilterDialog filterDialog; // 过滤数据的Dialog

    /**
     * Lets tab 2 copy Cate_id into TypeTime only on the first initViews; later view recreations
     * keep the current TypeTime.
     */
    private int isFirst = 1; // 1第一次 2不是第一次
    /**
     * The three option lists are handed to the filter dialog and filled asynchronously; initViews
     * requests a list again only while it is still empty.
     */
    private List<Simple> timeDatas = new ArrayList<>();
    private List<Simple> markDatas = new ArrayList<>();
    private List<Simple> threeDatas = new ArrayList<>();

    /**
     * One-based page number sent as "index"; it is stepped back after a failed or empty load-more
     * so the same page is asked for next time.
     */
    private int pageIndex = 1;
    /**
     * Tab 1's price control alternates this between 3 and 4; the overall and sales labels set it
     * to 1 and 2.
     */
    private int sort = 1;
    /**
     * Sent verbatim with every goods request; these are the values used until the filter dialog
     * replaces them.
     */
    private String
            Brand = "0",
            TypeTime = "0",
            lowest = "",
            highest = "";
    /**
     * Public so the owner can set them. ShopID is also sent to the brand list request, and Cate_id
     * only feeds TypeTime on tab 2.
     */
    public String ShopID = "", keyword, Cate_id = "";
    private String
            Series = "0",
            dialog_type = "",       // 属性筛选
            three_caizhi = "";        // 材质

    private List<GoodsItem> goodsList = new ArrayList<>();

    @Override
    protected int getViewResId() {
        return R.layout.fragment_recyler;
    }

    @Override
    public void initViews(final View parent) {
        // The host must be a StoreDetailActivity, because the request callbacks read its
        // vp_content to decide whether this tab is on screen.
        storeDetailActivity = (StoreDetailActivity) getActivity();
        RecyclerView recyclerList = parent.findViewById(R.id.rv_list);
        RecyclerView.LayoutManager layoutManager0 = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager0).setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView.LayoutManager layoutManager1 = new GridLayoutManager(getActivity(), 2);
        ((GridLayoutManager) layoutManager1).setOrientation(GridLayoutManager.VERTICAL);
        recyclerList.setPadding(0, 0, MyUtils.dip2px(getActivity(), 10.0F), 0);

        // Goods are laid out in a two-column vertical grid.
        recyclerList.setLayoutManager(layoutManager1);
        storeGoodsAdapter = new StoreGoodsAdapter(R.layout.listitem_normal_goods, goodsList, index);

        // topView exists only on tab 0, and setImage looks up the advert views inside it, so
        // showAd works only on this tab.
        if (index == 0) {
            // 在topView里对广告图片进行处理 包括设置图片 以及 点击事件
            topView = View.inflate(getActivity(), R.layout.fragment_store_1_top, null);
            storeGoodsAdapter.addHeaderView(topView);
        } else {
            // Tab 1 reveals the sort bar, keeps references to its labels and arrow for
            // highlighting, and adds a white spacer header.
            if (index == 1) {
                parent.findViewById(R.id.ll_sort_layout).setVisibility(View.VISIBLE);
                parent.findViewById(R.id.ll_filter).setOnClickListener(this);
                parent.findViewById(R.id.ll_price_sort).setOnClickListener(this);
                iv_filter_img = parent.findViewById(R.id.iv_filter_img);
                parent.findViewById(R.id.ll_filter).setOnClickListener(this);
                parent.findViewById(R.id.ll_price_sort).setOnClickListener(this);
                tv_over_sort = parent.findViewById(R.id.tv_over_sort);
                tv_sale_sort = parent.findViewById(R.id.tv_sale_sort);
                tv_price_text = parent.findViewById(R.id.tv_price_text);
                tv_over_sort.setOnClickListener(this);
                tv_sale_sort.setOnClickListener(this);
                storeGoodsAdapter.addHeaderView(View.inflate(getActivity(), R.layout.layout_12dp_white, null));
            } else if (index == 2) {
                storeGoodsAdapter.addHeaderView(View.inflate(getActivity(), R.layout.layout_12dp_white, null));
            }
        }

        View footView = View.inflate(getActivity(), R.layout.footer_loadmore, null);
        recyclerList.setAdapter(storeGoodsAdapter);
        final ProgressLayout headerView = new ProgressLayout(getActivity());
        refresh.setHeaderView(headerView);
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Going back to page 1 makes onSucceed clear the list before adding the new
                // results.
                pageIndex = 1;

                // The fetch starts after one second, and finishRefreshing is called as soon as the
                // request is queued rather than when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getGoodsList();
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);

            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Incremented before the request. For example, if page 3 fails or comes back
                // empty, pageIndex returns to 2, so the next pull asks for page 3 again.
                pageIndex++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getGoodsList();
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);

            }
        });

        // Adverts are drawn once, here, and only if storeData is already present.
        if (index == 0) showAd();

        // Only tab 1 has the filter dialog that needs these options, and lists already filled by
        // an earlier creation are not fetched again.
        if (index == 1) {
            if (timeDatas.size() == 0) getDateTypeList();
            if (markDatas.size() == 0) getBrandList();
            if (threeDatas.size() == 0) getMaterialList();
        }


        if (index == 1 || index == 2) {
            if (index == 2 && isFirst == 1) {
                if (!StringUtils.isEmpty(Cate_id)) {
                    TypeTime = Cate_id;
                }
            }
            // Tab 0 does not fetch goods on creation; its list is filled only by refresh or
            // load-more.
            getGoodsList();
        }
        isFirst = 2;
    }

    @Override
    public void onClick(View v) {
        // Each sort choice highlights its own label, turns the others back to dark grey and
        // restarts from page 1.
        switch (v.getId()) {
            case R.id.tv_over_sort:
                sort = 1;
                tv_over_sort.setTextColor(ContextCompat.getColor(getActivity(), R.color.themeColor));
                // Overall and sales sorting reset the price arrow to the neutral icon.
                iv_filter_img.setImageResource(R.drawable.sort_0);
                tv_sale_sort.setTextColor(Color.parseColor("#222222"));
                tv_price_text.setTextColor(Color.parseColor("#222222"));
                pageIndex = 1;
                getGoodsList();
                break;
            case R.id.tv_sale_sort:
                sort = 2;
                iv_filter_img.setImageResource(R.drawable.sort_0);
                tv_over_sort.setTextColor(Color.parseColor("#222222"));
                tv_price_text.setTextColor(Color.parseColor("#222222"));
                tv_sale_sort.setTextColor(ContextCompat.getColor(getActivity(), R.color.themeColor));
                pageIndex = 1;
                getGoodsList();
                break;
            case R.id.ll_filter:
                // The dialog is built once and keeps references to the three option lists, so
                // entries that arrive later are the same list objects it was given.
                if (filterDialog == null) {
                    // The callback array is read by position: 0 series, 1 TypeTime, 2 lowest
                    // price, 3 highest price, 4 attribute type, 5 material.
                    filterDialog = new GoodsFilterDialog(getActivity(), "选择系列", (i, obj) -> {
                        Series = (String) obj[0];
                        TypeTime = (String) obj[1];
                        lowest = (String) obj[2];
                        highest = (String) obj[3];
                        dialog_type = (String) obj[4];  // 属性类型
                        three_caizhi = (String) obj[5]; // 材质
                        pageIndex = 1;
                        getGoodsList();
                    }, timeDatas, markDatas, threeDatas);
                }
                filterDialog.showDialog();
                break;
            case R.id.ll_price_sort:
                // The first tap, or any tap while another sort is active, gives 3 with the up
                // arrow; tapping again gives 4 with the down arrow, then 3 again.
                if (sort != 3) {
                    sort = 3;
                    iv_filter_img.setImageResource(R.drawable.sort_up);
                } else {
                    sort = 4;
                    iv_filter_img.setImageResource(R.drawable.sort_down);
                }
                tv_sale_sort.setTextColor(Color.parseColor("#222222"));
                tv_over_sort.setTextColor(Color.parseColor("#222222"));
                tv_price_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.themeColor));
                pageIndex = 1;
                getGoodsList();
                break;
        }
    }

    /**
     * Replaces the list reference itself, so later load-more pages are appended to this new list.
     */
    public void notifyGoods(List<GoodsItem> goodsList) {
        this.goodsList = goodsList;
        storeGoodsAdapter.setData(this.goodsList);
    }

    private void getGoodsList() { // 获取商品列表
        // Every filter field is posted as a form field; "half" is "0" on tab 1 and "1" on the
        // other tabs.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.W_ShopCenter)
                .add("index", pageIndex + "")
                .add("sort", sort + "") // 1综合，2销量，3、4价格
                .add("keyword", keyword)
                .add("Brand", Brand)
                .add("TypeTime", TypeTime)
                .add("lowest", lowest)
                .add("highest", highest)
                .add("ShopID", ShopID)
                .add("half", index == 1 ? "0" : "1")
                .add("Series", Series)
                .add("coupons_id", "")
                .add("type", dialog_type + "")
                .add("material_id", three_caizhi + "")
        ;


        // The trailing flag is true only when this fragment's tab is the page the activity's pager
        // is showing.
        CallServer.getRequestInstance().add(getActivity(), request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("返回的:" + response.responseCode() + "\n数据：：" + response.get());

                // The list is cleared before parsing, so on page 1 a failed parse or a non-success
                // code still leaves the grid empty after the refresh below.
                if (pageIndex == 1) {
                    goodsList.clear();
                }


                try {
                    JSONObject object = null;
                    object = new JSONObject(response.get());
                    // Any msgcode other than 1 counts as no data: on page 1 there are no goods,
                    // and on a later page the end has been reached.
                    if (object.getInt("msgcode") == 1) {
                        List<GoodsItem> list = ParseProtocol.parseGoods(object.getJSONArray("data"));
                        int lastNum = list.size();

                        goodsList.addAll(list);
                    } else {

                        if (pageIndex == 1) {
                            // Toasts appear only for the visible tab, because every tab of the
                            // pager may be loading at the same time.
                            if (storeDetailActivity.vp_content.getCurrentItem() == index) {
                                MyUtils.showToast(getActivity(), "无商品~");
                            }
                        } else {
                            // Undoes the increment from onLoadMore so the page that came back
                            // empty is asked for again next time.
                            pageIndex--;
                            if (storeDetailActivity.vp_content.getCurrentItem() == index) {
                                MyUtils.showToast(getActivity(), "没有更多了~");
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, so the adapter always shows whatever goodsList
                // now holds.
                storeGoodsAdapter.setData(goodsList);
                storeGoodsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Page 1 has nothing to undo. The list is left untouched, so a failed refresh
                // keeps the old items, and this toast is shown whichever tab is visible.
                if (pageIndex > 1) pageIndex--;
                MyUtils.showToast(getActivity(), "请检查网络~");
            }
        }, storeDetailActivity.vp_content.getCurrentItem() == index);
    }

    /**
     * Loads the ProType options into timeDatas, replacing them only when msgcode is 1. A failure
     * is ignored, so the list stays empty and the next initViews tries again.
     */
    private void getDateTypeList() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.ProType);

        CallServer.getRequestInstance().add(getActivity(), request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log(Api.ProType + "返回的:" + response.responseCode() + "\n数据：：" + response.get());

                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object.getInt("msgcode") == 1) {
                        timeDatas.clear();
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            Simple simple = new Simple();
                            JSONObject jsonObject = array.getJSONObject(i);
                            simple.Id = jsonObject.getString("Id");
                            simple.name = jsonObject.getString("name");
                            timeDatas.add(simple);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false);

    }

    /**
     * Loads this shop's series options into markDatas, replacing the list only when msgcode is 1.
     */
    private void getBrandList() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.ProSeries).add("ShopId", ShopID);

        CallServer.getRequestInstance().add(getActivity(), request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log(Api.ProBrand + "返回的:" + response.responseCode() + "\n数据：：" + response.get());

                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object.getInt("msgcode") == 1) {
                        markDatas.clear();
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            Simple simple = new Simple();
                            JSONObject jsonObject = array.getJSONObject(i);
                            simple.Id = jsonObject.getString("Id");
                            simple.name = jsonObject.getString("name");
                            markDatas.add(simple);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, false);

    }

    /**
     * Loads material options, which use lowercase "id" and "value" keys, and appends each entry to
     * threeDatas.
     */
    private void getMaterialList() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", "material");

        CallServer.getRequestInstance().add(getActivity(), request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log(Api.ProBrand + "返回的:" + response.responseCode() + "\n数据：：" + response.get());

                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object.getInt("msgcode") == 1) {
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            Simple simple = new Simple();
                            JSONObject jsonObject = array.getJSONObject(i);
                            simple.Id = jsonObject.getString("id");
                            simple.name = jsonObject.getString("value");
                            threeDatas.add(simple);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, false);
    }

    /**
     * The first advert group fills up to four image views and the second up to three; views whose
     * position has no entry are left unchanged.
     */
    public void showAd() { // 显示广告图片的方法
        if (storeData == null) {
            return;
        }
        // 第一组4张
        setImage(storeData.ad1, 0, R.id.iv_ad_1);
        setImage(storeData.ad1, 1, R.id.iv_ad_2);
        setImage(storeData.ad1, 2, R.id.iv_ad_3);
        setImage(storeData.ad1, 3, R.id.iv_ad_4);

        // 第二组3张
        setImage(storeData.ad2, 0, R.id.iv_ad_5);
        setImage(storeData.ad2, 1, R.id.iv_ad_6);
        setImage(storeData.ad2, 2, R.id.iv_ad_7);
    }

    /**
     * Here index is the position within adBeanList, not the fragment's tab. When the list is
     * shorter than that position, the view gets neither an image nor a click listener.
     */
    private void setImage(final List<AdBean> adBeanList, final int index, final int viewId) { // 设置图片的方法
        ImageView adImg = topView.findViewById(viewId);
        if (adBeanList.size() > index) {
            Glide.with(getActivity()).load(adBeanList.get(index).ad_logo).into(adImg);
            adImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1网页 2商品 3店铺
                    if (adBeanList.get(index).ad_link_type.equals("1")) { // 1网页
                        AtyUtils.openBrowser(getActivity(), adBeanList.get(index).ad_link_id);
                    } else if (adBeanList.get(index).ad_link_type.equals("2")) { // 2商品
                        startActivity(new Intent(getActivity(), GoodsDetailsActivty.class).putExtra("type", adBeanList.get(index).is_qing).putExtra("id", adBeanList.get(index).ad_link_id));
                    } else if (adBeanList.get(index).ad_link_type.equals("3")) { // 3店铺
                        startActivity(new Intent(getActivity(), StoreDetailActivity.class).putExtra("id", adBeanList.get(index).ad_link_id));
                    }
                }
            });
        }
    }
}
