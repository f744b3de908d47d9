/*
 * Lets the user pick a discovery search key, from typing or from a grid of past searches, and
 * returns it to the caller. The history is kept in shared preferences under
 * "search_history_discovery" as one comma-joined string. initData splits it into searchHistorys,
 * which the grid adapter shares. Typed searches are added to the front, while tapping a history
 * entry reuses it without adding it again. Either way the activity finishes with result code 200
 * and the key in the "searchText" extra.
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

public class DiscoverySearchActivity extends BaseActivity implements View.OnClickListener {

    private EditTextLinearLayout ll_edittext;
    private GridView gv_search_history;

    private SearchKeysAdapter searchKeysAdapter;
    /**
     * Newest first; this same list is the adapter's data, so edits here need notifyDataSetChanged.
     */
    private List<String> searchHistorys = new ArrayList<>();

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
        ll_edittext.setHint("请输入关键字");
        ll_edittext.et_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The listener returns false, so the search action is reported as not handled even after
        // search runs.
        ll_edittext.et_edit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(true);
            }

            return false;
        });

        gv_search_history = (GridView) findViewById(R.id.gv_search_history);
        gv_search_history.setOnItemClickListener((parent, view, position, id) -> {
            // The field is filled and the cursor moved to its end before search reads the text
            // back from it.
            ll_edittext.setText(searchHistorys.get(position));
            ll_edittext.et_edit.setSelection(searchHistorys.get(position).length());
            search(false);
        });
    }

    @Override
    public void initData() {
        String search_history = SpUtils.getString(mActivity, "search_history_discovery", "");
        if (!TextUtils.isEmpty(search_history)) {
            // String.split drops trailing empty entries, so "a,b" gives [a, b].
            String[] strings = search_history.split(",");
            searchHistorys.addAll(Arrays.asList(strings));
        }

        searchKeysAdapter = new SearchKeysAdapter(mActivity, searchHistorys, 1);
        gv_search_history.setAdapter(searchKeysAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_clear_2:
            case R.id.tv_clear:
                // Both clear controls empty the in-memory list and the stored string, so the
                // history stays cleared on the next visit.
                searchHistorys.clear();
                searchKeysAdapter.notifyDataSetChanged();
                SpUtils.putData(mActivity, "search_history_discovery", "");
                break;

            case R.id.tv_righttext:
                search(true);
                break;
        }
    }

    private void search(boolean history) {
        // The key can be empty; it is then not recorded but is still returned to the caller.
        String key = ll_edittext.getText();

        AtyUtils.closeSoftInput(mActivity);
        // Only typed, non-empty searches without a comma are recorded, and only when not already
        // present by exact match. New keys go to the front, and the whole list is rewritten.
        if (history && !TextUtils.isEmpty(key) && !key.contains(",") && !isExit(key)) {
            searchHistorys.add(0, key);
            searchKeysAdapter.notifyDataSetChanged();

            StringBuilder key_value = new StringBuilder();

            // Rejoins the whole list with commas. For example, adding "x" to [a, b] stores
            // "x,a,b".
            for (String s : searchHistorys) {
                if (key_value.length() > 0) key_value.append(",");
                key_value.append(s);
            }

            SpUtils.putData(mActivity, "search_history_discovery", key_value.toString());
        }

        // The result is set before finish(), and its code is 200 whether or not the key was
        // recorded.
        Intent intent=new Intent();
        intent.putExtra("searchText",key);
        setResult(200,intent);
        finish();
    }

    /**
     * Exact, case-sensitive comparison, so "Tea" and "tea" are stored as two entries.
     */
    private boolean isExit(String search) {
        for (String key : searchHistorys) {
            if (key.equals(search))
                return true;
        }

        return false;
    }

}
