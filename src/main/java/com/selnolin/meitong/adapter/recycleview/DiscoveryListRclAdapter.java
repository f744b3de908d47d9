/*
 * Binds article entries (DiscoveryInfo) into cards of listitem_discovery. Each card shows the
 * author's avatar, title, name, date, like and comment counts, a cover image and a video badge.
 * The cover height depends on the cover type, and the like icon depends on whether the entry is in
 * the collection. Six kinds of taps are sent to the single OnRecyclerItemClickListener with the
 * bound position, and the owner decides what to do with them. dataList is read on each bind, so it
 * is shared with the caller, who changes it and then notifies the adapter.
 */
package com.selnolin.meitong.adapter.recycleview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.meitong.R;
import com.selnolin.meitong.domain.DiscoveryInfo;
import com.selnolin.meitong.utils.AtyUtils;
import com.selnolin.meitong.utils.GlideApp;
import com.selnolin.meitong.utils.StringUtils;
import com.selnolin.meitong.widget.CircularImage;

import java.util.List;

/**
 *  文章列表
 */
public class DiscoveryListRclAdapter extends RecyclerView.Adapter<DiscoveryListRclAdapter.ViewHolder> {

    Context context;
    /**
     * Held by reference; getItemCount reads its current size.
     */
    private List<DiscoveryInfo> dataList;
    private OnRecyclerItemClickListener mOnItemClickListener;

    public DiscoveryListRclAdapter(Context context, List<DiscoveryInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * 设置item点击事件
     *
     * @param mOnItemClickListener
     */

    public void setOnItemClickListener(OnRecyclerItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_discovery, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DiscoveryInfo info = dataList.get(position);
        // The avatar falls back to image_placeholder when loading fails.
        GlideApp.with(context).load(info.getULogo()).error(ContextCompat.getDrawable(context,R.drawable.image_placeholder)).into(holder.iv_user_image);
        holder.tv_title.setText(info.getTitle());
        holder.tv_name.setText(info.getUname());
        holder.tv_time.setText(info.getDate());
        // Prefixing with "" makes the counts strings, so setText(CharSequence) is called rather
        // than the int overload, which would treat the number as a string resource id.
        holder.tv_zan.setText("" + info.getZan());
        holder.tv_communt.setText("" + info.getCcount());

        if (dataList.get(position).getType() == 0) { //0 是单图，1是视频
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so the card does
            // not shift between the two types.
            holder.iv_item_discovery_video_icon.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_item_discovery_video_icon.setVisibility(View.VISIBLE);
        }

        if ("1".equals(dataList.get(position).getFengMianType())) { //1代表大图
            // The card takes half of the screen width after 24dp is taken off. For example, with
            // 1080 px and density 3: (1080 - 72) / 2 = 504 px, and the height is 504 * 1.33 = 670
            // px after the int cast truncates it.
            int itemWidth = (StringUtils.getScreenWidth(context) - AtyUtils.dip2px(context, 24.0F))/2;
            // RelativeLayout.LayoutParams is used because the image's parent in the layout is a
            // RelativeLayout.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, (int) (float) (itemWidth * 1.33));
            holder.iv_item_discovery_img.setLayoutParams(lp);
        }else {
            // Any other cover type gives a landscape 3:4 ratio: with a 504 px width, the height is
            // 378 px.
            int itemWidth = (StringUtils.getScreenWidth(context) - AtyUtils.dip2px(context, 24.0F))/2;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, (int) (float) (itemWidth * 0.75));
            holder.iv_item_discovery_img.setLayoutParams(lp);
        }
        GlideApp.with(context).load(info.getFengMian()).error(ContextCompat.getDrawable(context,R.drawable.image_placeholder)).into(holder.iv_item_discovery_img);

        // tv_guanzhu ends up GONE whichever value getIsFocus returns.
        if (info.getIsFocus() == 0) {
            holder.tv_guanzhu.setVisibility(View.GONE);
        } else {
            holder.tv_guanzhu.setVisibility(View.GONE);

        }
        if (info.getIscollection() == 0) {
            // The icon is chosen by getIscollection: 0 gives icon_collection and any other value
            // gives icon_collection2.
            Drawable rightgrande = context.getResources().getDrawable(R.mipmap.icon_collection);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first; without this the icon would not appear.
            rightgrande.setBounds(0, 0, rightgrande.getIntrinsicWidth(), rightgrande.getIntrinsicHeight());
            holder.tv_zan.setCompoundDrawables(rightgrande, null, null, null);
        } else {
            Drawable rightgrande = context.getResources().getDrawable(R.mipmap.icon_collection2);
            rightgrande.setBounds(0, 0, rightgrande.getIntrinsicWidth(), rightgrande.getIntrinsicHeight());
            holder.tv_zan.setCompoundDrawables(rightgrande, null, null, null);
        }

        // These listeners call mOnItemClickListener without a null check, so
        // setOnItemClickListener must be called before the user can tap any card.
        holder.iv_user_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onUserImageClick(v, position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });

        holder.tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onCollectionClick(v, position);
            }
        });

        holder.iv_guanzhu_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onGuanzhuClick(v, position);
            }
        });

        holder.tv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onCancleGuanzhuClick(v, position);
            }
        });

        holder.tv_communt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onCommentClick(v, position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Each callback receives the clicked view and the adapter position captured when the card was
     * bound.
     */
    public interface OnRecyclerItemClickListener {
        public void onItemClick(View view, int position);
        public void onUserImageClick(View view, int position);
        public void onGuanzhuClick(View view, int position);
        public void onCancleGuanzhuClick(View view, int position);
        public void onCommentClick(View view, int position);
        public void onCollectionClick(View view, int position);
    }

    /**
     * Every view is looked up once, when the holder is created, and reused each time the holder is
     * rebound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;

        TextView tv_title;

        TextView tv_zan;

        TextView tv_communt;

        CircularImage iv_user_image;

        ImageView iv_guanzhu_add;

        RoundedImageView iv_item_discovery_img;

        ImageView iv_item_discovery_video_icon;

        TextView tv_guanzhu;
        TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);
            tv_communt = (TextView) itemView.findViewById(R.id.tv_communt);
            iv_user_image = (CircularImage) itemView.findViewById(R.id.iv_user_image);
            iv_guanzhu_add = (ImageView) itemView.findViewById(R.id.iv_guanzhu_add);
            iv_item_discovery_img = (RoundedImageView) itemView.findViewById(R.id.iv_item_discovery_img);
            iv_item_discovery_video_icon = (ImageView) itemView.findViewById(R.id.iv_item_discovery_video_icon);
            tv_guanzhu = (TextView) itemView.findViewById(R.id.tv_guanzhu);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
