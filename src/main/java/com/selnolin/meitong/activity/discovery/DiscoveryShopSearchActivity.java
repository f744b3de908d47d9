/*
 * Takes a keyword from the field's search key, the right-hand text button or a tapped history
 * entry, then closes with it. `initData` loads the stored history into `searchHistorys`, and
 * `searchKeysAdapter` shows that list in the grid with the newest entry first. Only a typed search
 * can add to the history. Either clear button empties both the list and the stored value.
 */
package com.selnolin.meitong.activity.discovery;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.adapter.listview.SearchKeysAdapter;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.AtyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.widget.EditTextLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Gets a search keyword and returns it as "searchText" with result code 200. History is stored
 * comma-joined under "search_history_shop", so a keyword containing a comma is not stored.
 */
public class DiscoveryShopSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Newest first; shared with searchKeysAdapter, so each change needs notifyDataSetChanged.
     */
    private List<String> searchHistorys = new ArrayList<>();
    private EditTextLinearLayout ll_edittext;
    private GridView gv_search_history;
    private SearchKeysAdapter searchKeysAdapter;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_diacavery_guanzhu_search);
        setTitlePadding();
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_righttext).setOnClickListener(this);
        findViewById(R.id.iv_clear_2).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        ll_edittext = (EditTextLinearLayout) findViewById(R.id.ll_edittext);
        ll_edittext.setHint("搜索商品");
        ll_edittext.et_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Returns false, so the editor action is not reported as consumed.
        ll_edittext.et_edit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(true);
            }
            return false;
        });

        gv_search_history = (GridView) findViewById(R.id.gv_search_history);
        // A tapped entry is put into the field with the cursor at its end, then searched with
        // isClick false, so the history order stays as it is.
        gv_search_history.setOnItemClickListener((parent, view, position, id) -> {
            ll_edittext.setText(searchHistorys.get(position));
            ll_edittext.et_edit.setSelection(searchHistorys.get(position).length());
            search(false);
        });
    }

    @Override
    public void initData() {
        String searchHistory = SpUtils.getString(mActivity, "search_history_shop", "");
        // An empty stored value is skipped, since splitting it would yield one empty entry.
        if (!TextUtils.isEmpty(searchHistory)) {
            String[] searchArr = searchHistory.split(",");
            searchHistorys.addAll(Arrays.asList(searchArr));
        }
        searchKeysAdapter = new SearchKeysAdapter(mActivity, searchHistorys, 1);
        gv_search_history.setAdapter(searchKeysAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: //取消
                onBackPressed();
                break;

            // Both clear buttons empty the shown list and overwrite the stored history with an
            // empty string.
            case R.id.iv_clear_2:
            case R.id.tv_clear: // 清空
                searchHistorys.clear();
                searchKeysAdapter.notifyDataSetChanged();
                SpUtils.putData(mActivity, "search_history_shop", "");
                break;

            case R.id.tv_righttext: // 搜索
                // 保存历史记录
                search(true);
                break;
        }
    }

    /**
     * 搜索
     */
    private void search(boolean isClick) {
        String key = ll_edittext.getText();
        AtyUtils.closeSoftInput(mActivity);
        // Only a typed search records history, and only for a non-empty keyword without a comma
        // that is not already listed; the key is returned either way, even when empty.
        if (isClick && !TextUtils.isEmpty(key) && !key.contains(",") && !isExit(key)) {
            searchHistorys.add(0, key);
            searchKeysAdapter.notifyDataSetChanged();
            // Rewrites the whole stored string from the list, e.g. ["b","a"] plus a new "c" gives
            // "c,b,a".
            StringBuilder searchHistoryBuilder = new StringBuilder();
            for (String role : searchHistorys) {
                if (searchHistoryBuilder.length() > 0) searchHistoryBuilder.append(",");
                searchHistoryBuilder.append(role);
            }
            SpUtils.putData(mActivity, "search_history_shop", searchHistoryBuilder.toString());
        }

        // 搜索
        Intent resultIntent = new Intent();
        resultIntent.putExtra("searchText", key);
        setResult(200, resultIntent);
        finish();
    }

    /**
     * 判断历史记录是否存在
     */
    private boolean isExit(String key) {
        // Exact, case-sensitive match against the entries currently listed.
        for (String str : searchHistorys) {
            if (str.equals(key)) return true;
        }
        return false;
    }
}
