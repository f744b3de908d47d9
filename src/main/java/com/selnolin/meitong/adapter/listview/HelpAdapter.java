/*
 * Backs a help-center list whose rows are just the inflated listitem_help_center layout. The
 * holder has no views, and initItemView and initItemData only cast the holder, so no OtherInfo
 * field is bound and every row looks the same. The row count comes from MyBaseAdapter and the list
 * given at construction.
 */
package com.selnolin.meitong.adapter.listview;

import android.content.Context;
import android.view.View;

import com.selnolin.meitong.R;
import com.selnolin.meitong.domain.OtherInfo;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;

import java.util.List;

public class HelpAdapter extends MyBaseAdapter<OtherInfo> {

    public HelpAdapter(Context ctx, List<OtherInfo> datas) {
        super(ctx, datas);
    }

    @Override
    public com.selnolin.meitong.framework.BaseViewHolder createViewHolder() {
        return new HelpViewHolder();
    }

    /**
     * An empty holder that exists only to satisfy the createViewHolder hook.
     */
    private class HelpViewHolder extends BaseViewHolder {

    }

    @Override
    public void initItemView(com.selnolin.meitong.framework.BaseViewHolder holder, View convertView) {
        HelpViewHolder viewHolder = (HelpViewHolder) holder;
    }

    @Override
    public void initItemData(com.selnolin.meitong.framework.BaseViewHolder holder, int position) {
        HelpViewHolder viewHolder = (HelpViewHolder) holder;
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_help_center, null);
    }
}
