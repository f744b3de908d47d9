/*
 * Binds store GoodsItem rows: logo, title, price and sold count, with the rl_special block shown
 * or hidden according to the index given at construction. Tapping a row finishes every
 * GoodsDetailsActivty tracked in MyApplication.list_activities and then opens a new one for the
 * item, so detail screens opened from here replace each other instead of stacking. setData swaps
 * in a new list and redraws everything.
 */
package com.selnolin.meitong.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.GoodsDetailsActivty;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.utils.MyUtils;

import java.util.List;

public class StoreGoodsAdapter extends BaseQuickAdapter<GoodsItem, BaseViewHolder> {

    /**
     * Fixed for the adapter's life. A value of 0 or 1 hides rl_special and opens details with type
     * "0". Any other value shows rl_special and sends type "2".
     */
    private int index;

    public StoreGoodsAdapter(int layoutResId, @Nullable List<GoodsItem> data, int index) {
        super(layoutResId, data);
        this.index = index;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsItem item) {

        ImageView holderView = helper.getView(R.id.iv_img);
        // The image is loaded only when the layout has an iv_img view, so layouts without one
        // still bind.
        if (null != holderView)
            Glide.with(mContext).load(item.logo).into(holderView);
        helper.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_price, "¥" + MyUtils.get2Point(item.price))
                .setText(R.id.tv_sale_count, "已售" + item.sold);
        if (index == 0 || index == 1) {
            helper.getView(R.id.rl_special).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.rl_special).setVisibility(View.VISIBLE);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication app = (MyApplication) mContext.getApplicationContext();
                for (int i = 0; i < app.list_activities.size(); i++) {
                    if (app.list_activities.get(i) instanceof GoodsDetailsActivty) {
                        app.list_activities.get(i).finish();
                    }
                }
                mContext.startActivity(new Intent(mContext, GoodsDetailsActivty.class)
                        .putExtra("id", item.id)
                        .putExtra("type", index == 0 ||index == 1 ? "0" : "2"));  // 0 正常商品  1限时抢购   2是折扣价
            }
        });

    }

    public void setData(List<GoodsItem> data) {
        mData = data;
        notifyDataSetChanged();
    }
}
