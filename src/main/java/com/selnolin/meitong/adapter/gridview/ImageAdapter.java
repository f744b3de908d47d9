/*
 * Shows a grid of images from a list of strings loaded through Glide. Tapping any cell opens
 * WatchPhotoListActivityNet with the whole list and the tapped index, so the viewer can page
 * through all images.
 */
package com.selnolin.meitong.adapter.gridview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.other.WatchPhotoListActivityNet;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;

import java.io.Serializable;
import java.util.List;

public class ImageAdapter extends MyBaseAdapter<String> {

    public ImageAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ImageViewHoldeer();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        ImageViewHoldeer viewholder = (ImageViewHoldeer) holder;
        viewholder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
    }

    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        ImageViewHoldeer viewholder = (ImageViewHoldeer) holder;

        Glide.with(ctx).load(datas.get(position)).into(viewholder.ivImg);

        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is cast to Serializable, so datas must be a serializable List such as
                // ArrayList or this cast throws. The index is the grid position; the third cell
                // sends 2.
                ctx.startActivity(new Intent(ctx, WatchPhotoListActivityNet.class)
                        .putExtra("path", (Serializable) datas)
                        .putExtra("index", position));
            }
        });
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.griditem_img, null);
    }

    class ImageViewHoldeer extends BaseViewHolder {
        private ImageView ivImg;
    }
}
