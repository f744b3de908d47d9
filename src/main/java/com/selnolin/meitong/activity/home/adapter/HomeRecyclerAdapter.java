/*
 * Shows the body entries of a DiscoveryDetailsInfo in a list. Each row puts the entry's text into
 * a text view and loads the entry's image into an image view with Glide.
 */
package com.selnolin.meitong.activity.home.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.domain.DiscoveryDetailsInfo;

import java.util.List;

public class HomeRecyclerAdapter extends BaseRecycleAdapter<DiscoveryDetailsInfo.BodyBean> {

    private Context mContext;

    public HomeRecyclerAdapter(Context mContext, List<DiscoveryDetailsInfo.BodyBean> mList, int item_layout_id) {
        super(mContext, mList, item_layout_id);
        // The context is kept in this class because bindData only receives the holder, the item
        // and the position, yet Glide needs a context.
        this.mContext = mContext;
    }

    @Override
    protected void bindData(BaseViewHolderfx holder, DiscoveryDetailsInfo.BodyBean data, int position) {

        ImageView iv_image_show = (ImageView) holder.getView(R.id.iv_image_show);
        TextView tv_content = (TextView) holder.getView(R.id.tv_content);

        tv_content.setText(data.getEachBodyText());
        Glide.with(mContext).load(data.getEachBodyImg()).into(iv_image_show);

    }
}
