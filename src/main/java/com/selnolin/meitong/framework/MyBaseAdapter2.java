package com.selnolin.meitong.framework;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * MyBaseAdapter whose row view may depend on the row's view type: a new row gets its view
 * (getItemView(type)) and holder (createViewHolder, filled by initItemView); every row is then
 * filled by initItemData.
 */
public abstract class MyBaseAdapter2<T> extends MyBaseAdapter<T> {

    public MyBaseAdapter2(Context ctx, List<T> datas) {
        super(ctx, datas);
    }

    @Override
    public abstract View getItemView(int type);

    @Override
    public View getItemView() {
        return getItemView(0);
    }
}
