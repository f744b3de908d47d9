/*
 * Search entry screen with a keyword field, a grid of hot keywords fetched from the server, and a
 * grid of past searches stored as one comma-joined string under "search_history". A search can
 * start from the keyboard's search action, the right-hand text, or a tap on either grid. search()
 * rejects an empty field, hides the keyboard, can put the keyword at the front of the history and
 * save it, and then calls searchData. searchData opens StoreListActivity2 when the "store" extra
 * is true, and otherwise SearchResultActivity with the store id. The history list is the adapter's
 * own backing list, so each change to it is followed by notifyDataSetChanged.
 */
package com.selnolin.meitong.activity.goods;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.adapter.listview.SearchKeysAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.AtyUtils;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.widget.EditTextLinearLayout;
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

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private GridView gv_keys, gv_search_history;
    private SearchKeysAdapter searchKeysAdapter;
    /**
     * Filled by the one getHotKey call; indexes match the grid positions used in the click
     * listener.
     */
    private List<String> hotKeys = new ArrayList<>();
    /**
     * Newest first; the same list instance backs searchKeysAdapter.
     */
    private List<String> searchHistorys = new ArrayList<>();
    private EditTextLinearLayout llEdittext;
    /**
     * Store id from the "id" extra, replaced with "" when missing so the result screen never
     * receives null.
     */
    private String storeId = "";

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_search);
        setTitlePadding();
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_righttext).setOnClickListener(this);
        findViewById(R.id.iv_clear_2).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);

        llEdittext = (EditTextLinearLayout) findViewById(R.id.ll_edittext);
        llEdittext.setHint("关键字");
        llEdittext.et_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Returns false, so the event is never marked as consumed even after a search starts.
        llEdittext.et_edit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(true);
            }
            return false;
        });

        gv_keys = (GridView) findViewById(R.id.gv_keys);
        gv_search_history = (GridView) findViewById(R.id.gv_search_history);
        // Fills the field with the tapped keyword, moves the cursor to its end, and searches with
        // saving on.
        gv_keys.setOnItemClickListener((parent, view, position, id) -> {
            llEdittext.setText(hotKeys.get(position));
            llEdittext.et_edit.setSelection(hotKeys.get(position).length());
            search(true);
        });
        // Tapping a history entry searches without saving it again, so the history order does not
        // change.
        gv_search_history.setOnItemClickListener((parent, view, position, id) -> {
            llEdittext.setText(searchHistorys.get(position));
            llEdittext.et_edit.setSelection(searchHistorys.get(position).length());
            search(false);
        });
    }

    @Override
    public void initData() {
        // History is stored as one comma-joined string, so a keyword containing a comma is not
        // stored.
        String search_history = SpUtils.getString(mActivity, "search_history", "");
        if (!TextUtils.isEmpty(search_history)) {
            // Restores entries in their stored order, which is newest first.
            String[] historys = search_history.split(",");
            searchHistorys.addAll(Arrays.asList(historys));
        }
        searchKeysAdapter = new SearchKeysAdapter(mActivity, searchHistorys, 1);
        gv_search_history.setAdapter(searchKeysAdapter);

        storeId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(storeId)) {
            storeId = "";
        }

        // Hot keywords load after the history grid is ready; the history never waits on the
        // network.
        getHotKey();
    }

    private void getHotKey() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.hot_word).add("uid", MyApplication.uId)
                .add("index", "1");
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object.getInt("msgcode") == 1) {
                        JSONArray data = object.getJSONArray("data");
                        // Each element's "name" is appended. If element 2 lacks "name", elements 0
                        // and 1 are already in hotKeys but getString throws before the adapter is
                        // set, so the grid stays empty.
                        for (int i = 0; i < data.length(); i++) {
                            hotKeys.add(data.getJSONObject(i).getString("name"));
                        }

                        gv_keys.setAdapter(new SearchKeysAdapter(mActivity, hotKeys, 0));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_clear_2:
            case R.id.tv_clear:
                // Clears both the in-memory list and the stored string, so the next launch also
                // starts with no history.
                searchHistorys.clear();
                searchKeysAdapter.notifyDataSetChanged();
                SpUtils.putData(mActivity, "search_history", "");
                break;
            case R.id.tv_righttext:
                search(true);
                break;
        }
    }

    private void search(boolean isSave) {
        String searchKey = llEdittext.getText();
        if (TextUtils.isEmpty(searchKey)) {
            showMessage("请输入搜索关键字");
            return;
        }

        AtyUtils.closeSoftInput(mActivity);
        // A keyword is saved only when isSave is true, it has no comma, and it is not already in
        // the list. For example, with history ["a","b"], searching "c" gives ["c","a","b"], stored
        // as "c,a,b". Searching "a" changes nothing.
        if (isSave && !searchKey.contains(",") && !isExit(searchKey)) {
            searchHistorys.add(0, searchKey);
            searchKeysAdapter.notifyDataSetChanged();
            // Rebuilds the whole stored string from the list, with a comma before every entry
            // except the first.
            StringBuilder sb = new StringBuilder();
            for (String str : searchHistorys) {
                if (sb.length() > 0) sb.append(",");
                sb.append(str);
            }
            SpUtils.putData(mActivity, "search_history", sb.toString());
        }
        // Runs whether or not the keyword was saved, so duplicates and comma keywords still get
        // searched.
        searchData(searchKey);
    }

    private void searchData(String keyWord) {
        // In store mode only the keyword is passed; storeId goes only to SearchResultActivity.
        if (getIntent().getBooleanExtra("store", false)) {
            startActivity(new Intent(mActivity, StoreListActivity2.class)
                    .putExtra("searchKey", keyWord));
        } else {
            startActivity(new Intent(mActivity, SearchResultActivity.class)
                    .putExtra("searchKey", keyWord).putExtra("id", storeId));
        }
    }

    /**
     * Exact, case-sensitive comparison with String.equals against every stored entry.
     */
    private boolean isExit(String key) {
        for (String str : searchHistorys) {
            if (str.equals(key)) return true;
        }
        return false;
    }
}
