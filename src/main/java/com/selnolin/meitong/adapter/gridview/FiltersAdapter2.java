/*
 * Draws filter chips like FiltersAdapter but with toggle behaviour and its own drawables. Tapping
 * the checked chip unchecks it, leaving nothing selected. Tapping another chip clears the others
 * and selects it. There is no callback, so the owner learns the choice only from the checked flags
 * in the list it passed in.
 */
package com.selnolin.meitong.adapter.gridview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.domain.Simple;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;

import java.util.List;

public class FiltersAdapter2 extends MyBaseAdapter<Simple> {

    public FiltersAdapter2(Context context, List<Simple> datas) {
        super(context, datas);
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
            myholder.tv_keys.setBackgroundResource(R.drawable.serch_time_bg_select);
            myholder.tv_keys.setTextColor(ContextCompat.getColor(ctx, R.color.white));
        } else {
            myholder.tv_keys.setBackgroundResource(R.drawable.serch_time_bg);
            myholder.tv_keys.setTextColor(ContextCompat.getColor(ctx, R.color.colorText));
        }

        myholder.tv_keys.setOnClickListener((View v) -> {

            // Turns a re-tap into a deselect. For example, [A checked, B] with A tapped becomes
            // [A, B], with no chip checked.
            if (datas.get(position).checked) {
                datas.get(position).checked = false;
                notifyDataSetChanged();
                return;
            }

            // Keeps at most one chip checked. For example, [A checked, B] with B tapped becomes
            // [A, B checked].
            for (Simple simple : datas) {
                if (simple.checked)
                    simple.checked = false;
            }

            datas.get(position).checked = true;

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
