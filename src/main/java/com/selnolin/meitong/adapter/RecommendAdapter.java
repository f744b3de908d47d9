/*
 * Binds Recommend rows. The only content handled here is a nested GridView that shows the item's
 * imgs through ImageAdapter.
 */
package com.selnolin.meitong.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.GridView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnolin.meitong.R;
import com.selnolin.meitong.adapter.gridview.ImageAdapter;
import com.selnolin.meitong.domain.Recommend;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<Recommend, BaseViewHolder> {

    private Context ctx;

    public RecommendAdapter(Context ctx, int layoutResId, @Nullable List<Recommend> data) {
        super(layoutResId, data);
        this.ctx = ctx;
    }

    @Override
    protected void convert(BaseViewHolder helper, Recommend item) {
        GridView gvPhotos= (GridView) helper.getView(R.id.gv_photos);
        // A recycled row already has an ImageAdapter on its grid, so that adapter gets the new
        // images and is refreshed rather than replaced. Only a fresh row gets a new adapter.
        if (gvPhotos.getAdapter() == null) {
            gvPhotos.setAdapter(new ImageAdapter(ctx, item.imgs));
        }else {
            ImageAdapter adapter = (ImageAdapter) gvPhotos.getAdapter();
            adapter.setData(item.imgs);
            adapter.notifyDataSetChanged();
        }
    }
}
