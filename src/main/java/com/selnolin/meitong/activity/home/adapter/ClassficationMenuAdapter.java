/*
 * Supplies MyBaseAdapter's hooks for the menu list. getItemView inflates a row, initItemView
 * stores its text view in a MenuViewHolder, and initItemData writes the category name and picks
 * the colours by comparing the position with selectItem.
 */
package com.selnolin.meitong.activity.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.bean.ClassificationMenuBean;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;

import java.util.List;

/**
 * Left menu of the classification page. The selected row (the first until setSelectItem) is shown
 * on white in the theme colour, the others on grey.
 */
public class ClassficationMenuAdapter extends MyBaseAdapter<ClassificationMenuBean> {

    /**
     * Position of the highlighted row; a value outside the list range highlights no row.
     */
    private int selectItem = 0;

    public ClassficationMenuAdapter(Context ctx, List<ClassificationMenuBean> datas) {
        super(ctx, datas);
    }

    /**
     * Only stores the index, so rows keep their old colours until initItemData runs for them
     * again.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new MenuViewHolder();
    }

    class MenuViewHolder extends BaseViewHolder {
        TextView tv_menu_name;
    }

    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        ((MenuViewHolder) holder).tv_menu_name = (TextView) convertView.findViewById(R.id.tv_menu_name);
    }

    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        TextView tv = ((MenuViewHolder) holder).tv_menu_name;
        tv.setText(datas.get(position).getCate_name());
        // Both branches set background and text colour, so a reused row drops a stale highlight.
        // With selectItem 2, row 2 is white with themeColor text, and row 0 is grey with
        // colorText.
        boolean selected = position == selectItem;
        tv.setBackgroundColor(ContextCompat.getColor(ctx, selected ? R.color.white : R.color.classfication_menu_bg));
        tv.setTextColor(ContextCompat.getColor(ctx, selected ? R.color.themeColor : R.color.colorText));
    }

    @Override
    public View getItemView() {
        // Inflated with no parent, so the layout params of the row layout's root are not applied.
        return View.inflate(ctx, R.layout.item_classfication_menu, null);
    }
}
