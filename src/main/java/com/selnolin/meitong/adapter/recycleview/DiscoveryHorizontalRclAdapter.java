/*
 * Binds a fixed array of drawable ids into a horizontal RecyclerView of rounded images. Each
 * item's image is sized to the screen width minus 100dp, so part of the next item stays visible. A
 * click listener registered through setOnItemClickListener receives the tapped view and position.
 * Item count is the length of the icons array.
 */
package com.selnolin.meitong.adapter.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.meitong.R;
import com.selnolin.meitong.utils.verison.Utils;

/**
 * 顶部列表
 */
public class DiscoveryHorizontalRclAdapter extends RecyclerView.Adapter<DiscoveryHorizontalRclAdapter.ViewHolder> {

    Context context;
    private OnRecyclerItemClickListener mOnItemClickListener;
    /**
     * One drawable resource per item; the order of the array is the display order, and its length
     * is the item count.
     */
    int[] icons;

    /**
     * The array is stored by reference, not copied.
     */
    public DiscoveryHorizontalRclAdapter(Context context, int[] icons) {
        this.context = context;
        this.icons = icons;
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
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_discovery_horizontal, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        int iconRes = icons[position];

        // Every item gets 24 px of left padding; only the last one also gets 24 px on the right,
        // so the row ends with the same gap it starts with.
        if (position == getItemCount() - 1) {
            holder.itemView.setPadding(24, 0, 24, 0);
        } else {
            holder.itemView.setPadding(24, 0, 0, 0);
        }

        holder.iv_image.setImageResource(iconRes);
        // The width is recomputed on every bind. For example, on a 1080 px wide screen at density
        // 3, the image is 1080 - 300 = 780 px wide.
        ViewGroup.LayoutParams itemParams = holder.iv_image.getLayoutParams();
        itemParams.width = getScreenWith() - Utils.dip2px(context, 100.0F);
        holder.iv_image.setLayoutParams(itemParams);

        // A listener is attached only if one was registered before this bind; rows bound earlier
        // keep whatever listener they had.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is the one reported.
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return icons.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView iv_image;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_image = (RoundedImageView) itemView.findViewById(R.id.iv_image);
        }
    }

    public interface OnRecyclerItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Returns the default display's width in pixels, read from the WindowManager each time it is
     * called.
     */
    private int getScreenWith() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        return width;
    }
}
