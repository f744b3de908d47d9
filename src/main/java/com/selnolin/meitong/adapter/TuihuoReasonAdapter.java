/*
 * Lists selectable reasons through MyBaseAdapter's hooks. getItemView inflates
 * listitem_tuihuo_reason, createViewHolder supplies a ReasonViewHolder, initItemView finds its
 * title and check image, and initItemData fills them for a position. Each row shows a Simple's
 * name and a selected or unselected oval, chosen by its checked flag.
 */
package com.selnolin.meitong.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.domain.Simple;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;

import java.util.List;

public class TuihuoReasonAdapter extends MyBaseAdapter<Simple> {
    public TuihuoReasonAdapter(Context ctx, List<Simple> datas) {
        super(ctx, datas);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ReasonViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        // The cast holds because createViewHolder always returns a ReasonViewHolder.
        ReasonViewHolder reasonViewHolder = (ReasonViewHolder)holder;
        reasonViewHolder.rv_reason_title = (TextView)convertView.findViewById(R.id.rv_reason_title);
        reasonViewHolder.iv_checked_box = (ImageView)convertView.findViewById(R.id.iv_checked_box);
    }

    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        ReasonViewHolder reasonViewHolder = (ReasonViewHolder)holder;
        Simple simple = datas.get(position);
        reasonViewHolder.rv_reason_title.setText(simple.name);
        // The oval reflects the checked flag at bind time, so code that toggles checked must
        // refresh the adapter before the change shows.
        if (simple.checked) {
            reasonViewHolder.iv_checked_box.setImageResource(R.drawable.oval_select);
        } else {
            reasonViewHolder.iv_checked_box.setImageResource(R.drawable.oval_noselect);
        }
    }

    @Override
    public View getItemView() {
        // With a null parent, the layout_ attributes on the item layout's root are not applied.
        return  View.inflate(ctx, R.layout.listitem_tuihuo_reason, null);
    }

    class ReasonViewHolder extends BaseViewHolder {

        TextView rv_reason_title; //退货原因
        ImageView iv_checked_box;  //选中框

    }
}
