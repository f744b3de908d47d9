/*
 * Shows daily new products in a RecyclerView. Each row loads the product logo with Glide, shows
 * the title and a price prefixed with the yuan sign, and opens the goods details screen on tap,
 * passing the product id.
 */
package com.selnolin.meitong.activity.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.GoodsDetailsActivty;
import com.selnolin.meitong.activity.home.bean.HomePageBean;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.util.List;

public class HomeDayNewAdapter extends CommonAdapter<HomePageBean.NewProductsBean>{

    public HomeDayNewAdapter(Context context, int layoutId, List<HomePageBean.NewProductsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, HomePageBean.NewProductsBean data) {
        RoundedImageView roundedImageView = holder.getView(R.id.iv_item_home_day_new_img);
        // Glide loads the logo asynchronously into the rounded image view, tied to the adapter's
        // context.
        Glide.with(mContext).load(data.getPro_logo()).into(roundedImageView);
        holder.setText(R.id.tv_item_home_day_new_title,data.getPro_Title());
        // The price is shown as received, with only the ¥ sign put in front; no number formatting
        // happens here.
        holder.setText(R.id.tv_item_home_day_new_price,"¥"+data.getPro_newPrice());

        // The listener is set again on every bind, so a recycled row opens the product it
        // currently shows, not an earlier one.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen gets type "1" and the id joined with an empty string, which
                // turns the id into a string whatever its type.
                mContext.startActivity(new Intent(mContext, GoodsDetailsActivty.class)
                        .putExtra("type","1")
                        .putExtra("id",""+data.getPro_ID()));
            }
        });
    }
}
