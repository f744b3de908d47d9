/*
 * Shows the shopping cart as one row per store, with each row holding a nested list of that
 * store's goods and a "check all" image for the store. The outer isEditting flag picks which inner
 * adapter the row builds: CartListAdapter normally, CartListAdapter2 while editing. Inner adapters
 * report back through callbacks that recompute the store's checked flag from its goods, and every
 * change is then passed on to the owning callback with code 1. In edit mode a -1 from the inner
 * list also prunes stores whose goods are gone and redraws the whole list.
 */
package com.selnolin.meitong.adapter.listview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.goods.StoreDetailActivity;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.domain.Store;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;

import java.util.List;

public class CartStoreListAdapter extends MyBaseAdapter<Store> {

    private DialogCallback callback;
    private boolean       isEditting;

    public CartStoreListAdapter(Context context, List<Store> list, DialogCallback callback) {
        super(context, list);
        this.callback = callback;
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new StoreViewHolder();
    }

    /**
     * Switching mode calls notifyDataSetChanged so visible rows are bound again and each builds
     * the inner adapter that matches the new mode.
     */
    public void setEditting(boolean editting) {
        isEditting = editting;
        notifyDataSetChanged();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        StoreViewHolder vh = (StoreViewHolder) holder;
        vh.iv_all_checked = convertView.findViewById(R.id.iv_all_checked);
        vh.lv_goods_list = convertView.findViewById(R.id.lv_goods_list);
        vh.tv_storename = convertView.findViewById(R.id.tv_storename);
    }

    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        StoreViewHolder vh = (StoreViewHolder) holder;
        final Store store = datas.get(position);

        vh.tv_storename.setText(store.storeName);
        vh.tv_storename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ctx.startActivity(new Intent(ctx, StoreDetailActivity.class)
                        .putExtra("id", store.shopID));
            }
        });

        if (store.isChecked) {
            vh.iv_all_checked.setImageResource(R.drawable.select);
        } else {
            vh.iv_all_checked.setImageResource(R.drawable.noselect);
        }

        // A new inner adapter is created on every bind, so the callback below always closes over
        // this row's current store and holder.
        if (!isEditting) {
            vh.adapter = new CartListAdapter(ctx, store.goods, (code, objs) -> {
                // A -1 from the inner list is forwarded as -1, and then 1 is also sent below when
                // the callback is set.
                if (code == -1) {
                    callback.onCallBack(-1);
                } else {
                    // The store counts as checked only if every item is checked. For goods [true,
                    // false] the result is false; with no goods the loop never runs and the store
                    // stays checked.
                    boolean checkAll = true;
                    for (int i = 0; i < store.goods.size(); i++) {
                        checkAll = checkAll & store.goods.get(i).isChecked;
                    }
                    store.isChecked = checkAll;
                    if (checkAll) {
                        vh.iv_all_checked.setImageResource(R.drawable.select);
                    } else {
                        vh.iv_all_checked.setImageResource(R.drawable.noselect);
                    }
                }
                if (callback != null)
                    callback.onCallBack(1);
            });
            vh.lv_goods_list.setAdapter(vh.adapter);
        } else {
            // Unlike the normal-mode callback, this one looks the store up with
            // datas.get(position) at the time of the call rather than using the captured store.
            vh.adapter2 = new CartListAdapter2(ctx, store.goods, (code, objs) -> {
                if (code == -1) {
                    // calc may remove stores, so the full list is redrawn afterwards.
                    calc();
                    notifyDataSetChanged();
                } else {
                    boolean checkAll = true;
                    for (int i = 0; i < datas.get(position).goods.size(); i++) {
                        checkAll = checkAll & datas.get(position).goods.get(i).isChecked;
                    }
                    datas.get(position).isChecked = checkAll;
                    if (checkAll) {
                        vh.iv_all_checked.setImageResource(R.drawable.select);
                    } else {
                        vh.iv_all_checked.setImageResource(R.drawable.noselect);
                    }
                }
                if (callback != null)
                    callback.onCallBack(1);
            });
            vh.lv_goods_list.setAdapter(vh.adapter2);
        }


        // Toggles the store and copies the new value onto every item, then pushes the goods to
        // whichever inner adapter belongs to the current mode. That adapter is the one this row
        // created when it was last bound.
        vh.iv_all_checked.setOnClickListener(v -> {
            datas.get(position).isChecked = !datas.get(position).isChecked;
            for (int i = 0; i < datas.get(position).goods.size(); i++) {
                datas.get(position).goods.get(i).isChecked = datas.get(position).isChecked;
            }
            if (datas.get(position).isChecked) {
                vh.iv_all_checked.setImageResource(R.drawable.select);
            } else {
                vh.iv_all_checked.setImageResource(R.drawable.noselect);
            }
            if (isEditting) {
                vh.adapter2.setData(datas.get(position).goods);
                vh.adapter2.notifyDataSetChanged();
            } else {
                vh.adapter.setData(datas.get(position).goods);
                vh.adapter.notifyDataSetChanged();
            }
            if (callback != null)
                callback.onCallBack(1);
        });

    }

    /**
     * Drops stores that have no goods left and recomputes each remaining store's checked flag as
     * the AND of its items. After a removal, i-- keeps the next store from being skipped. For [A
     * (empty), B], A is removed at 0, i goes to -1 and then back to 0, so B is checked.
     */
    private void calc() {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).goods.size() == 0) {
                datas.remove(i);
                i--;
            } else {
                boolean checkAll = true;
                for (int i1 = 0; i1 < datas.get(i).goods.size(); i1++) {
                    checkAll = checkAll & datas.get(i).goods.get(i1).isChecked;
                }
                datas.get(i).isChecked = checkAll;
            }
        }
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_cart_storelist, null);
    }

    class StoreViewHolder extends BaseViewHolder {
        ImageView     iv_all_checked;
        ListView      lv_goods_list;
        TextView      tv_storename;
        /**
         * Only one of the two adapters is assigned per bind, depending on isEditting.
         */
        CartListAdapter adapter;
        CartListAdapter2 adapter2;
    }

}
