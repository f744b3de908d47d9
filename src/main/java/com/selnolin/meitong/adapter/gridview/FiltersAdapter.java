/*
 * Shows a single-choice row of filter chips from Simple items. The checked chip is drawn filled
 * with white text and the others outlined in the theme colour. Tapping an unchecked chip clears
 * every checked flag, marks that chip, reports posi through the callback and redraws. Tapping the
 * chip that is already checked does nothing, so a chip can be changed but never deselected.
 */
package com.selnolin.meitong.adapter.gridview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.domain.Simple;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;

import java.util.List;

public class FiltersAdapter extends MyBaseAdapter<Simple> {


    /**
     * Fixed at construction and sent on every selection change in place of the tapped position.
     * This lets one callback tell which filter group changed.
     */
    private int posi;
    private DialogCallback callback;

    public FiltersAdapter(Context context, List<Simple> datas, int p, DialogCallback callback) {
        super(context, datas);
        this.callback = callback;
        this.posi = p;
    }


    @Override
    public BaseViewHolder createViewHolder() {
        return new KeysViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        KeysViewHolder myholder = (KeysViewHolder) holder;
        myholder.tv_keys = (TextView) convertView.findViewById(R.id.tv_keys);
    }


    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        KeysViewHolder myholder = (KeysViewHolder) holder;

        Simple data = datas.get(position);
        myholder.tv_keys.setText(data.name);

        if (data.checked) {
            myholder.tv_keys.setBackgroundResource(R.drawable.theme_round);
            myholder.tv_keys.setTextColor(ContextCompat.getColor(ctx, R.color.white));
        } else {
            myholder.tv_keys.setBackgroundResource(R.drawable.white_round_themeline);
            myholder.tv_keys.setTextColor(ContextCompat.getColor(ctx, R.color.themeColor));
        }

        myholder.tv_keys.setOnClickListener((View v) -> {
            // An early return here means re-tapping the selected chip neither fires the callback
            // nor redraws.
            if (datas.get(position).checked) return;
            for (Simple simple : datas) {
                if (simple.checked)
                    simple.checked = false;
            }
            datas.get(position).checked = true;
            // The callback is called without a null check, so the constructor needs a non-null
            // callback. Flags are already updated when it runs, so the owner can read the new
            // selection from datas.
            callback.onCallBack(posi);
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
