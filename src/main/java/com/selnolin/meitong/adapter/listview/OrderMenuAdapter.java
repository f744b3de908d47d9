/*
 * Fills a grid of order-status entries, each with a title, an icon chosen by position and an
 * optional count badge. The check that MyApplication.uId is "0" or empty is applied twice: while
 * binding it hides every badge, and on click it routes to LoginActivity instead of
 * OrderListActivity. Otherwise a click passes the cell's position to OrderListActivity as "index".
 */
package com.selnolin.meitong.adapter.listview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.login.LoginActivity;
import com.selnolin.meitong.activity.order.OrderListActivity;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.OrderMenu;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;
import com.selnolin.meitong.utils.AtyUtils;

import java.util.List;

public class OrderMenuAdapter extends MyBaseAdapter<OrderMenu> {

    /**
     * Icons pair with rows by index, so position 0 shows order_s1 and position 5 shows order_s6.
     */
    private int[] imgs = new int[]{
            R.drawable.order_s1,
            R.drawable.order_s2,
            R.drawable.order_s3,
            R.drawable.order_s4,
            R.drawable.order_s5,
            R.drawable.order_s6
    };
    public OrderMenuAdapter(Context ctx, List<OrderMenu> datas) {
        super(ctx, datas);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new MenuViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        MenuViewHolder viewHolder = (MenuViewHolder)holder;
        viewHolder.iv_order_img = (ImageView)convertView.findViewById(R.id.iv_order_img);
        viewHolder.tv_order_status = (TextView)convertView.findViewById(R.id.tv_order_status);
        viewHolder.tv_oval_count = (TextView)convertView.findViewById(R.id.tv_oval_count);
    }

    @Override
    public void initItemData(BaseViewHolder holder, final int position) {
        MenuViewHolder viewHolder = (MenuViewHolder)holder;
        final OrderMenu menu = datas.get(position);
        viewHolder.tv_order_status.setText(menu.title);
        Glide.with(ctx).load(imgs[position]).into(viewHolder.iv_order_img);
        if (MyApplication.uId.equals("0") || TextUtils.isEmpty(MyApplication.uId)) {
            viewHolder.tv_oval_count.setVisibility(View.GONE);
        } else {
            // A zero count hides the badge; e.g. count 12 shows "12" after AtyUtils.setOvalPadding
            // adjusts the padding for that number.
            if (menu.count == 0) {
                viewHolder.tv_oval_count.setVisibility(View.GONE);
            } else {
                viewHolder.tv_oval_count.setVisibility(View.VISIBLE);
                AtyUtils.setOvalPadding(ctx, viewHolder.tv_oval_count, menu.count);
                // The + "" turns the int into a String; passing the int would call
                // TextView.setText(int), which treats it as a resource id.
                viewHolder.tv_oval_count.setText(menu.count + "");
            }
        }

        // The uId check is repeated at click time rather than captured at bind time, so a change
        // to MyApplication.uId after binding takes effect without rebinding.
        holder.convertView.setOnClickListener(view -> {
            if (MyApplication.uId.equals("0") || TextUtils.isEmpty(MyApplication.uId)) {
                ctx.startActivity(new Intent(ctx, LoginActivity.class));
            } else {
                ctx.startActivity(new Intent(ctx, OrderListActivity.class).putExtra("index", position));
            }
        });

    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.griditem_ordermenu, null);
    }

    class MenuViewHolder extends BaseViewHolder {

        ImageView iv_order_img;
        TextView tv_order_status ,tv_oval_count;
    }
}
