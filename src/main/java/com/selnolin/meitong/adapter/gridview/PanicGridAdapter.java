/*
 * Shows promotional goods in one of two modes fixed at construction. With hasTime, each cell shows
 * a countdown strip and the panic tag. Without it, the strip is hidden and the half-price tag
 * background is used. The countdown is computed once per bind from the item's endTime minus
 * nowTime. The adapter never ticks, so the figures change only when the owner updates the items
 * and rebinds.
 */
package com.selnolin.meitong.adapter.gridview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;
import com.selnolin.meitong.utils.MyUtils;

import java.util.List;

public class PanicGridAdapter extends MyBaseAdapter<GoodsItem> {

    /**
     * Set once in the constructor; it picks both the tag image and whether countdown fields are
     * filled.
     */
    private boolean hasTime;

    public PanicGridAdapter(Context context, List<GoodsItem> datas, boolean hasTime) {
        super(context, datas);
        this.hasTime = hasTime;
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new PcnicGoodsViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        PcnicGoodsViewHolder myholder = (PcnicGoodsViewHolder) holder;
        myholder.ll_time_down = convertView.findViewById(R.id.ll_time_down);
        myholder.iv_tagbg = (ImageView) convertView.findViewById(R.id.iv_tagbg);
        myholder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
        myholder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        myholder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        myholder.tv_hour = (TextView) convertView.findViewById(R.id.tv_hour);
        myholder.tv_min = (TextView) convertView.findViewById(R.id.tv_min);
        myholder.tv_second = (TextView) convertView.findViewById(R.id.tv_second);
    }

    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        PcnicGoodsViewHolder myholder = (PcnicGoodsViewHolder) holder;
        GoodsItem item = datas.get(position);

        myholder.ll_time_down.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        myholder.iv_tagbg.setImageResource(hasTime ? R.drawable.panic_tag_bg : R.drawable.half_price_bg);

        Glide.with(ctx).load(item.logo).into(myholder.iv_img);
        myholder.tv_title.setText(item.title);
        myholder.tv_price.setText("¥ " + MyUtils.get2Point(item.price));

        if (hasTime) {
            // remaining seconds, shown as hours, minutes, seconds
            long formatTime = (item.endTime - item.nowTime);
            // An expired offer is clamped to zero, so it reads 00, 00, 00 instead of negative
            // numbers.
            if (formatTime < 0) formatTime = 0;
            // Each part is padded to two digits. For example, 3725 seconds gives hours 3725/3600 =
            // 1 as "01", minutes 125/60 = 2 as "02", and seconds 5 as "05". Hours are not wrapped
            // at 24, so 90000 seconds shows "25".
            myholder.tv_hour.setText("" + (formatTime / 3600 < 10 ? "0" + formatTime / 3600 : formatTime / 3600));
            myholder.tv_min.setText("" + (formatTime % 3600 / 60 < 10 ? "0" + formatTime % 3600 / 60 : formatTime % 3600 / 60));
            myholder.tv_second.setText("" + (formatTime % 60 < 10 ? "0" + formatTime % 60 : formatTime % 60));
        }
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.griditem_panic_goods, null);
    }

    class PcnicGoodsViewHolder extends BaseViewHolder {

        View ll_time_down;
        ImageView iv_tagbg, iv_img;
        TextView tv_title, tv_price, tv_hour, tv_min, tv_second;
    }
}
