/*
 * Shows top-level comments on a discovery detail screen. Each row binds the avatar, name, text and
 * time, then fills a nested NoScrollListView with that comment's replies through a new
 * DiscoveryDetailsCommentChildAdapter. tv_more is made visible on every bind, so reused rows never
 * keep another visibility.
 */
package com.selnolin.meitong.adapter.listview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnolin.meitong.R;
import com.selnolin.meitong.domain.CommentListBean;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;
import com.selnolin.meitong.widget.CircularImage;
import com.selnolin.meitong.widget.NoScrollListView;

import java.util.List;

public class DiscoveryDetailsCommentAdapter extends MyBaseAdapter<CommentListBean> {
    public DiscoveryDetailsCommentAdapter(Context context, List<CommentListBean> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new HelpViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        HelpViewHolder vh = (HelpViewHolder) holder;

        vh.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
        vh.tv_group_content = (TextView) convertView.findViewById(R.id.tv_group_content);
        vh.iv_center = (CircularImage) convertView.findViewById(R.id.iv_center);
        vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        vh.listView = (NoScrollListView) convertView.findViewById(R.id.lv_child);
        vh.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
    }

    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        HelpViewHolder vh = (HelpViewHolder) holder;
        vh.tv_more.setVisibility(View.VISIBLE);
        final CommentListBean bean = datas.get(position);
        // If the avatar fails to load, image_placeholder is shown instead.
        RequestOptions options = new RequestOptions().error(R.drawable.image_placeholder).fitCenter()
                .centerCrop();
        Glide.with(ctx).load(bean.getUlogo()).apply(options).into(vh.iv_center);
        vh.tv_group_name.setText(bean.getUname());
        vh.tv_group_content.setText(bean.getInfo());
        vh.tv_time.setText(bean.getDate());
        List<CommentListBean.ChildCommentBean> list = bean.getChildComment();
        // A new child adapter is created on every bind, so a recycled row always shows the replies
        // of the comment it is currently bound to.
        DiscoveryDetailsCommentChildAdapter adapter = new DiscoveryDetailsCommentChildAdapter(ctx, list);
        vh.listView.setAdapter(adapter);
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.item_comment_del_group_discovery, null);
    }

    private class HelpViewHolder extends BaseViewHolder {
        CircularImage iv_center;//头像
        TextView tv_group_name;//用户名字
        TextView tv_group_content;//评论
        TextView tv_time;//时间
        NoScrollListView listView;//二级评论
        TextView tv_more;
    }
}
