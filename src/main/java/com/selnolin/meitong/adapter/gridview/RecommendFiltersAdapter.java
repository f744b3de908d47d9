/*
 * Shows single-choice chips labelled as name plus count, so name A with count 12 reads "A(12)".
 * Unlike FiltersAdapter, tapping the chip that is already checked still selects it and fires the
 * callback. The callback gets the tapped position and may be null.
 */
package com.selnolin.meitong.adapter.gridview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.domain.Simple;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;

import java.util.List;

public class RecommendFiltersAdapter extends MyBaseAdapter<Simple> {

    private DialogCallback callback;

    public RecommendFiltersAdapter(Context context, List<Simple> datas, DialogCallback callback) {
        super(context, datas);
        this.callback = callback;
    }


    @Override
    public BaseViewHolder createViewHolder() {
        return new KeysViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        KeysViewHolder myholder = (KeysViewHolder) holder;
        myholder.tv_keys = (TextView) convertView.findViewById(R.id.tv_keys);
        // Set once when the cell's views are found, so every recycled cell keeps the 11sp size.
        myholder.tv_keys.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
    }


    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        KeysViewHolder myholder = (KeysViewHolder) holder;

        Simple data = datas.get(position);
        myholder.tv_keys.setText(data.name + "(" + data.count + ")");

        if (data.checked) {
            myholder.tv_keys.setBackgroundResource(R.drawable.theme_round);
            myholder.tv_keys.setTextColor(ContextCompat.getColor(ctx, R.color.white));
        } else {
            myholder.tv_keys.setBackgroundResource(R.drawable.white_round_themeline);
            myholder.tv_keys.setTextColor(ContextCompat.getColor(ctx, R.color.themeColor));
        }

        myholder.tv_keys.setOnClickListener((View v) -> {

            // Clears every flag before marking the tapped one, so exactly one chip is checked
            // after any tap.
            for (Simple simple : datas) {
                if (simple.checked)
                    simple.checked = false;
            }

            datas.get(position).checked = true;
            if (callback != null) {
                // Receives the tapped position within datas, e.g. 0 for the first chip, after the
                // flags are updated.
                callback.onCallBack(position);
            }
            notifyDataSetChanged();
        });
    }


    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.griditem_keys, null);
    }

    class KeysViewHolder extends BaseViewHolder {
        TextView tv_keys;
    }
}
