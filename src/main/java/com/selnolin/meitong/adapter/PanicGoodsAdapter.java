/*
 * Binds timed-sale GoodsItem rows: image, title, price with a yuan sign, and the time left split
 * into hour, minute and second boxes. Tapping a row opens GoodsDetailsActivty with type "1" and
 * the item id.
 */
package com.selnolin.meitong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.GoodsDetailsActivty;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.utils.MyUtils;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.util.List;

public class PanicGoodsAdapter extends CommonAdapter<GoodsItem> {
    public PanicGoodsAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, final GoodsItem goodsItem) {
        Glide.with(mContext).load(goodsItem.logo).into((ImageView) holder.getView(R.id.iv_goods_img));
        holder.setText(R.id.iv_title, goodsItem.title);
        holder.setText(R.id.tv_price, "¥" + MyUtils.get2Point(goodsItem.price));
        // The time left is endTime minus nowTime, treated as seconds. It is clamped to 0, so
        // expired items show 00 00 00. It is worked out once per bind and does not count down by
        // itself.
        long endTime = goodsItem.endTime - goodsItem.nowTime;
        if (endTime < 0)
            endTime = 0;
        // Each part is padded to two digits. For example, 3725 seconds gives 01, 02 and 05. Hours
        // do not wrap at 24, so 90000 seconds shows 25.
        holder.setText(R.id.tv_hour, "" + (endTime / 3600 < 10 ? "0" + endTime / 3600 : endTime / 3600));
        holder.setText(R.id.tv_min, "" + (((endTime % 3600) / 60) < 10 ? "0" + ((endTime % 3600) / 60) : ((endTime % 3600) / 60)));
        holder.setText(R.id.tv_second, "" + (((endTime % 3600) % 60) < 10 ? "0" + ((endTime % 3600) % 60) : ((endTime % 3600) % 60)));
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, GoodsDetailsActivty.class)
                        .putExtra("type", "1")
                        .putExtra("id", goodsItem.id));
            }
        });
    }
}
