/*
 * Shows a grid of goods loaded page by page from a POST endpoint, with three sort buttons, a
 * filter dialog, pull-to-refresh and load-more. initViews copies the caller's filter fields into
 * the request state, and initData starts the lookup requests (type, material, and either brand or
 * series) and then the first goods page. All filter, sort and page state sits in fields that
 * getGoodsList reads when it builds each request, so every trigger sets or bumps pageIndex before
 * calling it. The lookup lists fill asynchronously, and the same list objects are handed to the
 * filter dialog when it is first built.
 */
package com.selnolin.meitong.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.selnolin.meitong.R;
import com.selnolin.meitong.adapter.listview.GoodsListAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.dialog.GoodsFilterDialog;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.domain.Simple;
import com.selnolin.meitong.framework.BaseFragment;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.tools.MultiValueMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NormalGoodsFragment extends BaseFragment implements View.OnClickListener {

    private TwinklingRefreshLayout refresh;
    private TextView tv_over_sort;
    private TextView tv_sale_sort;
    private TextView tv_price_text;
    private ImageView iv_filter_img;
    private GoodsFilterDialog filterDialog;
    private GridView lv_goods_list;

    private GoodsListAdapter adapter;

    /**
     * Callers set these before initViews runs: cate_id, brand_id, texture and circum are copied
     * there, while keyword, coupons_id and goods_id are read directly by every goods request.
     */
    public String keyword = "";
    public String brand_id = "";
    public String cate_id = "";
    public String coupons_id = "";
    public String goods_id = "";
    public String texture = "";
    public String circum = "";

    /**
     * This is the 1-based page the next goods request asks for. Refresh and filter or sort changes
     * set it to 1, and load-more raises it. A failed or empty later page steps it back.
     */
    public int pageIndex = 1;
    /**
     * Goods sort code sent as "sort": 1 comes from tv_over_sort, 2 from tv_sale_sort, and 3 and 4
     * alternate on the price button.
     */
    private int sort = 1;
    /**
     * initViews overwrites Brand and TypeTime with brand_id and cate_id, so the "0" defaults are
     * replaced before any goods request is sent.
     */
    private String Brand = "0";
    private String TypeTime = "0";
    private String lowest = "";
    private String highest = "";
    private String dialog_type = "";
    private String three_caizhi = "";

    public String ShopID = "";//商家ID
    /**
     * Stays "0" unless the filter dialog picks a series, which only happens while ShopID is
     * non-empty.
     */
    private String Series = "0";//系列ID

    /**
     * These lookup lists are filled by the requests started in initData and passed to the filter
     * dialog. markDatas holds either brands or series, depending on ShopID.
     */
    private List<Simple> timeDatas = new ArrayList<>();
    private List<Simple> markDatas = new ArrayList<>();
    private List<Simple> threeDatas = new ArrayList<>();
    /**
     * The adapter is given this same list, so it is cleared and appended in place rather than
     * replaced.
     */
    private List<GoodsItem> goodsList = new ArrayList<>();
    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent view.
        return View.inflate(context, R.layout.fragment_normal_goods, null);
    }

    @Override
    public void initViews(View view) {

        // Copies the caller's filter values into the fields getGoodsList sends, so those public
        // fields must be set before this runs.
        TypeTime=cate_id;
        Brand=brand_id;
        three_caizhi=texture;
        dialog_type=circum;
        view.findViewById(R.id.ll_filter).setOnClickListener(this);
        view.findViewById(R.id.ll_price_sort).setOnClickListener(this);
        lv_goods_list = (GridView) view.findViewById(R.id.lv_goods_list);
        refresh = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
        ProgressLayout headerView = new ProgressLayout(context);
        refresh.setHeaderView(headerView);
        refresh.setEnableLoadmore(true);
        refresh.setOverScrollRefreshShow(false);
        // Both callbacks wait one second and then request a page. The spinner is finished straight
        // after the request is queued, not when the response arrives.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                pageIndex = 1;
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
                // Raised before the request so getGoodsList captures the new page; its callbacks
                // undo this if that page is empty or fails.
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

        iv_filter_img = (ImageView) view.findViewById(R.id.iv_filter_img);
        tv_over_sort = (TextView) view.findViewById(R.id.tv_over_sort);
        tv_sale_sort = (TextView) view.findViewById(R.id.tv_sale_sort);
        tv_price_text = (TextView) view.findViewById(R.id.tv_price_text);
        tv_over_sort.setOnClickListener(this);
        tv_sale_sort.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getDateTypeList();
        getMaterialList();
        // Brand and series lists both fill markDatas, so only one of the two is requested.
        if (TextUtils.isEmpty(ShopID)) {
            getBrandList();
        } else {
            getXiList();
        }
        getGoodsList();
    }
    /**
     * Loads a shop's series into markDatas, clearing it first so a repeat call replaces the list.
     * A msgcode other than 1, bad JSON or a failed request leaves the list as it was.
     */
    private void getXiList() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.ProSeries);
        request.add("ShopId", ShopID);
        CallServer.getRequestInstance().add(context, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log(Api.ProBrand + "返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject obj = new JSONObject(response.get());
                    if (obj.getInt("msgcode") == 1) {
                        markDatas.clear();
                        JSONArray array = obj.getJSONArray("data");
                        for (int n = 0; n < array.length(); n++) {
                            Simple item = new Simple();
                            JSONObject message = array.getJSONObject(n);
                            item.Id = message.getString("Id");
                            item.name = message.getString("name");
                            markDatas.add(item);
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
     * Appends types to timeDatas without clearing it, so a second call would add every entry
     * twice. Responses with a msgcode other than 1 add nothing.
     */
    private void getDateTypeList() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.ProType);
        CallServer.getRequestInstance().add(context, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log(Api.ProType + "返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject obj = new JSONObject(response.get());
                    if (obj.getInt("msgcode") == 1) {
                        JSONArray array = obj.getJSONArray("data");
                        for (int n = 0; n < array.length(); n++) {
                            Simple item = new Simple();
                            JSONObject message = array.getJSONObject(n);
                            item.Id = message.getString("Id");
                            item.name = message.getString("name");
                            timeDatas.add(item);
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
     * Appends brands to markDatas without clearing it; the outcome rules are the same as for the
     * series request.
     */
    private void getBrandList() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.ProBrand);
        CallServer.getRequestInstance().add(context, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log(Api.ProBrand + "返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject obj = new JSONObject(response.get());
                    if (obj.getInt("msgcode") == 1) {
                        JSONArray array = obj.getJSONArray("data");
                        for (int n = 0; n < array.length(); n++) {
                            Simple item = new Simple();
                            JSONObject message = array.getJSONObject(n);
                            item.Id = message.getString("Id");
                            item.name = message.getString("name");
                            markDatas.add(item);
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
     * The material list answers with lowercase "id" and "value" keys, unlike the other lookups,
     * which use "Id" and "name".
     */
    private void getMaterialList() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", "material");
        CallServer.getRequestInstance().add(context, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log(Api.ProBrand + "返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject obj = new JSONObject(response.get());
                    if (obj.getInt("msgcode") == 1) {
                        JSONArray array = obj.getJSONArray("data");
                        for (int n = 0; n < array.length(); n++) {
                            Simple item = new Simple();
                            JSONObject message = array.getJSONObject(n);
                            item.Id = message.getString("id");
                            item.name = message.getString("value");
                            threeDatas.add(item);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog is built once, on the first tap. Its title and lookup lists are fixed
            // then, and later taps only show it again.
            case R.id.ll_filter://弹出筛选
                if (filterDialog == null) {
                    // The result array holds, in order: the brand or series, the type, the lowest
                    // price, the highest price, the type filter and the material. Each result
                    // resets to page 1 and reloads.
                    filterDialog = new GoodsFilterDialog(context, TextUtils.isEmpty(ShopID) ? "选择品牌" : "选择系列", (pos, objects) -> {
                        if (TextUtils.isEmpty(ShopID)) {
                            Brand = (String) objects[0];
                        } else {
                            Series = (String) objects[0];
                        }
                        TypeTime = (String) objects[1];
                        lowest = (String) objects[2];
                        highest = (String) objects[3];
                        dialog_type = (String) objects[4];
                        three_caizhi = (String) objects[5];
                        MyUtils.log("dialog_type11111111111" + dialog_type);
                        pageIndex = 1;
                        getGoodsList();
                    }, timeDatas, markDatas,threeDatas);
                }
                filterDialog.showDialog();
                break;
            case R.id.ll_price_sort:
                // Price sort toggles between 3 (up arrow) and 4 (down arrow). From overall or
                // sales (1 or 2), the first tap gives 3, the next gives 4, then 3 again.
                if (sort != 3) {
                    sort = 3;
                    iv_filter_img.setImageResource(R.mipmap.sort_up);
                } else {
                    sort = 4;
                    iv_filter_img.setImageResource(R.mipmap.sort_down);
                }

                // Only the active sort label is coloured with the theme colour; the others are
                // reset to dark grey.
                tv_sale_sort.setTextColor(Color.parseColor("#222222"));
                tv_over_sort.setTextColor(Color.parseColor("#222222"));
                tv_price_text.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
                pageIndex = 1;
                getGoodsList();
                break;
            case R.id.tv_over_sort:
                // Overall and sales sort also reset the price arrow to its neutral image.
                sort = 1;
                tv_over_sort.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
                iv_filter_img.setImageResource(R.mipmap.sort_0);
                tv_sale_sort.setTextColor(Color.parseColor("#222222"));
                tv_price_text.setTextColor(Color.parseColor("#222222"));
                pageIndex = 1;
                getGoodsList();
                break;
            case R.id.tv_sale_sort:
                sort = 2;
                iv_filter_img.setImageResource(R.mipmap.sort_0);
                tv_over_sort.setTextColor(Color.parseColor("#222222"));
                tv_price_text.setTextColor(Color.parseColor("#222222"));
                tv_sale_sort.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
                pageIndex = 1;
                getGoodsList();
                break;
        }
    }

    /**
     * A new keyword starts again from page 1, keeping every other filter and the current sort.
     */
    public void searchData(String keyword) {
        this.keyword = keyword;
        pageIndex = 1;
        getGoodsList();
    }

    /**
     * Sends every current filter with the page number. The response either replaces the list (page
     * 1) or appends to it, and then refreshes the grid.
     */
    public void getGoodsList() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.W_ShopCenter);
        // pageIndex can change before the response arrives, for example when the user scrolls
        // again, so the page sent is kept for the callbacks to compare against.
        final int page = pageIndex;
        request.add("index", "" + page);
        request.add("sort", "" + sort);
        request.add("keyword", keyword);
        request.add("Brand", Brand);
        request.add("TypeTime", TypeTime);
        request.add("lowest", lowest);
        request.add("highest", highest);
        // An empty ShopID is sent as "0", meaning the request is not limited to one shop.
        request.add("ShopID", TextUtils.isEmpty(ShopID) ? "0" : ShopID);
        request.add("half", "0");
        request.add("Series", Series);
        request.add("coupons_id", coupons_id);
        request.add("pro_id", goods_id);
        request.add("type", dialog_type);
        request.add("material_id", three_caizhi);


        // Logs only the first value of each parameter key.
        MultiValueMap<String, Object> paramKeyValues = request.getParamKeyValues();
        Set<String> keys = paramKeyValues.keySet();
        MyUtils.log("商品列表参数：");
        for (String key : keys) {
            MyUtils.log(key + "=" + paramKeyValues.getValue(key, 0));
        }

        CallServer.getRequestInstance().add(context, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("返回的:" + response.responseCode() + "\n数据：：" + response.get());
                // The page is the one sent with the request, read when it was sent. Page 1 always
                // replaces the list and later pages append.
                if (page == 1) {
                    goodsList.clear();
                }
                try {
                    JSONObject obj = new JSONObject(response.get());
                    if (obj.getInt("msgcode") == 1) {
                        goodsList.addAll(ParseProtocol.parseGoods(obj.getJSONArray("data")));
                    } else {
                        // On page 1 the list was already cleared, so the grid shows empty. On a
                        // later page the step back only happens if no newer request has moved
                        // pageIndex. For example, page 3 comes back empty with pageIndex still 3,
                        // so pageIndex goes back to 2 and the next load-more asks for page 3
                        // again.
                        if (page == 1) {
                            MyUtils.showToast(context, "无商品~");
                        } else {
                            if (pageIndex == page) {
                                pageIndex--;
                            }
                            MyUtils.showToast(context, "没有更多了~");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is created on the first response and reused after that. setData is
                // given the same list instance each time.
                if (adapter == null) {
                    lv_goods_list.setAdapter(adapter = new GoodsListAdapter(context, goodsList));
                } else {
                    adapter.setData(goodsList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Page 1 is never stepped back below 1. Unlike a successful page-1 response, a
                // failed one does not clear the current goods, so the previous results stay
                // visible.
                if (page > 1 && pageIndex == page) {
                    pageIndex--;
                }
                MyUtils.showToast(context, "请检查网络~");
            }
        }, true);
    }
}
