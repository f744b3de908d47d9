/*
 * Shows cart goods in a lighter variant of the cart row: image, title, specifications, price,
 * count and a check toggle. The toggle flips the item's isChecked and reports code 1 to an
 * optional DialogCallback. Unlike CartListAdapter, it has no delete action and attaches no
 * handlers to the minus and plus views, so counts cannot change from this list. Tapping the
 * content opens the goods details screen.
 */
package com.selnolin.meitong.adapter.listview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.GoodsDetailsActivty;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter2;
import com.selnolin.meitong.utils.MyUtils;

import java.util.List;

public class CartListAdapter2 extends MyBaseAdapter2<GoodsItem> {


    private DialogCallback callback;

    /**
     * callback may be null; its only use is guarded by a null check.
     */
    public CartListAdapter2(Context ctx, List<GoodsItem> list, DialogCallback callback) {
        super(ctx, list);
        this.callback = callback;
    }

    @Override
    public View getItemView(int position) {
        return View.inflate(ctx, R.layout.listitem_cart_goods2, null);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new GoodsViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View contentView) {
        // tv_less and tv_add are looked up but never given listeners in this adapter.
        GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
        goodsHolder.iv_all_checked = (ImageView) contentView.findViewById(R.id.iv_all_checked);
        goodsHolder.ll_content = (LinearLayout) contentView.findViewById(R.id.ll_content);
        goodsHolder.tv_less = (TextView) contentView.findViewById(R.id.tv_less);
        goodsHolder.tv_count = (TextView) contentView.findViewById(R.id.tv_count);
        goodsHolder.tv_add = (TextView) contentView.findViewById(R.id.tv_add);
        goodsHolder.iv_goods_img = (ImageView) contentView.findViewById(R.id.iv_goods_img);
        goodsHolder.tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        goodsHolder.tv_desc = (TextView) contentView.findViewById(R.id.tv_desc);
        goodsHolder.tv_price = (TextView) contentView.findViewById(R.id.tv_price);
    }

    @Override
    public void initItemData(BaseViewHolder holder, final int position) {
        final GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
        GoodsItem mData = datas.get(position);

        // 数量
        goodsHolder.tv_count.setText(datas.get(position).count + "");
        // 图片
        Glide.with(ctx).load(mData.logo).into(goodsHolder.iv_goods_img);

        // 标题
        goodsHolder.tv_title.setText(mData.title);
        // 副标题
        goodsHolder.tv_desc.setText(mData.specifications);
        // 价格
        goodsHolder.tv_price.setText("¥ " + MyUtils.get2Point(mData.price));

        // Both branches set the icon, so a reused holder always matches the current item's
        // isChecked; the price above goes through MyUtils.get2Point before the currency sign is
        // added.
        if (mData.isChecked) {
            goodsHolder.iv_all_checked.setImageResource(R.drawable.select);
        } else {
            goodsHolder.iv_all_checked.setImageResource(R.drawable.noselect);
        }

        // 切换选中状态
        goodsHolder.iv_all_checked.setOnClickListener(v -> {
            // Flips the model flag and then the icon directly, then reports code 1 so the caller
            // can recompute totals from datas.
            datas.get(position).isChecked = !datas.get(position).isChecked;
            if (datas.get(position).isChecked) {
                goodsHolder.iv_all_checked.setImageResource(R.drawable.select);
            } else {
                goodsHolder.iv_all_checked.setImageResource(R.drawable.noselect);
            }
            if (null != callback) {
                callback.onCallBack(1);
            }
        });

        // 跳转到商品详情页面
        goodsHolder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time selects the item at click time, and the extra
                // "type" is always "0".
                ctx.startActivity(new Intent(ctx, GoodsDetailsActivty.class).putExtra("type", "0").putExtra("id", datas.get(position).id));
            }
        });

    }


    /**
     * Holder for one row of this variant; it has no delete button or swipe layout, and its fields
     * stay null until initItemView runs.
     */
    class GoodsViewHolder extends BaseViewHolder {
        ImageView iv_all_checked;
        LinearLayout ll_content;
        ImageView iv_goods_img;
        TextView tv_title;
        TextView tv_desc;
        TextView tv_price;
        TextView tv_less;
        TextView tv_count;
        TextView tv_add;
    }
}
