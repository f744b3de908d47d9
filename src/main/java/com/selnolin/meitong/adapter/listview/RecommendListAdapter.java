/*
 * Binds review rows: avatar through Glide, nickname, text, date, a five-star rating from pj_count
 * and a nested GridView of photos. initItemView caches the views in a RecomendViewHolder and
 * initItemData fills them for the Recommend at a position. The photo grid keeps one ImageAdapter
 * per recycled row, replacing its data instead of building a new adapter on each bind.
 */
package com.selnolin.meitong.adapter.listview;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.adapter.gridview.ImageAdapter;
import com.selnolin.meitong.domain.Recommend;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;

import java.util.List;

public class RecommendListAdapter extends MyBaseAdapter<Recommend> {

    public RecommendListAdapter(Context ctx, List<Recommend> datas) {
        super(ctx, datas);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new RecomendViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        RecomendViewHolder viewHolder = (RecomendViewHolder) holder;
        viewHolder.gv_photos = (GridView) convertView.findViewById(R.id.gv_photos);
        viewHolder.iv_avater = (ImageView) convertView.findViewById(R.id.iv_avater);
        viewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
        viewHolder.iv_star_1 = (ImageView) convertView.findViewById(R.id.iv_star_1);
        viewHolder.iv_star_2 = (ImageView) convertView.findViewById(R.id.iv_star_2);
        viewHolder.iv_star_3 = (ImageView) convertView.findViewById(R.id.iv_star_3);
        viewHolder.iv_star_4 = (ImageView) convertView.findViewById(R.id.iv_star_4);
        viewHolder.iv_star_5 = (ImageView) convertView.findViewById(R.id.iv_star_5);
        viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
    }

    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        RecomendViewHolder viewHolder = (RecomendViewHolder) holder;
        Recommend pingjia = datas.get(position);
        Glide.with(ctx).load(pingjia.U_logo).into(viewHolder.iv_avater);
        viewHolder.tv_nickname.setText(pingjia.U_nick);
        viewHolder.tv_content.setText(pingjia.info);
        viewHolder.tv_date.setText(pingjia.date);

        // Star k uses star1 when pj_count is at least k and star otherwise, e.g. pj_count 3 fills
        // stars 1 to 3 and leaves 4 and 5 as star; 0 leaves all five as star.
        viewHolder.iv_star_1.setImageResource(pingjia.pj_count >= 1 ? R.drawable.star1 : R.drawable.star);
        viewHolder.iv_star_2.setImageResource(pingjia.pj_count >= 2 ? R.drawable.star1 : R.drawable.star);
        viewHolder.iv_star_3.setImageResource(pingjia.pj_count >= 3 ? R.drawable.star1 : R.drawable.star);
        viewHolder.iv_star_4.setImageResource(pingjia.pj_count >= 4 ? R.drawable.star1 : R.drawable.star);
        viewHolder.iv_star_5.setImageResource(pingjia.pj_count == 5 ? R.drawable.star1 : R.drawable.star);

       /*由于复用的时候回出现重复加载图片的情况，所以适配器设置判断*/
        if (viewHolder.gv_photos.getAdapter() == null) {
            // The first bind of a holder creates the adapter; later binds of the same recycled
            // view take the else branch.
            viewHolder.gv_photos.setAdapter(new ImageAdapter(ctx, pingjia.imgs));
        } else  {
            // The cast holds because this method only ever sets an ImageAdapter on gv_photos.
            ImageAdapter adapter = (ImageAdapter) viewHolder.gv_photos.getAdapter();
            adapter.setData(pingjia.imgs);
            // notifyDataSetChanged makes the grid redraw from the new imgs list; without it the
            // recycled row could keep showing the previous review's photos.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_recommend, null);
    }

    /**
     * Fields are filled by initItemView before initItemData reads them, so binding a holder that
     * skipped initItemView would hit null views.
     */
    class RecomendViewHolder extends BaseViewHolder {
        TextView tv_nickname, tv_content, tv_date;
        ImageView iv_avater, iv_star_1, iv_star_2, iv_star_3, iv_star_4, iv_star_5;
        GridView gv_photos;
    }
}
