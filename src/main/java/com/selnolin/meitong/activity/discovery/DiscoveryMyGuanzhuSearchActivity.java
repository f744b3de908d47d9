/*
 * Collects a keyword for filtering followed accounts and returns it to the caller as the
 * "searchText" extra with result code 200, then finishes. Earlier keywords are kept through
 * SpUtils under "search_history_guanzhu" as one comma-joined string, loaded into searchHistorys in
 * initData and shown in a grid. The keyboard search key, the right-hand text button and a tap on a
 * history item all end in search, which may store the keyword and then closes the screen.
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

public class DiscoveryMyGuanzhuSearchActivity extends BaseActivity implements View.OnClickListener {


    private List<String> searchHistorys = new ArrayList<>();
    private GridView gv_search_history;
    private SearchKeysAdapter searchKeysAdapter;
    private EditTextLinearLayout ll_edittext;
    private String storeId = "";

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
        ll_edittext.setHint("搜索已关注的账号");
        ll_edittext.et_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Returning false lets the editor continue its default handling after the search starts.
        ll_edittext.et_edit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(true);
            }
            return false;
        });
        gv_search_history = (GridView) findViewById(R.id.gv_search_history);
        // A history tap fills the field, places the cursor at its end and searches with isNew
        // false, so the stored history keeps its order.
        gv_search_history.setOnItemClickListener((parent, view, position, id) -> {
            ll_edittext.setText(searchHistorys.get(position));
            ll_edittext.et_edit.setSelection(searchHistorys.get(position).length());
            search(false);
        });
    }

    @Override
    public void initData() {
        // The stored string is split on commas, newest entry first. A keyword that contains a
        // comma is therefore not stored.
        String search_history = SpUtils.getString(mActivity, "search_history_guanzhu", "");
        if (!TextUtils.isEmpty(search_history)) {
            String[] strings = search_history.split(",");
            searchHistorys.addAll(Arrays.asList(strings));
        }

        // The adapter shares searchHistorys, so changes to the list appear after
        // notifyDataSetChanged.
        searchKeysAdapter = new SearchKeysAdapter(mActivity, searchHistorys, 1);
        gv_search_history.setAdapter(searchKeysAdapter);

        storeId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(storeId)) storeId = "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_clear_2:
            // Both clear controls empty the shown list and overwrite the stored string with an
            // empty one.
            case R.id.tv_clear:
                searchHistorys.clear();
                searchKeysAdapter.notifyDataSetChanged();
                SpUtils.putData(mActivity,"search_history_guanzhu","");
                break;
            case R.id.tv_righttext:
                search(true);
                break;
        }
    }

    private void search(boolean isNew) {
        String text = ll_edittext.getText();
        AtyUtils.closeSoftInput(mActivity);

        // Only new, non-empty, comma-free keywords not yet stored are added, at the front: with
        // "b,a" stored, "c" saves "c,b,a", while "a" leaves "b,a" as it is.
        if (isNew && !TextUtils.isEmpty(text) && !text.contains(",") && !isExit(text)) {
            searchHistorys.add(0, text);
            searchKeysAdapter.notifyDataSetChanged();

            StringBuilder sbSearchKeys = new StringBuilder();
            for (String tg : searchHistorys) {
                if (sbSearchKeys.length() > 0) sbSearchKeys.append(",");
                sbSearchKeys.append(tg);
            }
            SpUtils.putData(mActivity, "search_history_guanzhu", sbSearchKeys.toString());
        }

        // An empty keyword is still returned, and the caller then lists without a filter.
        Intent it = new Intent();
        it.putExtra("searchText", text);
        setResult(200, it);
        finish();
    }

    /**
     * Exact, case-sensitive comparison, so "Ab" and "ab" are stored as separate entries.
     */
    private boolean isExit(String text) {
        boolean isE = false;
        for (String search : searchHistorys) {
            if (search.equals(text)) {
                isE = true;
                break;
            }
        }
        return isE;
    }
}
