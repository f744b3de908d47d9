/*
 * A picker grid for up to three local images plus an add tile. getCount adds one extra cell while
 * fewer than three paths are held. That cell shows an add icon chosen by type and opens the
 * PictureSelector gallery, limited to the free slots. The other cells show their file with a
 * delete button that removes the path and redraws. Picked images come back to the hosting Activity
 * under request code 188, and that Activity must add them to datas.
 */
package com.selnolin.meitong.adapter.gridview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.selnolin.meitong.R;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;

import java.io.File;
import java.util.List;

public class ImageSelectAdapter extends MyBaseAdapter<String> {

    private int type;
    /**
     * Keeps the constructor's context for Glide, inflation and the picker. selectPic casts it to
     * Activity, so this adapter must be built with an Activity.
     */
    private Context ctx;

    public ImageSelectAdapter(Context context, List<String> datas, int t) {
        super(context, datas);
        this.type = t;
        this.ctx = context;
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ImageViewHoldeer();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        ImageViewHoldeer viewholder = (ImageViewHoldeer) holder;
        viewholder.iv_img2 = (ImageView) convertView.findViewById(R.id.iv_img2);
        viewholder.iv_delete_m2 = (ImageView) convertView.findViewById(R.id.iv_delete_m2);
    }


    @Override
    public int getCount() {
        // With 2 paths this gives 3 cells: two images and the add tile. With 3 paths it gives 3
        // cells and no add tile.
        if (super.getCount() == 3) {
            return super.getCount();
        } else {
            return super.getCount() + 1;
        }
    }

    @Override
    public void initItemData(BaseViewHolder holder, final int position) {
        ImageViewHoldeer viewholder = (ImageViewHoldeer) holder;

        // Only the extra cell past the last path has this position, so it becomes the add tile.
        if (position == datas.size()) {

            Glide.with(ctx).load(type == 1 ? R.drawable.select_pic_icon : R.drawable.selct_pic_icon2).into(viewholder.iv_img2);
            // Hidden so the add tile, possibly a recycled image cell, shows no delete button.
            viewholder.iv_delete_m2.setVisibility(View.GONE);

            viewholder.iv_img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With one image held, the picker allows up to 2 more.
                    selectPic(3 - datas.size());
                }
            });

        } else {

            // Clears the picker listener a recycled add tile may still carry, so tapping an image
            // does not open the gallery.
            viewholder.iv_img2.setOnClickListener(null);

            viewholder.iv_delete_m2.setVisibility(View.VISIBLE);

            viewholder.iv_delete_m2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time; the redraw rebinds every cell
                    // with fresh positions.
                    datas.remove(position);
                    notifyDataSetChanged();
                }
            });
            // Entries are treated as local file paths and turned into file URIs for Glide.
            Glide.with(ctx).load(Uri.fromFile(new File(datas.get(position)))).into(viewholder.iv_img2);
        }
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.griditem_image, null);
    }

    class ImageViewHoldeer extends BaseViewHolder {
        private ImageView iv_delete_m2, iv_img2;
    }

    /**
     * maxCount is the number of free slots, at least 1 here because the add tile exists only below
     * three images. 188 is the request code the Activity matches in its result handling.
     */
    private void selectPic(int maxCount) {
        PictureSelector.create((Activity)ctx)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(maxCount)
                .minSelectNum(1)
                .imageSpanCount(4)
                // multiple selection
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .previewEggs(true)
                .withAspectRatio(3, 2)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .forResult(188);
    }
}
