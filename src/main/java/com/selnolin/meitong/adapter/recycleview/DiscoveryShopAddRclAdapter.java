/*
 * Draws rows of goods the user has bought. Each row shows the picture, title, current price and
 * struck-through old price from one DiscoveryBuyShopInfo in the list it was given, which it keeps
 * by reference. Taps on the row and on the tv_chicked control go to the listener with the row
 * position. The adapter keeps no selection state of its own, so marking a choice is up to the
 * host.
 */
package com.selnolin.meitong.adapter.recycleview;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.domain.DiscoveryBuyShopInfo;
import com.selnolin.meitong.utils.GlideApp;

import java.util.List;

/**
 * 发布笔记时选择已购商品
 */
public class DiscoveryShopAddRclAdapter extends RecyclerView.Adapter<DiscoveryShopAddRclAdapter.ViewHolder> {

    Context context;
    private List<DiscoveryBuyShopInfo> dataList;
    private OnRecyclerItemClickListener mOnItemClickListener;

    public DiscoveryShopAddRclAdapter(Context context, List<DiscoveryBuyShopInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_discovery_shop_add, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        DiscoveryBuyShopInfo info = dataList.get(position);
        // A failed or missing picture falls back to image_placeholder.
        GlideApp.with(context).load(info.getLogo()).error(R.drawable.image_placeholder).into(holder.iv_logo);
        holder.tv_title.setText(info.getTitle());
        // Both prices are shown as "¥ " plus the raw value, with no rounding, so "12.5" stays
        // "12.5".
        holder.tv_price.setText("¥ " + info.getNewprice());
        holder.tv_old_price.setText("¥ " + info.getOldPrice());
        // OR-ing the flag keeps the other paint flags, and repeating it on a recycled row changes
        // nothing.
        holder.tv_old_price.setPaintFlags(holder.tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Handlers are set only if a listener exists at bind time, and each reports the position
        // from that bind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(v, position));
            holder.tv_chicked.setOnClickListener(v -> mOnItemClickListener.onChickedClick(v, position));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);

        void onChickedClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_logo;
        TextView tv_title, tv_price, tv_old_price, tv_chicked;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_old_price = (TextView) itemView.findViewById(R.id.tv_old_price);
            tv_chicked = (TextView) itemView.findViewById(R.id.tv_chicked);
        }
    }
}
