/*
 * Lists rated entries. Each row shows an optional product block, an avatar and nickname, the text,
 * a five-star score, a photo grid and a follow-up button. The product block and its divider appear
 * only when isShow is set. The photo grid keeps one ImageAdapter per recycled row and swaps its
 * data on rebind instead of building a new one. Tapping the follow-up button copies product fields
 * into a GoodsItem and starts OrderRecommendActivity with it as the "data" extra.
 */
package com.selnolin.meitong.adapter.listview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.order.OrderRecommendActivity;
import com.selnolin.meitong.adapter.gridview.ImageAdapter;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.domain.Recommend;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;

import java.util.List;

public class MyRecommendListAdapter extends MyBaseAdapter<Recommend> {
    public MyRecommendListAdapter(Context ctx, List<Recommend> datas) {
        super(ctx, datas);
    }

    @Override
    public com.selnolin.meitong.framework.BaseViewHolder createViewHolder() {
        return new RecomendViewHolder();
    }

    class RecomendViewHolder extends BaseViewHolder {
        GridView gv_photos;
        ImageView iv_goods_img;
        TextView tv_goodsname;
        TextView tv_desc;
        View v_line;
        ImageView iv_avater;
        TextView tv_nickname;
        ImageView iv_star_1;
        ImageView iv_star_2;
        ImageView iv_star_3;
        ImageView iv_star_4;
        ImageView iv_star_5;
        TextView tv_rerecommend;
        TextView tv_content;
        LinearLayout ll_goods_info;
    }

    @Override
    public void initItemView(com.selnolin.meitong.framework.BaseViewHolder holder, View convertView) {
        RecomendViewHolder viewHolder = (RecomendViewHolder) holder;
        viewHolder.gv_photos = (GridView) convertView.findViewById(R.id.gv_photos);
        viewHolder.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
        viewHolder.tv_goodsname = (TextView) convertView.findViewById(R.id.tv_goodsname);
        viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
        viewHolder.v_line = (View) convertView.findViewById(R.id.v_line);
        viewHolder.iv_avater = (ImageView) convertView.findViewById(R.id.iv_avater);
        viewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
        viewHolder.iv_star_1 = (ImageView) convertView.findViewById(R.id.iv_star_1);
        viewHolder.iv_star_2 = (ImageView) convertView.findViewById(R.id.iv_star_2);
        viewHolder.iv_star_3 = (ImageView) convertView.findViewById(R.id.iv_star_3);
        viewHolder.iv_star_4 = (ImageView) convertView.findViewById(R.id.iv_star_4);
        viewHolder.iv_star_5 = (ImageView) convertView.findViewById(R.id.iv_star_5);
        viewHolder.tv_rerecommend = convertView.findViewById(R.id.tv_rerecommend);
        viewHolder.tv_content = convertView.findViewById(R.id.tv_content);
        viewHolder.ll_goods_info = convertView.findViewById(R.id.ll_goods_info);
    }

    @Override
    public void initItemData(com.selnolin.meitong.framework.BaseViewHolder holder, int position) {
        RecomendViewHolder viewHolder = (RecomendViewHolder) holder;
        final Recommend item = datas.get(position);
        // Both branches set visibility because a recycled row may have shown or hidden the block
        // for a different item.
        if (item.isShow) {
            viewHolder.v_line.setVisibility(View.VISIBLE);
            viewHolder.ll_goods_info.setVisibility(View.VISIBLE);
            Glide.with(ctx).load(item.pro_logo).into(viewHolder.iv_goods_img);
            viewHolder.tv_goodsname.setText(item.pro_title);
            viewHolder.tv_desc.setText(item.specifications);
        } else {
            viewHolder.v_line.setVisibility(View.GONE);
            viewHolder.ll_goods_info.setVisibility(View.GONE);
        }
        Glide.with(ctx).load(item.U_logo).into(viewHolder.iv_avater);
        viewHolder.tv_nickname.setText(item.U_nick);
        viewHolder.tv_content.setText(item.info);
        // Star k is filled when pj_count is at least k; for example, pj_count 3 fills stars one to
        // three and leaves four and five empty. The fifth star is filled only when pj_count equals
        // 5.
        viewHolder.iv_star_1.setImageResource(item.pj_count >= 1 ? R.drawable.star1 : R.drawable.star);
        viewHolder.iv_star_2.setImageResource(item.pj_count >= 2 ? R.drawable.star1 : R.drawable.star);
        viewHolder.iv_star_3.setImageResource(item.pj_count >= 3 ? R.drawable.star1 : R.drawable.star);
        viewHolder.iv_star_4.setImageResource(item.pj_count >= 4 ? R.drawable.star1 : R.drawable.star);
        viewHolder.iv_star_5.setImageResource(item.pj_count != 5 ? R.drawable.star : R.drawable.star1);
        // The first bind of a row creates the grid's adapter. Later binds on that recycled row
        // reuse it through setData and notifyDataSetChanged, so the grid redraws with this item's
        // images.
        if (viewHolder.gv_photos.getAdapter() == null) {
            viewHolder.gv_photos.setAdapter(new ImageAdapter(ctx, item.imgs));
        } else {
            ImageAdapter adapter = (ImageAdapter) viewHolder.gv_photos.getAdapter();
            adapter.setData(item.imgs);
            adapter.notifyDataSetChanged();
        }

        // The button shows only when Is_ZhuiPing is not "1" and hasZhui is false; Is_ZhuiPing must
        // be non-null, since equals is called on it.
        if (item.Is_ZhuiPing.equals("1")) {
            viewHolder.tv_rerecommend.setVisibility(View.GONE);
        } else {
            if (item.hasZhui) {
                viewHolder.tv_rerecommend.setVisibility(View.GONE);
            } else {
                viewHolder.tv_rerecommend.setVisibility(View.VISIBLE);
            }

        }

        // The listener is reset on each bind so it captures the item now in the row.
        viewHolder.tv_rerecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logo, title, left, right and the order id are copied. The target screen
                // receives the GoodsItem through the Intent, so GoodsItem must be Serializable or
                // Parcelable for putExtra to accept it.
                GoodsItem goodsItem = new GoodsItem();
                goodsItem.logo = item.pro_logo;
                goodsItem.title = item.pro_title;
                goodsItem.left = item.pro_left;
                goodsItem.right = item.pro_right;
                goodsItem.Opid = item.oid;
                ctx.startActivity(new Intent(ctx, OrderRecommendActivity.class)
                        .putExtra("data", goodsItem));
            }
        });
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_myrecommend, null);
    }
}
