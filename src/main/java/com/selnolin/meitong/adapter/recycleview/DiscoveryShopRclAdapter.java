/*
 * Shows a blogger's notes as cards with a cover, title, video mark and like count, in one of two
 * modes that type fixes at construction. In mode 1 the like count is hidden and an edit control is
 * shown; in the other mode it is the reverse. Taps, long presses, likes and edits all go to one
 * listener with the row position, and the host decides what follows. The list is kept by
 * reference.
 */
package com.selnolin.meitong.adapter.recycleview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.meitong.R;
import com.selnolin.meitong.domain.MyDiscoryInfo;
import com.selnolin.meitong.utils.GlideApp;

import java.util.List;

/**
 * 博主的笔记（type 0：已发布，可点赞）和草稿箱（type 1：可编辑）
 */
public class DiscoveryShopRclAdapter extends RecyclerView.Adapter<DiscoveryShopRclAdapter.ViewHolder> {

    Context context;
    private List<MyDiscoryInfo.ListBean> dataList;
    /**
     * 1 selects the edit mode; any other value gives the like mode.
     */
    private int type;
    private OnRecyclerItemClickListener mOnItemClickListener;

    public DiscoveryShopRclAdapter(Context context, List<MyDiscoryInfo.ListBean> dataList, int type) {
        this.context = context;
        this.dataList = dataList;
        this.type = type;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_discovery_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MyDiscoryInfo.ListBean info = dataList.get(position);
        GlideApp.with(context).load(info.getFengMian()).error(R.drawable.image_placeholder).into(holder.iv_image);
        holder.tv_title.setText(info.getTitle());
        // INVISIBLE, rather than GONE, keeps the icon's space, so text notes and video notes lay
        // out alike.
        holder.iv_video_icon.setVisibility(info.getType() == 0 ? View.INVISIBLE : View.VISIBLE); //0 是图文，1是视频
        holder.tv_zan.setText("" + info.getZan());
        // iscollection 0 picks icon_collection and any other value picks icon_collection2; the
        // icon is drawn left of the count.
        Drawable drawable = context.getResources().getDrawable(info.getIscollection() == 0 ? R.mipmap.icon_collection : R.mipmap.icon_collection2);
        // setCompoundDrawables draws with the drawable's own bounds, so without this line the icon
        // would have zero size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        holder.tv_zan.setCompoundDrawables(drawable, null, null, null);
        holder.tv_zan.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        holder.tv_edit.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        // Without a listener the row gets no handlers. The views above are still set on every
        // bind, so recycled rows never show old data.
        if (mOnItemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(v, position));
        holder.itemView.setOnLongClickListener(v -> {
            mOnItemClickListener.onItemLongClick(v, position);
            // Returning true consumes the long press, so the ordinary click does not also fire.
            return true;
        });
        holder.tv_zan.setOnClickListener(v -> mOnItemClickListener.onZanClick(v, position));
        // The edit control is GONE in like mode and the like count is GONE in edit mode, so only
        // one of these two handlers can be tapped.
        holder.tv_edit.setOnClickListener(v -> mOnItemClickListener.onEditClick(v, position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onZanClick(View view, int position);

        void onEditClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView iv_image;
        ImageView iv_video_icon;
        TextView tv_title, tv_zan, tv_edit;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = (RoundedImageView) itemView.findViewById(R.id.iv_image);
            iv_video_icon = (ImageView) itemView.findViewById(R.id.iv_video_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);
            tv_edit = (TextView) itemView.findViewById(R.id.tv_edit);
        }
    }
}
