/*
 * Lists filter categories, each row showing a title above a grid of that category's options. It
 * plugs into MyBaseAdapter through the holder hooks: createViewHolder supplies the holder,
 * initItemView binds its views, and initItemData fills them per position. The DialogCallback given
 * at construction is passed on to every row's FiltersAdapter together with the row's position.
 */
package com.selnolin.meitong.adapter.listview;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.adapter.gridview.FiltersAdapter;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.domain.Category;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;

import java.util.List;

public class DuListAdapter extends MyBaseAdapter<Category> {

    /**
     * Shared by the grid adapters of all rows; it is not invoked in this class.
     */
    private DialogCallback callback;

    public DuListAdapter(Context ctx, List<Category> datas, DialogCallback callback) {
        super(ctx, datas);
        this.callback = callback;
    }

    @Override
    public com.selnolin.meitong.framework.BaseViewHolder createViewHolder() {
        return new DuViewHolder();
    }

    class DuViewHolder extends BaseViewHolder {
        TextView tv_du_title;
        GridView gv_du;
    }

    @Override
    public void initItemView(com.selnolin.meitong.framework.BaseViewHolder holder, View convertView) {
        DuViewHolder viewHolder = (DuViewHolder) holder;
        viewHolder.tv_du_title = (TextView) convertView.findViewById(R.id.tv_du_title);
        viewHolder.gv_du = (GridView) convertView.findViewById(R.id.gv_du);
    }

    @Override
    public void initItemData(com.selnolin.meitong.framework.BaseViewHolder holder, final int position) {
        DuViewHolder viewHolder = (DuViewHolder) holder;
        final Category category = datas.get(position);
        viewHolder.tv_du_title.setText(category.title);
        // A new grid adapter is created on every bind rather than reused, so the grid always holds
        // the duList of the category now at this position.
        viewHolder.gv_du.setAdapter(new FiltersAdapter(ctx, category.duList, position, callback));
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_du, null);
    }
}
