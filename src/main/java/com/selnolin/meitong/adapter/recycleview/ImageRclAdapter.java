/*
 * Shows a row of photo thumbnails from a list of paths, followed by an add tile while there are
 * fewer than NUM_ITEM paths. getItemViewType and getItemCount together place that tile after the
 * last photo, onCreateViewHolder picks the layout by type, and onBindViewHolder fills either a
 * photo row or the tile. Whichever row sits at position 0 also shows a shop label, and shopTitle
 * sets its look and which callback a tap fires. Taps are forwarded to an OnViewClickListener set
 * through setOnViewClickListener. A delete tap removes the path from the caller's list in place.
 */
package com.selnolin.meitong.adapter.recycleview;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.dialog.PreviewPhotoDialog;
import com.selnolin.meitong.utils.DesUtils;

import java.util.List;

public class ImageRclAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "Adapter";
    /**
     * At this many paths or more, getItemCount drops the add tile, so the row can only shrink back
     * through deletes.
     */
    public static final int NUM_ITEM = 9;

    //加号  内容
    private final int ITEM_FOOTER = 0;
    private final int ITEM_CONTENT = 1;

    private Activity context;
    private List<String> pathList;
    private LayoutInflater mLayoutInflater;

    /**
     * Holding exactly this default literal marks the unset state. Every bind and every label tap
     * compares against it, so setting a title equal to it is treated as unset.
     */
    private String shopTitle="添加我的商品";

    public String getShopTitle() {
        return shopTitle;
    }

    /**
     * Every row is refreshed because the label can be on a photo row or on the add tile, depending
     * on whether any photos exist.
     */
    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
        notifyDataSetChanged();
    }

    /**
     * pathList is kept by reference: delete taps remove entries from it, so the caller's list
     * shrinks as well.
     */
    public ImageRclAdapter(Activity context, List<String> pathList) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.pathList = pathList;
    }


    public static interface OnViewClickListener {
        void onAddViewClick(View view);

        void onDeleteViewClick(View view);

        void onShopViewClick(View view);

        void onShopDetailsClick(View view);
    }

    private OnViewClickListener onViewClickListener;

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ITEM_FOOTER inflates the add-tile layout; every other type gets a photo row.
        if (viewType == ITEM_FOOTER) {
            return new FootViewHolder(mLayoutInflater.inflate(R.layout.item_photo_add, parent, false));
        } else {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_photo_list, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder2, final int position) {
        if (holder2 instanceof ViewHolder) {
            // The last position gets only a 3dp right margin, and the others only a 3dp left
            // margin. Both branches reset all four sides, so recycled holders don't keep old
            // margins. A photo row is last only when there is no tile: with 9 photos, positions
            // 0–7 get the left margin and position 8 the right.
            if (position == getItemCount() - 1) {
                RecyclerView.LayoutParams params2 = (RecyclerView.LayoutParams) holder2.itemView.getLayoutParams();
                params2.setMargins(0, 0, DesUtils.dp2px(context, 3), 0);
                holder2.itemView.setLayoutParams(params2);
            } else {
                RecyclerView.LayoutParams params2 = (RecyclerView.LayoutParams) holder2.itemView.getLayoutParams();
                params2.setMargins(DesUtils.dp2px(context, 3), 0, 0, 0);
                holder2.itemView.setLayoutParams(params2);
            }

            // Only position 0 shows the label, so with one or more photos it sits on the first
            // photo.
            if (position == 0) {
                ViewHolder holder = (ViewHolder) holder2;
                holder.tv_shop.setVisibility(View.VISIBLE);
                // A set title gets a white background, black text, a 70dp width and a visible edit
                // icon. The default gets the red rounded background, white text, 85dp and no edit
                // icon.
                if(!shopTitle.equals("添加我的商品")) {
                    holder.tv_shop.setBackgroundResource(R.color.white);
                    holder.tv_shop.setText(shopTitle);
                    holder.tv_shop.setTextColor(Color.BLACK);
                    ViewGroup.LayoutParams layoutParams=holder.tv_shop.getLayoutParams();
                    layoutParams.width=DesUtils.dp2px(context,70);
                    holder.tv_shop.setLayoutParams(layoutParams);
                    holder.iv_edit.setVisibility(View.VISIBLE);
                }else{
                    holder.tv_shop.setText("添加我的商品");
                    holder.tv_shop.setBackgroundResource(R.drawable.shape_red_corners5_redbg);
                    holder.tv_shop.setTextColor(Color.WHITE);
                    ViewGroup.LayoutParams layoutParams=holder.tv_shop.getLayoutParams();
                    layoutParams.width=DesUtils.dp2px(context,85);
                    holder.tv_shop.setLayoutParams(layoutParams);
                    holder.iv_edit.setVisibility(View.GONE);
                }
            } else {
                ViewHolder holder = (ViewHolder) holder2;
                holder.tv_shop.setVisibility(View.GONE);
                holder.iv_edit.setVisibility(View.GONE);
            }

            // Photo rows always have position < pathList.size(), since the tile only ever occupies
            // position == size.
            Glide.with(context)
                    .load(pathList.get(position))
                    .into(((ViewHolder) holder2).iv_photo);


            ((ViewHolder) holder2).tv_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the default label fires onShopViewClick, and any other title fires
                    // onShopDetailsClick; the edit icon below always fires onShopViewClick.
                    if(shopTitle.equals("添加我的商品"))
                    onViewClickListener.onShopViewClick(view);
                    else
                        onViewClickListener.onShopDetailsClick(view);
                }
            });
            ((ViewHolder) holder2).iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onViewClickListener.onShopViewClick(view);
                }
            });
            ((ViewHolder) holder2).iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The path is removed at the position bound into this listener, then all rows
                    // are rebound so listeners pick up the new positions. For example, deleting
                    // position 1 of 3 photos leaves 2 paths and a count of 3, with the tile at
                    // position 2.
                    pathList.remove(position);
                    notifyDataSetChanged();
                    onViewClickListener.onDeleteViewClick(view);
                }
            });
            ((ViewHolder) holder2).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // The dialog receives the whole path list plus the tapped index.
                   new PreviewPhotoDialog(context,R.style.dialog,pathList,position).show();
                }
            });

        } else if (holder2 instanceof FootViewHolder) {
            // The tile reaches position 0 only when pathList is empty; it then carries the same
            // label styling as a first photo.
            if (position == 0) {
                FootViewHolder holder = (FootViewHolder) holder2;
                holder.tv_shop2.setVisibility(View.VISIBLE);
                if(!shopTitle.equals("添加我的商品")) {
                    holder.tv_shop2.setBackgroundResource(R.color.white);
                    holder.tv_shop2.setTextColor(Color.BLACK);
                    holder.iv_edit2.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams=holder.tv_shop2.getLayoutParams();
                    layoutParams.width=DesUtils.dp2px(context,70);
                    holder.tv_shop2.setLayoutParams(layoutParams);
                    holder.tv_shop2.setText(shopTitle);
                }else{
                    holder.tv_shop2.setText("添加我的商品");
                    holder.tv_shop2.setBackgroundResource(R.drawable.shape_red_corners5_redbg);
                    holder.tv_shop2.setTextColor(Color.WHITE);
                    ViewGroup.LayoutParams layoutParams=holder.tv_shop2.getLayoutParams();
                    layoutParams.width=DesUtils.dp2px(context,85);
                    holder.tv_shop2.setLayoutParams(layoutParams);
                    holder.iv_edit2.setVisibility(View.GONE);
                }
            } else {
                FootViewHolder holder = (FootViewHolder) holder2;
                holder.tv_shop2.setVisibility(View.GONE);
                holder.iv_edit2.setVisibility(View.GONE);
            }

            FootViewHolder footViewHolder = (FootViewHolder) holder2;
            footViewHolder.tv_shop2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(shopTitle.equals("添加我的商品"))
                        onViewClickListener.onShopViewClick(view);
                    else
                        onViewClickListener.onShopDetailsClick(view);
                }
            });
            footViewHolder.iv_edit2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onViewClickListener.onShopViewClick(view);
                }
            });
            ((FootViewHolder) holder2).tv_shop2.setText(shopTitle);
            // The add tap is wired only when a listener exists at bind time.
            if (onViewClickListener != null) {
                ((FootViewHolder) holder2).ll_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onViewClickListener.onAddViewClick(view);
                    }
                });

            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Worked cases: 0 paths gives count 1 with the tile at 0; 4 paths gives positions 0–3 as
        // content and 4 as the tile; 9 paths gives count 9, so position 9 never occurs and every
        // row is content.
        if (pathList.size() <= NUM_ITEM) {
            if (pathList.size() <= 0) {
                return ITEM_FOOTER;
            } else {
                if (position == pathList.size()) {
                    return ITEM_FOOTER;
                } else {
                    return ITEM_CONTENT;
                }
            }
        } else {
            return ITEM_CONTENT;
        }
    }

    @Override
    public int getItemCount() {
        // The strict < means exactly NUM_ITEM paths already drops the tile, matching
        // getItemViewType at that size.
        if (pathList.size() < NUM_ITEM) {
            return pathList.size() + 1;
        } else {
            return pathList.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_photo;
        ImageView iv_delete, iv_edit;
        TextView tv_shop;

        public ViewHolder(View view) {
            super(view);
            iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            tv_shop = (TextView) view.findViewById(R.id.tv_shop);
            iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
        }
    }

    /**
     * The tile's tap target for adding is ll_image; tv_shop2 and iv_edit2 mirror the photo row's
     * label and edit icon for the empty-list case.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        View ll_image;
        ImageView iv_edit2;
        TextView tv_shop2;

        public FootViewHolder(View itemView) {
            super(itemView);
            ll_image = itemView.findViewById(R.id.ll_image);
            tv_shop2 = (TextView) itemView.findViewById(R.id.tv_shop2);
            iv_edit2 = (ImageView) itemView.findViewById(R.id.iv_edit2);
        }
    }
}
