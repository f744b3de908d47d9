/*
 * Shows the order-confirmation list as one row per store. Each row has that store's goods in a
 * nested list, its goods total, its shipping fee, and a summary line with the item count and
 * overall total. Each bind creates a fresh OrderGoodsAdapter for the row's goods. A click listener
 * can be stored through setOnImageClickListening, whose interface passes the clicked view and a
 * position string.
 */
package com.selnolin.meitong.adapter.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.domain.Store;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;
import com.selnolin.meitong.utils.MyUtils;

import java.util.List;

public class ConfirmOrderAdapter extends MyBaseAdapter<Store> {

    private OnImageClickListening onImageClickListening;

    public ConfirmOrderAdapter(Context context, List<Store> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ConfirmOrderViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        ConfirmOrderViewHolder vh = (ConfirmOrderViewHolder) holder;

        vh.lv_order_goods_list = convertView.findViewById(R.id.lv_order_goods_list);
        vh.tv_store_name = convertView.findViewById(R.id.tv_store_name);
        vh.tv_total_price = convertView.findViewById(R.id.tv_total_price);
        vh.tv_translate_price = convertView.findViewById(R.id.tv_translate_price);
        vh.tv_desc = convertView.findViewById(R.id.tv_desc);
        vh.et_leave_message = convertView.findViewById(R.id.et_leave_message);
        vh.ll_confirm_order_coupons = convertView.findViewById(R.id.ll_confirm_order_coupons);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        ConfirmOrderViewHolder vh = (ConfirmOrderViewHolder) holder;
        Store store = datas.get(position);

        OrderGoodsAdapter adapter = new OrderGoodsAdapter(ctx, store.goods, 0);
        vh.lv_order_goods_list.setAdapter(adapter);

        vh.tv_store_name.setText(store.storeName);
        vh.tv_total_price.setText("¥ " + MyUtils.get2Point(store.shopProPrice));
        // shopYoufei is a string. A numeric value such as "8" is parsed and formatted like the
        // total, while a value that cannot be parsed is shown as-is after the exception is
        // printed.
        try {
            float youfei = Float.parseFloat(store.shopYoufei);
            vh.tv_translate_price.setText("¥ " + MyUtils.get2Point(youfei));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            vh.tv_translate_price.setText(store.shopYoufei);
        }

        // The HTML string colors only the item count and the overall total. Html.fromHtml turns
        // the font tags into styled text for the TextView.
        vh.tv_desc.setText(Html.fromHtml("共 <font color='#ff507f'>" + store.ProCount + "</font> " +
                "件商品    合计：<font color='#ff507f'>¥ " + MyUtils.get2Point(store.ShopAllPrice) + "</font>"));
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_confirmorder_list, null);
    }

    public void setOnImageClickListening(OnImageClickListening onImageClickListening) {
        this.onImageClickListening = onImageClickListening;
    }

    private class ConfirmOrderViewHolder extends BaseViewHolder {
        ListView     lv_order_goods_list;
        TextView     tv_store_name;
        TextView     tv_total_price;
        TextView     tv_translate_price;
        TextView     tv_desc;
        EditText     et_leave_message;
        LinearLayout ll_confirm_order_coupons;

    }

    public interface OnImageClickListening {
        void onSureOrderClick(View view, String position);
    }
}
