/*
 * Binds one row per OrderItem in an order-detail list, each row showing store name, total, message
 * and a nested ListView of that entry's goods. The constructor's tuiStutas switches every row
 * between two layouts: when it is null or empty the row shows a "运费" amount parsed from O_youfei,
 * otherwise it shows "退款金额" with O_money and hides ll_tui_not_visible. initItemView caches the
 * views in a ConfirmOrderViewHolder that initItemData reads, and initItemData hands a status code
 * to a fresh OrderGoodsAdapter that decides which buttons each goods row offers.
 */
package com.selnolin.meitong.adapter.listview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.domain.OrderItem;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;
import com.selnolin.meitong.utils.MyUtils;

import java.util.List;

public class OrderDetailAdapter extends MyBaseAdapter<OrderItem> {

    /**
     * Fixed for the adapter's life, so every row takes the same branch in initItemData.
     */
    private String tuiStutas;

    public OrderDetailAdapter(Context ctx, List<OrderItem> datas, String tuiStutas) {
        super(ctx, datas);
        this.tuiStutas = tuiStutas;
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ConfirmOrderViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        ConfirmOrderViewHolder viewHolder = (ConfirmOrderViewHolder)holder;
        viewHolder.lv_order_goods_list = (ListView)convertView.findViewById(R.id.lv_order_goods_list);
        viewHolder.tv_store_name = (TextView)convertView.findViewById(R.id.tv_store_name);
        viewHolder.tv_translate_price = (TextView)convertView.findViewById(R.id.tv_translate_price);
        viewHolder.tv_total_price = (TextView)convertView.findViewById(R.id.tv_total_price);
        viewHolder.tv_leave_message = (TextView)convertView.findViewById(R.id.tv_leave_message);
        viewHolder.tv_maybe_tui = (TextView)convertView.findViewById(R.id.tv_maybe_tui);
        viewHolder.ll_tui_not_visible = (LinearLayout)convertView.findViewById(R.id.ll_tui_not_visible);
    }

    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        ConfirmOrderViewHolder viewHolder = (ConfirmOrderViewHolder)holder;
        OrderItem item = datas.get(position);
        viewHolder.tv_store_name.setText(item.ShopName);
        viewHolder.tv_total_price.setText("¥ " + MyUtils.get2Point(item.O_money));
        viewHolder.tv_leave_message.setText(item.O_desc);

        if (TextUtils.isEmpty(tuiStutas)) {
            viewHolder.ll_tui_not_visible.setVisibility(View.VISIBLE);
            viewHolder.tv_maybe_tui.setText("运费");
            try {
                // A null O_youfei becomes "", which Float.parseFloat rejects, so null follows the
                // same path as non-numeric text.
                float fl = Float.parseFloat(item.O_youfei == null ? "" : item.O_youfei);
                viewHolder.tv_translate_price.setText("¥ " + MyUtils.get2Point(fl));
            } catch (NumberFormatException e) {
                // Falls back to the raw O_youfei string, so a non-numeric value is shown as-is
                // without the "¥ " prefix.
                viewHolder.tv_translate_price.setText(item.O_youfei);
                e.printStackTrace();
            }

        } else {
            viewHolder.tv_maybe_tui.setText("退款金额");
            viewHolder.tv_translate_price.setText("¥ " + MyUtils.get2Point(item.O_money));
            viewHolder.ll_tui_not_visible.setVisibility(View.GONE);
        }

        // Defaults to 0 when O_status is null or not an integer, since Integer.parseInt throws
        // NumberFormatException for both, and OrderGoodsAdapter treats 0 like its other case-0
        // rows.
        int type = 0;
        try {
            type = Integer.parseInt(item.O_status);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Overrides the parsed status, so any non-empty tuiStutas sends type 5 and
        // OrderGoodsAdapter hides both action buttons on every goods row.
        if (!TextUtils.isEmpty(tuiStutas)) {
            type = 5;
        }

        MyUtils.log("订单状态：：："+type);
        // A new nested adapter is built on every bind, so a recycled row never keeps the previous
        // item's goods list.
        OrderGoodsAdapter ollAdapter = new OrderGoodsAdapter(ctx, item.orderGoods, type);
        viewHolder.lv_order_goods_list.setAdapter(ollAdapter);
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_orderdetail_storelist, null);
    }

    private class ConfirmOrderViewHolder extends BaseViewHolder {
        ListView lv_order_goods_list;
        TextView tv_store_name, tv_translate_price, tv_total_price, tv_leave_message, tv_maybe_tui;
        LinearLayout ll_tui_not_visible;
    }
}
