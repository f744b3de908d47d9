/*
 * Binds GoodsItem rows for an order list, filling image, title, specs, price and count, then uses
 * a per-adapter type from 0 to 5 to configure an optional bottom bar with two buttons.
 * tv_recommend serves two purposes: under type 1 it is a "退款" button that confirms through
 * Sure2DeleteDialog and opens TuiBackGoOnActivity, under type 3 it is a "评价" button that opens
 * OrderRecommendActivity. tv_buy_again, shown for types 3 and 4, opens GoodsDetailsActivty with
 * the item id. Both click handlers switch on the same type as the binding code, so a new type
 * value needs a matching case in all three switches.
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
import com.selnolin.meitong.activity.order.OrderRecommendActivity;
import com.selnolin.meitong.activity.order.TuiBackGoOnActivity;
import com.selnolin.meitong.dialog.Sure2DeleteDialog;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;
import com.selnolin.meitong.utils.MyUtils;

import java.util.List;

public class OrderListGoodsAdapter extends MyBaseAdapter<GoodsItem> {

    /**
     * Passed by the caller and never changed, so all rows of one adapter show the same bar layout.
     */
    private int type;

    public OrderListGoodsAdapter(Context ctx, List<GoodsItem> datas, int type) {
        super(ctx, datas);
        this.type = type;
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new OrderGoodsViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        OrderGoodsViewHolder viewHolder = (OrderGoodsViewHolder)holder;
        viewHolder.iv_goods_img = (ImageView)convertView.findViewById(R.id.iv_goods_img);
        viewHolder.tv_goods_title = (TextView)convertView.findViewById(R.id.tv_goods_title);
        viewHolder.tv_desc = (TextView)convertView.findViewById(R.id.tv_desc);
        viewHolder.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
        viewHolder.tv_goods_count = (TextView)convertView.findViewById(R.id.tv_goods_count);
        viewHolder.ll_bottom_view = (LinearLayout)convertView.findViewById(R.id.ll_bottom_view);
        viewHolder.tv_recommend = (TextView)convertView.findViewById(R.id.tv_recommend);
        viewHolder.tv_buy_again = (TextView)convertView.findViewById(R.id.tv_buy_again);
    }

    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        OrderGoodsViewHolder viewHolder = (OrderGoodsViewHolder)holder;
        final GoodsItem goodsItem = datas.get(position);
        Glide.with(ctx).load(goodsItem.logo).into(viewHolder.iv_goods_img);
        viewHolder.tv_goods_title.setText(goodsItem.title);
        viewHolder.tv_desc.setText(goodsItem.specifications);
        viewHolder.tv_price.setText("¥ " + MyUtils.get2Point(goodsItem.price));
        // Unlike OrderGoodsAdapter, the count carries a space after the "x", e.g. count 3 shows "x
        // 3".
        viewHolder.tv_goods_count.setText("x " + goodsItem.count);

        // Types 0, 2 and 5 hide the whole bottom bar, so the button settings left over from other
        // rows do not show for them.
        switch (type) {
            case 0: //全部：：不显示尾部View
                viewHolder.ll_bottom_view.setVisibility(View.GONE);
                break;

            case 1: //取消订单：：退款
                viewHolder.ll_bottom_view.setVisibility(View.VISIBLE);
                viewHolder.tv_recommend.setVisibility(View.VISIBLE);
                viewHolder.tv_buy_again.setVisibility(View.GONE);
                // With isTui the button shows O_status_show and is disabled, so its click handler
                // cannot start the refund dialog for that item.
                if (goodsItem.isTui) {
                    viewHolder.tv_recommend.setText(goodsItem.O_status_show);
                    viewHolder.tv_recommend.setEnabled(false);
                } else {
                    viewHolder.tv_recommend.setEnabled(true);
                    viewHolder.tv_recommend.setText("退款");
                }
                break;

            case 2: //待发货：：不显示尾部View
                viewHolder.ll_bottom_view.setVisibility(View.GONE);
                break;

            case 3: //待收货：评价  ，再次购买
                viewHolder.ll_bottom_view.setVisibility(View.VISIBLE);
                // An O_IsPing item hides the review button; tv_buy_again is still shown, so the
                // bar is never empty under type 3.
                if (goodsItem.O_IsPing) {
                    viewHolder.tv_recommend.setVisibility(View.GONE);
                } else {
                    // Because type is fixed per adapter, type 3 rows never inherit the disabled
                    // state that type 1 sets on tv_recommend.
                    viewHolder.tv_recommend.setVisibility(View.VISIBLE);
                    viewHolder.tv_recommend.setText("评价");
                }
                viewHolder.tv_buy_again.setVisibility(View.VISIBLE);
                viewHolder.tv_buy_again.setText("再次购买");

                break;

            case 4: //待评价：：再次购买
                viewHolder.ll_bottom_view.setVisibility(View.VISIBLE);
                viewHolder.tv_recommend.setVisibility(View.GONE);
                viewHolder.tv_buy_again.setVisibility(View.VISIBLE);
                viewHolder.tv_buy_again.setText("再次购买");
                break;

            case 5: //退款中
                viewHolder.ll_bottom_view.setVisibility(View.GONE);
                break;
        }

        // The click outcome depends only on type: type 1 asks for a refund, type 3 opens the
        // review screen, and other types do nothing.
        viewHolder.tv_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*点击评价实现*/
                switch (type) {
                    case 0:
                    case 5:
                        break;
                    case 1: //退款
                        // Inside case 1 the ternary always yields "退款", so the prompt is
                        // "是否确定申请退款？"; confirming sends "type" = "1" and the item as "data" to
                        // TuiBackGoOnActivity.
                        new Sure2DeleteDialog(ctx, "是否确定申请" + (type == 1 ? "退款" : "退货") + "？",
                                            (dialog, sure) ->
                                                 ctx.startActivity(new Intent(ctx, TuiBackGoOnActivity.class)
                                                .putExtra("type", "1").putExtra("data", goodsItem))).showDialog();
                        break;
                    case 2:
                        break;
                    case 3:
                        ctx.startActivity(new Intent(ctx, OrderRecommendActivity.class).putExtra("data", goodsItem));
                        break;
                    case 4:
                        break;
                }
            }
        });

        viewHolder.tv_buy_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*再次购买*/
                switch (type) {
                    case 0:
                    case 1:
                    case 2: break;
                    case 3:  //去进行详情页面
                        // Types 3 and 4 open the same details screen, passing "type" = "0" and the
                        // goods id rather than the whole item.
                        ctx.startActivity(new Intent(ctx, GoodsDetailsActivty.class).putExtra("type", "0").putExtra("id", goodsItem.id));
                        break;
                    case 4:
                        ctx.startActivity(new Intent(ctx, GoodsDetailsActivty.class).putExtra("type", "0").putExtra("id", goodsItem.id));
                        break;
                }
            }
        });

    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_orderlist_goods, null);
    }

    class OrderGoodsViewHolder extends BaseViewHolder {

        ImageView iv_goods_img;
        TextView tv_goods_title, tv_desc, tv_price, tv_goods_count;
        LinearLayout ll_bottom_view;
        TextView tv_recommend, tv_buy_again;
    }

}
