/*
 * Binds a list of GoodsItem entries to rows that each hold two alternative sub-layouts, and the
 * item's isAd flag decides which one is shown. onBindViewHolder reads the item at the row's
 * position and fills in either the ad image or the goods image, title, prices and sold count. It
 * then attaches a click handler to the row's convertView that opens a browser, the goods detail
 * screen or the store detail screen. The list is held by reference, so the caller owns it and must
 * notify the adapter after changing it.
 */
package com.selnolin.meitong.adapter.recycleview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.goods.StoreDetailActivity;
import com.selnolin.meitong.activity.home.GoodsDetailsActivty;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.utils.AtyUtils;
import com.selnolin.meitong.utils.MyUtils;

import java.util.List;

public class GoodListRclAdapter extends RecyclerView.Adapter<GoodListRclAdapter.ViewHolder> {
    Context context;
    private List<GoodsItem> dataList;

    private OnRecyclerItemClickListener mOnItemClickListener;
    public static interface OnRecyclerItemClickListener {
        void onItemClick(View parent, int position);
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * The context inflates rows, drives Glide and starts activities; for ad type "1" it is cast to
     * Activity, so that click path needs an Activity here.
     */
    public GoodListRclAdapter(Context context, List<GoodsItem> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public GoodListRclAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_goods, viewGroup, false);
        return new GoodListRclAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodListRclAdapter.ViewHolder holder, int position) {
        // Positions map one-to-one onto dataList, and getItemCount returns its size, so there are
        // no header or footer rows.
        final GoodsItem goodsItem = dataList.get(position);
        // Both sub-layouts are set on every bind because holders are recycled; without this, a
        // holder last used for an ad would keep the ad layout showing for a normal item.
        if(goodsItem.isAd){
            holder.ll_type_1.setVisibility(View.GONE);
            holder.ll_type_2.setVisibility(View.VISIBLE);
            Glide.with(context).load(goodsItem.adLogo).into(holder.iv_goods_ad);
            holder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // adType picks the target: "1" hands adId to AtyUtils.openBrowser, "2" opens
                  // goods detail with is_qing as the type extra, and "3" opens store detail; any
                  // other value makes the click do nothing.
                  if(goodsItem.adType.equals("1")){
                      AtyUtils.openBrowser((Activity) context,goodsItem.adId);
                  }else if(goodsItem.adType.equals("2")){
                      context.startActivity(new Intent(context, GoodsDetailsActivty.class)
                                .putExtra("type",goodsItem.is_qing)
                                .putExtra("id", goodsItem.adId));
                  }else if(goodsItem.adType.equals("3")){
                      context.startActivity(new Intent(context, StoreDetailActivity.class)
                                .putExtra("id", goodsItem.adId));
                  }
                }
            });
        }else{
            holder.ll_type_1.setVisibility(View.VISIBLE);
            holder.ll_type_2.setVisibility(View.GONE);
            Glide.with(context).load(goodsItem.logo).into(holder.iv_goods_img);
            holder.tv_goods_title.setText(goodsItem.title);
            // Both prices go through MyUtils.get2Point and get a currency prefix; the old price
            // carries an extra leading space.
            holder.tv_price.setText("¥ "+MyUtils.get2Point(goodsItem.price));
            holder.tv_oldprice.setText(" ¥ "+MyUtils.get2Point(goodsItem.oldPrice));
            holder.tv_sale_count.setText("已售 "+goodsItem.sold);
            // The strike-through bit is OR-ed into the existing paint flags, so other flags
            // survive and repeated binds leave the flags unchanged.
            holder.tv_oldprice.getPaint().setFlags(holder.tv_oldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Plain goods always open the detail screen with type "0" and the item's own
                    // id, unlike ad rows, which pass is_qing and adId.
                    context.startActivity(new Intent(context, GoodsDetailsActivty.class)
                            .putExtra("type","0")
                            .putExtra("id", goodsItem.id));
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
    /**
     * Looks up each child view once per inflated row. Clicks go to the child with id convertView
     * rather than to itemView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_goods_img,iv_goods_ad;
        TextView tv_goods_title;
        TextView tv_price;
        TextView tv_oldprice;
        TextView tv_sale_count;
        View convertView;
        LinearLayout ll_type_1,ll_type_2;
        public ViewHolder(View view) {
            super(view);
            iv_goods_ad=(ImageView)view.findViewById(R.id.iv_goods_ad);
            iv_goods_img = (ImageView) view.findViewById(R.id.iv_goods_img);
            tv_goods_title = (TextView) view.findViewById(R.id.tv_goods_title);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_oldprice = (TextView) view.findViewById(R.id.tv_oldprice);
            tv_sale_count = (TextView) view.findViewById(R.id.tv_sale_count);
            ll_type_2 = (LinearLayout) view.findViewById(R.id.ll_type_2);
            ll_type_1 = (LinearLayout) view.findViewById(R.id.ll_type_1);
            convertView=view.findViewById(R.id.convertView);
        }
    }
}
