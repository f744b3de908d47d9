/*
 * Shows a list of keyword strings as grid cells. It follows the MyBaseAdapter pattern:
 * createViewHolder makes the holder, getItemView inflates griditem_keys, initItemView caches the
 * cell's TextView, and initItemData fills it for each position. The bgRes given at construction
 * picks one of two cell styles, and every row uses that style.
 */
package com.selnolin.meitong.adapter.listview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;

import java.util.List;

/**
 * 关键词
 */

// 热搜

public class SearchKeysAdapter extends MyBaseAdapter<String> {
    /**
     * Only compared with zero: 0 gives the hot-search style and any other value gives the history
     * style, so the number itself is never used as a drawable.
     */
    private int bgRes;
    public SearchKeysAdapter(Context context, List<String> datas, int bgRes) {
        super(context, datas);
        this.bgRes = bgRes;
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new KeysViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View view) {
        KeysViewHolder keysHolder = (KeysViewHolder) holder;
        keysHolder.tv_keys = (TextView) view.findViewById(R.id.tv_keys);
    }

    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        KeysViewHolder keysHolder = (KeysViewHolder) holder;
        keysHolder.tv_keys.setText(datas.get(position));
        //bgRes == 0  为热搜
        if(bgRes == 0){
            // Both branches set the same padding, so only the background and text colour differ
            // between the two styles; setPadding takes raw pixels here, not dp.
            keysHolder.tv_keys.setBackgroundResource(R.drawable.resou_bg);
            keysHolder.tv_keys.setTextColor(ContextCompat.getColor(ctx, R.color.themeColor));
            keysHolder.tv_keys.setPadding(0,6,0,6);
        }else {
            keysHolder.tv_keys.setBackgroundResource(R.drawable.serch_lishi);
            keysHolder.tv_keys.setTextColor(Color.parseColor("#999999"));
            keysHolder.tv_keys.setPadding(0,6,0,6);
        }
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.griditem_keys, null);
    }

    class KeysViewHolder extends BaseViewHolder {
        TextView tv_keys;

    }
}
