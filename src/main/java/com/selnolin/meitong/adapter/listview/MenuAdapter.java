/*
 * Shows a menu where each row pairs a title string from the data list with an icon picked by the
 * same position from a fixed table of eight drawable and mipmap resources. Titles and icons line
 * up only by index, so the data list must be ordered to match the table.
 */
package com.selnolin.meitong.adapter.listview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;

import java.util.List;

public class MenuAdapter extends MyBaseAdapter<String> {
    /**
     * Icon resource ids are indexed by row position; index 7, the last, is mipmap.mine_store_shop.
     * A data list longer than eight entries makes initItemData throw
     * ArrayIndexOutOfBoundsException.
     */
    private int[] menuImgIds = new int[]{
            R.drawable.menu_1
            , R.drawable.menu_2
            , R.drawable.menu_3
            , R.drawable.menu_4
            , R.drawable.menu_5
            , R.drawable.menu_6
            , R.mipmap.mine_coupons, R.mipmap.mine_store_shop
    };

    public MenuAdapter(Context ctx, List<String> datas) {
        super(ctx, datas);
    }

    @Override
    public com.selnolin.meitong.framework.BaseViewHolder createViewHolder() {
        return new MenuViewHolder();
    }

    class MenuViewHolder extends BaseViewHolder {
        TextView tv_menu_title;
        ImageView iv_menuimg;
    }

    @Override
    public void initItemView(com.selnolin.meitong.framework.BaseViewHolder holder, View convertView) {
        MenuViewHolder viewHolder = (MenuViewHolder) holder;
        viewHolder.tv_menu_title = (TextView) convertView.findViewById(R.id.tv_menu_title);
        viewHolder.iv_menuimg = convertView.findViewById(R.id.iv_menuimg);

    }

    @Override
    public void initItemData(com.selnolin.meitong.framework.BaseViewHolder holder, int position) {
        MenuViewHolder viewHolder = (MenuViewHolder) holder;
        viewHolder.tv_menu_title.setText((CharSequence) datas.get(position));
        // Glide accepts a resource id as its model and loads that drawable into the row icon.
        Glide.with(ctx).load(menuImgIds[position]).into(viewHolder.iv_menuimg);
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_menu, null);
    }
}
