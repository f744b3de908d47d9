/*
 * Lists shops near the device's last known position. initViews wires the distance spinner, the
 * name search box, pull-to-refresh and load-more; each of them resets or advances pageIndex and
 * calls getNearShop, and initData makes the first call. getNearShop reads the location and posts a
 * W_NearShop request with the picked distance, the trimmed keyword and the page. On success it
 * replaces listData for page 1 or extends it for later pages, and the adapter shows the result.
 * The position it read is also handed to the shop location screen when a row is tapped.
 */
package com.selnolin.meitong.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.mine.bean.MineNearShopBean;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.framework.CommonAdapterFx;
import com.selnolin.meitong.framework.ViewHolderFx;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.EditTextLinearLayout;
import com.selnolin.meitong.widget.ScrollListView;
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

/**
 * 附近门店: the shops around the user's last known position, within the distance picked in the
 * spinner and matching the typed name. A row opens the shop's location.
 */
public class MineNearShopActivity extends BaseActivity {
    @BindView(R.id.tv_mine_near_shop_distance)
    TextView tvMineNearShopDistance;
    @BindView(R.id.ll_edittext)
    EditTextLinearLayout llEdittext;
    @BindView(R.id.fresh_mine_near_shop)
    TwinklingRefreshLayout freshMineNearShop;
    @BindView(R.id.slv_mine_near_shop_list)
    ScrollListView slvMineNearShopList;
    @BindView(R.id.tv_spinner_bottom_linear)
    TextView tvSpinnerBottomLinear;

    private List<MineNearShopBean> listData = new ArrayList<>();
    private CommonAdapterFx<MineNearShopBean> listAdapter;
    /**
     * 1-based page of the next request. Every new query sets it to 1, load-more raises it, and it
     * is lowered again when that page fails.
     */
    private int pageIndex = 1;
    /** the picked distance in km, as sent */
    private String distance;
    /**
     * Index of the current spinner choice. It starts at 0 to match the first label set in
     * initViews.
     */
    private int distanceIndex;
    /**
     * Position used by the last getNearShop call, and also the user's own position passed on when
     * a row is tapped.
     */
    private Location location;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.act_mine_near_shop);
        setTitlePadding();
        setTitleText("附近门店");
    }

    @Override
    public void initViews() {
        Spinner spinner = (Spinner) findViewById(R.id.sp_mine_near_shop_distance);
        SpinnerAdapter<CharSequence> spinnerAdapter = SpinnerAdapter.createFromResource(mActivity,
                R.array.near_shop_distance, android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        // Sets the initial distance from the first entry before any selection happens, so the
        // first request already has a value.
        setDistance(spinnerAdapter.getItem(0));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports its initial selection of position 0 once it is laid out.
                // This check drops that report and any repeat of the current choice, so no
                // duplicate request is sent.
                if (position == distanceIndex) return;
                distanceIndex = position;
                spinnerAdapter.setSelectedPostion(position);
                setDistance(spinnerAdapter.getItem(position));
                pageIndex = 1;
                getNearShop();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The label is the visible control, and tapping it opens the spinner's dropdown.
        tvMineNearShopDistance.setOnClickListener(v -> spinner.performClick());

        llEdittext.setHint("搜索门店名称");
        llEdittext.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change starts a new search from page 1, so each typed character sends
                // its own request.
                pageIndex = 1;
                getNearShop();
            }
        });

        freshMineNearShop.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageIndex = 1;
                getNearShop();
                // The indicator is closed right after the request is queued, not when the response
                // arrives.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more asks for the next page. getNearShop's failure paths step the index
                // back, so the next attempt repeats the same page.
                pageIndex++;
                getNearShop();
                refreshLayout.finishLoadmore();
            }
        });

        listAdapter = new CommonAdapterFx<MineNearShopBean>(mActivity, listData, R.layout.item_mine_near_shop) {
            @Override
            public void convert(ViewHolderFx holder, MineNearShopBean item) {
                Glide.with(mActivity).load(item.getStore_logo()).into((ImageView) holder.getView(R.id.iv_near_shop_logo));
                ((TextView) holder.getView(R.id.tv_near_shop_name)).setText(item.getStore_name());
                ((TextView) holder.getView(R.id.tv_near_shop_address)).setText(item.getStore_address());
                // The distance is in metres: 850 shows as "850m", and 1234 shows as "1.2km" (1234
                // / 1000 = 1.234, kept to one decimal).
                int m = item.getDistance();
                ((TextView) holder.getView(R.id.tv_near_shop_distance)).setText(m < 1000 ? m + "m" : String.format("%.1fkm", m / 1000f));
            }
        };
        slvMineNearShopList.setAdapter(listAdapter);
        // The tapped position indexes listData directly, which is the same list the adapter shows.
        // Latitude and longitude are sent as strings, and jingdu and weidu carry the user's own
        // longitude and latitude from the last request.
        slvMineNearShopList.setOnItemClickListener((parent, view, position, id) -> {
            MineNearShopBean shop = listData.get(position);
            startActivity(new Intent(mActivity, MineStoreLocationActivity.class)
                    .putExtra("latitude", shop.getLatitude() + "")
                    .putExtra("longitude", shop.getLongitude() + "")
                    .putExtra("logo", shop.getStore_logo())
                    .putExtra("title", shop.getStore_name())
                    .putExtra("address", shop.getStore_address())
                    .putExtra("jingdu", location.getLongitude() + "")
                    .putExtra("weidu", location.getLatitude() + ""));
        });
    }

    /**
     * Shows the label and keeps it without "km" for the request, so "5km" becomes "5".
     */
    private void setDistance(CharSequence label) {
        tvMineNearShopDistance.setText(label);
        distance = label.toString().replace("km", "");
    }

    @Override
    public void initData() {
        getNearShop();
    }

    //查询附近门店
    private void getNearShop() {
        // GPS is tried first, and the network provider only if GPS has no fix. A missing location
        // permission raises SecurityException, which is treated as having no position.
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            location = null;
        }
        // Without a position nothing is sent, and the list keeps its current rows.
        if (location == null) {
            showMessage("无法获取当前位置");
            return;
        }

        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            String uid = MyApplication.uId;
            String appid = SpUtils.getString(mActivity, "appid", "");
            String appsecret = SpUtils.getString(mActivity, "appsecret", "");
            // Seconds since the epoch. The same value is sent as timestamp and given to DESUtil.en
            // together with appid and appsecret to build the uid field.
            long timestamp = System.currentTimeMillis() / 1000;

            request.addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("action", "W_NearShop")
                    .add("uid", DESUtil.en(timestamp, appid, appsecret, uid))
                    .add("timestamp", timestamp + "")
                    .add("latitude", location.getLatitude() + "")
                    .add("longitude", location.getLongitude() + "")
                    .add("distance", distance)
                    .add("keyword", llEdittext.getText().trim())
                    .add("index", pageIndex + "");
        } catch (Exception e) {
            // A failure while building the parameters is only printed; the request is still queued
            // with whatever had been added.
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_NearShop 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject obj = new JSONObject(response.get());
                    if (obj.getInt("msgcode") == 1) {
                        // Page 1 replaces the list, and later pages append to it.
                        if (pageIndex == 1) {
                            listData.clear();
                        }
                        listData.addAll(ParseProtocol.parseNearShop(obj.getJSONArray("data")));
                        listAdapter.upDataList(listData);
                        // This is checked after the append, so the message shows only when the
                        // whole list is empty, not when a later page adds nothing.
                        if (listData.isEmpty()) {
                            showMessage("附近暂无门店");
                        }
                    } else {
                        // A rejected page is undone so that load-more retries it; page 1 stays at
                        // 1.
                        if (pageIndex > 1) pageIndex--;
                        showMessage(obj.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed changes neither the list nor pageIndex.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                // A network failure undoes the page step in the same way as a rejected reply.
                if (pageIndex > 1) pageIndex--;
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }
}
