/*
 * Binds collected entries (DiscaveryCollectionInfo) into rows of listitem_discovery_my_collection.
 * Each row shows a logo image and a date. The list is read on each bind and its size is the item
 * count. An optional click listener, which must be registered before binding, receives the tapped
 * view and position.
 */
package com.selnolin.meitong.adapter.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.domain.DiscaveryCollectionInfo;
import com.selnolin.meitong.utils.GlideApp;

import java.util.List;

/**
 * 我的收藏
 */
public class DiscoveryMyCollectionRclAdapter extends RecyclerView.Adapter<DiscoveryMyCollectionRclAdapter.ViewHolder> {

    Context context;
    /**
     * Held by reference; the owner changes it and then calls a notify method so the rows refresh.
     */
    private List<DiscaveryCollectionInfo> discoveryInfoList;
    private DiscoveryMyCollectionRclAdapter.OnRecyclerItemClickListener mOnItemClickListener;

    public DiscoveryMyCollectionRclAdapter(Context context, List<DiscaveryCollectionInfo> discoveryInfoList) {
        this.context = context;
        this.discoveryInfoList = discoveryInfoList;
    }

    /**
     * 设置item点击事件
     *
     * @param mOnItemClickListener
     */

    public void setOnItemClickListener(DiscoveryMyCollectionRclAdapter.OnRecyclerItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_discovery_my_collection, parent, false);
        DiscoveryMyCollectionRclAdapter.ViewHolder viewHolder = new DiscoveryMyCollectionRclAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DiscaveryCollectionInfo info = discoveryInfoList.get(position);
        // When loading fails, the image_placeholder resource is shown instead.
        GlideApp.with(context).load(info.getLogo()).error(R.drawable.image_placeholder).into(holder.iv_image);
        holder.tv_time.setText(info.getDate());

        // The listener is attached only when one is set at bind time; rows bound before
        // setOnItemClickListener get no click handling until they are rebound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound.
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return discoveryInfoList.size();
    }

    public interface OnRecyclerItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Caches the row's image and date views once, when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_time;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
