/*
 * Search screen. It offers a keyword field, a grid of hot keywords from the server and a grid of
 * past searches, with goods and store tabs that decide which results screen opens. Every trigger
 * goes through search(), which checks the keyword, may save it to history, and hands it to
 * searchData. searchData picks the target activity from the selected tab index. History is kept in
 * memory in searchHistorys and saved to preferences as one comma-joined string under
 * "search_history". initData must run after initViews because it fills the history grid that
 * initViews looks up.
 */
package com.selnolin.meitong.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.goods.SearchResultActivity;
import com.selnolin.meitong.activity.goods.StoreListActivity2;
import com.selnolin.meitong.activity.home.adapter.MyOrderFragmentPagerAdapter;
import com.selnolin.meitong.adapter.listview.SearchKeysAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.AtyUtils;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.widget.EditTextLinearLayout;
import com.selnolin.meitong.widget.click.SafeClickListener;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSearchActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_righttext)
    TextView tvRighttext;

    private EditTextLinearLayout llEdittext;
    private List<String> hotKeys = new ArrayList<>();
    private GridView gv_keys;
    private GridView gv_search_history;

    @BindView(R.id.tab_serch_tabLayout)
    TabLayout tabSerchTablayout;
    @BindView(R.id.serch_viewpager)
    ViewPager orderViewpager;

    /**
     * Index of the selected tab: 0 is goods and 1 is stores, matching the order of stringList.
     * searchData reads it to choose the target screen.
     */
    private int select = 0;

    /**
     * Newest entry first. It is shared with searchKeysAdapter, so changes show after
     * notifyDataSetChanged.
     */
    private List<String> searchHistorys = new ArrayList<>();
    private SearchKeysAdapter searchKeysAdapter;

    /**
     * 清空搜索历史
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_clear_2:
            case R.id.tv_clear: {
                // An empty string is written, not a removed key, and initData treats an empty
                // value as having no history.
                searchHistorys.clear();
                searchKeysAdapter.notifyDataSetChanged();
                SpUtils.putData(mActivity, "search_history", "");
                break;
            }
        }
    }

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.act_home_search);
        setTitlePadding();
    }

    @Override
    public void initViews() {
        //TabLayout
        tabSerchTablayout.post(() -> AtyUtils.setTabLayoutIndicator(tabSerchTablayout, 75, 75));
        List<Fragment> list = new ArrayList<>();
        List<String> stringList = new ArrayList<>();
        stringList.add("商品");
        stringList.add("店铺");
        // Both tabs use the same fragment type. The tab only affects which activity search opens,
        // through select.
        list.add(new HomeSerchFragment());
        list.add(new HomeSerchFragment());
        MyOrderFragmentPagerAdapter adapter = new MyOrderFragmentPagerAdapter(getSupportFragmentManager(), stringList, list);
        // A limit equal to the page count keeps both fragments alive while tabs are switched.
        orderViewpager.setOffscreenPageLimit(list.size());
        orderViewpager.setAdapter(adapter);
        orderViewpager.setSaveEnabled(false);
        tabSerchTablayout.setupWithViewPager(orderViewpager);
        tabSerchTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                select = tab.getPosition();
                // Changing tabs runs a search at once. With an empty keyword it only shows the
                // prompt message.
                search(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        iv_back.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                onBackPressed();
            }
        });

        tvRighttext.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                search(true);
            }
        });

        findViewById(R.id.iv_clear_2).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);

        llEdittext = (EditTextLinearLayout) findViewById(R.id.ll_edittext);
        llEdittext.setHint("关键字");
        llEdittext.et_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        llEdittext.et_edit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(true);
            }
            // Returning false lets the default editor action handling go on after the search.
            return false;
        });

        gv_keys = (GridView) findViewById(R.id.gv_keys);
        gv_keys.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv_search_history = (GridView) findViewById(R.id.gv_search_history);

        gv_keys.setOnItemClickListener((parent, view, position, id) -> {
            llEdittext.setText(hotKeys.get(position));
            // The cursor is placed at the end of the filled-in keyword.
            llEdittext.et_edit.setSelection(hotKeys.get(position).length());
            search(true);
        });
        gv_search_history.setOnItemClickListener((parent, view, position, id) -> {
            llEdittext.setText(searchHistorys.get(position));
            llEdittext.et_edit.setSelection(searchHistorys.get(position).length());
            // A history tap searches without saving, so the entry keeps its place and is not moved
            // to the front.
            search(false);
        });
    }

    @Override
    public void initData() {
        String searchHistory = SpUtils.getString(mActivity, "search_history", "");
        if (!TextUtils.isEmpty(searchHistory)) {
            // Split on commas, so a saved keyword that itself contains a comma reloads as separate
            // entries.
            String[] sp = searchHistory.split(",");
            searchHistorys.addAll(Arrays.asList(sp));
        }
        // The history grid is built here, so the clear handler and search need initData to have
        // run before they notify it.
        searchKeysAdapter = new SearchKeysAdapter(mActivity, searchHistorys, 1);
        gv_search_history.setAdapter(searchKeysAdapter);
        getHotKey();
    }

    private void getHotKey() {
        Request<String> mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        mRequest.add("action", Api.hot_word);
        mRequest.add("uid", MyApplication.uId);
        // Only the first page of hot words is requested.
        mRequest.add("index", "1");
        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject.getInt("msgcode") == 1) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            // Names are appended to hotKeys. A second successful call would show
                            // earlier names again before the new ones.
                            hotKeys.add(array.getJSONObject(i).getString("name"));
                        }
                        // A new adapter is set on each success. The grid stays empty if msgcode is
                        // not 1 or the request fails.
                        gv_keys.setAdapter(new SearchKeysAdapter(mActivity, hotKeys, 0));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 " + "返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
            }
        }, true);

    }

    private void search(boolean isSave) {
        String key = llEdittext.getText();
        if (TextUtils.isEmpty(key)) {
            showMessage("请输入搜索关键字");
            return;
        }
        // The keyboard is closed only once the keyword is known to be non-empty.
        AtyUtils.closeSoftInput(mActivity);
        if (isSave)
            if (!isExit(key)) {//如果不存在
                searchHistorys.add(0, key);
                searchKeysAdapter.notifyDataSetChanged();
                // The whole list is joined again with commas and no separator at the ends, so [c,
                // b, a] is stored as "c,b,a".
                StringBuilder sb = new StringBuilder();
                for (String s : searchHistorys) {
                    if (sb.length() > 0)
                        sb.append(",");
                    sb.append(s);
                }
                SpUtils.putData(mActivity, "search_history", sb.toString());
            }
        searchData(key);

    }

    private void searchData(String searchKey) {
        // Any select value other than 1 opens goods results with an empty "id" extra.
        if (select == 1) {
            startActivity(new Intent(mActivity, StoreListActivity2.class).putExtra("searchKey", searchKey));
        } else {
            startActivity(new Intent(mActivity, SearchResultActivity.class).putExtra("searchKey", searchKey).putExtra("id", ""));
        }
    }

    /**
     * Exact, case-sensitive match against every stored entry. It is used by search to keep
     * duplicates out of the history.
     */
    private boolean isExit(String key) {
        for (String s : searchHistorys) {
            if (s.equals(key)) {
                return true;
            }
        }
        return false;
    }

}
