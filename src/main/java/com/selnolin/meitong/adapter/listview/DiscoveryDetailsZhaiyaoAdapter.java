/*
 * Builds list rows for a details page, each pairing an optional text block with an image from a
 * DiscoveryDetailsInfo.BodyBean. getView inflates a fresh row on each call and hides the text when
 * it is empty. It sizes the image one of two ways: from the width and height strings carried by
 * the bean, or, when either is missing, from the pixel height of a bitmap Glide loads first.
 * getCount treats a null list as empty, while getItem and getView index the list directly.
 */
package com.selnolin.meitong.adapter.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selnolin.meitong.R;
import com.selnolin.meitong.domain.DiscoveryDetailsInfo;
import com.selnolin.meitong.utils.MyUtils;
import com.yixia.camera.util.StringUtils;

import java.util.List;

public class DiscoveryDetailsZhaiyaoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Rows are read by position; a null list is reported by getCount as zero rows.
     */
    private List<DiscoveryDetailsInfo.BodyBean> foodDatas;

    public DiscoveryDetailsZhaiyaoAdapter(Context context, List<DiscoveryDetailsInfo.BodyBean> foodDatas) {
        this.context = context;
        this.foodDatas = foodDatas;
    }

    @Override
    public int getCount() {
        return foodDatas == null ? 0 : foodDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return foodDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiscoveryDetailsInfo.BodyBean bodyBean = foodDatas.get(position);

        View v = View.inflate(context, R.layout.item_discovery_details_zhaiyao, null);
        TextView tv_content = v.findViewById(R.id.tv_content);
        final ImageView iv_image_show = v.findViewById(R.id.iv_image_show);

        String eachBodyText = bodyBean.getEachBodyText();
        tv_content.setText(eachBodyText);
        // Empty or null text collapses the view with GONE so it takes no room, and the text is
        // cleared as well.
        if (StringUtils.isEmpty(eachBodyText)) {
            tv_content.setVisibility(View.GONE);
            tv_content.setText("");
        } else {
            tv_content.setVisibility(View.VISIBLE);
        }

        MyUtils.log("返回widthheight position==" + position);
        // Both dimension strings must be present; they are parsed with Float.valueOf, so a
        // non-numeric value throws NumberFormatException.
        if (!com.selnolin.meitong.utils.StringUtils.isEmpty(bodyBean.getHeight()) && !com.selnolin.meitong.utils.StringUtils.isEmpty(bodyBean.getWidth())) {
            float h = Float.valueOf(bodyBean.getHeight());
            float w = Float.valueOf(bodyBean.getWidth());
            // Aspect ratio is height over width; for example, height 600 and width 400 give 1.5,
            // so on a 1080-pixel-wide screen the image becomes 1620 pixels tall.
            float ch_w = h / w;
            ViewGroup.LayoutParams para = iv_image_show.getLayoutParams();
            // The image spans the full screen width, and its height follows from the ratio,
            // truncated to int.
            para.width = com.selnolin.meitong.utils.StringUtils.getScreenWidth(context);
            para.height = (int) (para.width * ch_w);

            iv_image_show.setLayoutParams(para);
            // the tag remembers the loaded url so the same image is not requested again
            Object tag = iv_image_show.getTag(R.id.tv_content);
            // getEachBodyImg must be non-null here, since equals is called on it.
            if (!bodyBean.getEachBodyImg().equals(tag)) {
                Glide.with(context).load(bodyBean.getEachBodyImg()).into(iv_image_show);
                iv_image_show.setTag(R.id.tv_content,bodyBean.getEachBodyImg());
            }
        } else {
            // Without stored dimensions, the bitmap is loaded once just to learn its height. The
            // row is then set to match-parent width with that raw pixel height, and the image is
            // loaded into the view a second time.
            Glide.with(context).asBitmap().load(bodyBean.getEachBodyImg()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                    MyUtils.log("details111111222222222222222222");
                    int height = bitmap.getHeight();
                    LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    iv_image_show.setLayoutParams(para);
                    Glide.with(context).asBitmap().load(bodyBean.getEachBodyImg()).into(iv_image_show);
                }
            });

        }
        return v;
    }

    private static class ViewHold {
        private TextView tv_content;
        private ImageView iv_image_show;
    }


}
