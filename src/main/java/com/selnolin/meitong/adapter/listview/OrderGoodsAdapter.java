/*
 * Binds the GoodsItem rows of one store inside an order-detail row, loading the logo with Glide
 * and filling title, specs, price and count. The constructor is package-private, so the adapter is
 * built from within this package, as OrderDetailAdapter does with the status it parsed. The int
 * type picks which of v_type1 or v_type2 is visible and whether tv_tui_back (labelled "退款" or
 * "退货") and tv_recommend appear. Clicking tv_tui_back first asks for confirmation in a
 * Sure2DeleteDialog, whose callback opens TuiBackGoOnActivity for type 1 or TuiBackActivity
 * otherwise, passing the GoodsItem as "data".
 */
package com.selnolin.meitong.adapter.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.order.OrderRecommendActivity;
import com.selnolin.meitong.activity.order.TuiBackActivity;
import com.selnolin.meitong.activity.order.TuiBackGoOnActivity;
import com.selnolin.meitong.dialog.Sure2DeleteDialog;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;
import com.selnolin.meitong.utils.MyUtils;

import java.util.List;

public class OrderGoodsAdapter extends MyBaseAdapter<GoodsItem> {

    /**
     * Shared by all rows; values 0 to 5 have branches in initItemData, with 5 arriving from
     * OrderDetailAdapter when it has a tuiStutas.
     */
    private int type;

    OrderGoodsAdapter(Context ctx, List<GoodsItem> datas, int type) {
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
        viewHolder.v_type1 = convertView.findViewById(R.id.v_type1);
        viewHolder.tv_goods_count = (TextView)convertView.findViewById(R.id.tv_goods_count);
        viewHolder.v_type2 = convertView.findViewById(R.id.v_type2);
        viewHolder.tv_recommend = (TextView)convertView.findViewById(R.id.tv_recommend);
        viewHolder.tv_tui_back = (TextView)convertView.findViewById(R.id.tv_tui_back);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        OrderGoodsViewHolder viewHolder = (OrderGoodsViewHolder)holder;
        final GoodsItem item = datas.get(position);

        Glide.with(ctx).load(item.logo).into(viewHolder.iv_goods_img);
        viewHolder.tv_goods_title.setText(item.title);
        viewHolder.tv_desc.setText(item.specifications);
        viewHolder.tv_price.setText("¥ " + MyUtils.get2Point(item.price));
        viewHolder.tv_goods_count.setText("x" + item.count);

        // Every branch sets the visibility of all four toggled views, because a recycled holder
        // would otherwise keep the previous row's state.
        switch (type) {
            case 0://全部
            case 4://待评价
            case 5:
                viewHolder.v_type1.setVisibility(View.VISIBLE);
                viewHolder.v_type2.setVisibility(View.GONE);
                viewHolder.tv_tui_back.setVisibility(View.GONE);
                viewHolder.tv_recommend.setVisibility(View.GONE);
                break;
            case 1://取消订单
            case 2://待发货
                viewHolder.v_type1.setVisibility(View.GONE);
                viewHolder.v_type2.setVisibility(View.VISIBLE);
                viewHolder.tv_tui_back.setVisibility(View.VISIBLE);
                viewHolder.tv_recommend.setVisibility(View.GONE);
                // When isTui is set the button shows the O_status_show text and is disabled, so
                // the click listener attached below cannot fire for it.
                if (item.isTui) {
                    viewHolder.tv_tui_back.setText(item.O_status_show);
                    viewHolder.tv_tui_back.setEnabled(false);
                } else {
                    viewHolder.tv_tui_back.setEnabled(true);
                    // Type 1 reads "退款" and type 2 "退货"; setEnabled(true) is repeated here since a
                    // recycled holder may have been disabled by an isTui row.
                    viewHolder.tv_tui_back.setText(type == 1 ? "退款" : "退货");
                }
                break;
            case 3://待收货
                viewHolder.v_type1.setVisibility(View.GONE);
                viewHolder.v_type2.setVisibility(View.VISIBLE);
                viewHolder.tv_tui_back.setVisibility(View.VISIBLE);
                viewHolder.tv_recommend.setVisibility(item.O_IsPing ? View.GONE : View.VISIBLE);

                if (item.isTui) {
                    // O_Tui_status "4" shows "交易关闭" and any other value shows "退款中"; both disable
                    // the button.
                    if (item.O_Tui_status.equals("4")) {
                        viewHolder.tv_tui_back.setText("交易关闭");
                        viewHolder.tv_tui_back.setEnabled(false);
                    } else {
                        viewHolder.tv_tui_back.setText("退款中");
                        viewHolder.tv_tui_back.setEnabled(false);
                    }
                } else {
                    viewHolder.tv_tui_back.setEnabled(true);
                    viewHolder.tv_tui_back.setText("退货");
                }
                break;
        }

        // Listeners are reattached on every bind so they capture this row's item; hidden or
        // disabled buttons do not deliver the click.
        viewHolder.tv_recommend.setOnClickListener(view -> ctx.startActivity(new Intent(ctx, OrderRecommendActivity.class).putExtra("data", item)));

        viewHolder.tv_tui_back.setOnClickListener(view -> {
            // The prompt reads "是否确定申请退款？" for type 1 and "是否确定申请退货？" for every other type.
            new Sure2DeleteDialog(ctx, "是否确定申请" + (type == 1 ? "退款" : "退货") + "？",
                    (dialog, sure) -> {
                        if (type == 1) {
                            // putExtra with "data" requires GoodsItem to be Serializable or
                            // Parcelable; this path also sends "type" = "1", which the
                            // TuiBackActivity intent does not carry.
                            ctx.startActivity(new Intent(new Intent(ctx, TuiBackGoOnActivity.class).putExtra("type", "1").putExtra("data", item)));
                        } else {
                            ctx.startActivity(new Intent(ctx, TuiBackActivity.class).putExtra("data", item));
                        }
                    }).showDialog();
        });

    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_order_goods, null);
    }

    class OrderGoodsViewHolder extends BaseViewHolder {
        ImageView iv_goods_img;
        TextView tv_goods_title, tv_desc, tv_price, tv_goods_count;
        View v_type1, v_type2;
        TextView tv_recommend, tv_tui_back;
    }
}
