/*
 * Shows recommended goods in a ListView with a footer that opens AllRecommendActivity for a given
 * id. initViews adds the footer once, and each later setData call toggles the footer's visibility,
 * rebinds its click listener to the new id and replaces the adapter.
 */
package com.selnolin.meitong.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.goods.AllRecommendActivity;
import com.selnolin.meitong.adapter.listview.RecommendListAdapter;
import com.selnolin.meitong.domain.Recommend;
import com.selnolin.meitong.framework.BaseFragmentContainer;

import java.util.List;

/**
 *
 * 商品推荐
 */
public class GoodsRecomendFragment extends BaseFragmentContainer implements View.OnClickListener {
    ListView lv_list;
    private View footView;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(context, R.layout.fragment_listview, null);
    }

    @Override
    public void initViews(View view) {
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        footView = View.inflate(context, R.layout.list_bottom, null);
        // The footer is added before any adapter is set, which older ListView versions require for
        // addFooterView to work.
        lv_list.addFooterView(footView);
    }

    @Override
    public void initData() {

    }

    @Override
    public View getScrollableView() {
        return lv_list;
    }

    /**
     * list must be non-null. An empty list hides the footer, so there is no "see all" entry when
     * nothing is recommended. Each call builds a fresh adapter rather than updating the old one.
     */
    public void setData(List<Recommend> list,String id) {
        if (list.size() == 0) {
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
        }
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id captured from this setData call is passed as the "id" extra.
                startActivity(new Intent(context, AllRecommendActivity.class).putExtra("id",id));
            }
        });
        RecommendListAdapter adapter = new RecommendListAdapter(context, list);
        lv_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
    }
}
