/*
 * Shows logistics tracking entries as rows of listitem_translate. Each row shows its item's time
 * (getFtime) and description (getContext). The base adapter inflates each row, caches four
 * TextViews in a TranslateViewHolder and binds one entry per position. Row 0 is drawn in a
 * highlight colour and every other row in a dark grey.
 */
package com.selnolin.meitong.adapter.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.order.bean.TranslationInfoBean;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;

import java.util.List;

/**
 * 物流信息
 */

public class TranslationAdapter extends MyBaseAdapter<TranslationInfoBean.DataBean> {


    public TranslationAdapter(Context context, List<TranslationInfoBean.DataBean> datas) {
        super(context, datas);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new TranslateViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View view) {

        TranslateViewHolder translateViewHolder = (TranslateViewHolder) holder;
        translateViewHolder.tv_time_1 = (TextView) view.findViewById(R.id.tv_time_1);
        translateViewHolder.tv_time_2 = (TextView) view.findViewById(R.id.tv_time_2);
        translateViewHolder.tv_location_info = (TextView) view.findViewById(R.id.tv_location_info);
        // The centre icon view is declared as a TextView and cast as one, so the layout element
        // must be a TextView or this cast throws.
        translateViewHolder.iv_center_icon = (TextView) view.findViewById(R.id.iv_center_icon);
    }

    /**
     * Sets the row's time and place from its item, and their colours.
     */
    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        TranslateViewHolder translateViewHolder = (TranslateViewHolder) holder;
        translateViewHolder.tv_time_1.setText(datas.get(position).getFtime());
        // getContext here is a field of the tracking entry holding its text, not an Android
        // Context.
        translateViewHolder.tv_location_info.setText(datas.get(position).getContext());

        // 第一条高亮显示
        if (position == 0) {
            // Colours are set in both branches because rows are recycled: a view that last showed
            // position 0 must lose its highlight when it is rebound to a later position.
            translateViewHolder.tv_time_1.setTextColor(Color.parseColor("#55778e"));
            translateViewHolder.tv_time_2.setTextColor(Color.parseColor("#55778e"));
            translateViewHolder.tv_location_info.setTextColor(Color.parseColor("#55778e"));
        } else {
            translateViewHolder.tv_time_1.setTextColor(Color.parseColor("#444444"));
            translateViewHolder.tv_time_2.setTextColor(Color.parseColor("#444444"));
            translateViewHolder.tv_location_info.setTextColor(Color.parseColor("#444444"));
        }

    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_translate, null);
    }

    class TranslateViewHolder extends BaseViewHolder {
        TextView tv_time_1;
        TextView tv_time_2;
        TextView tv_location_info;
        TextView iv_center_icon;
    }
}
