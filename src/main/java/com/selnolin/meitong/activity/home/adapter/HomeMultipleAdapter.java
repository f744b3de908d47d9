/*
 * Adapter for the home page list built on BaseMultiItemQuickAdapter, where each entry's type comes
 * from HomeMultipleItem.getItemType.
 */
package com.selnolin.meitong.activity.home.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeMultipleAdapter extends BaseMultiItemQuickAdapter<HomeMultipleItem, BaseViewHolder> {

    /**
     * Formatter for timestamps in the pattern year-month-day hour:minute:second, one instance per
     * adapter.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public HomeMultipleAdapter(List<HomeMultipleItem> data) {
        super(data);
    }

    List<ChannelDataBean.ListBean> mGuessLikeList = new ArrayList<>();

    /**
     * 刷新数据
     */
    public void refreshListData() {

    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMultipleItem item) {
        if (helper.getItemViewType() != HomeMultipleItem.BANNER) {

        }
    }

}
