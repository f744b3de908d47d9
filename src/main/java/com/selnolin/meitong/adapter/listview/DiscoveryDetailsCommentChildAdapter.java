/*
 * Shows the replies under one discovery comment, binding each reply's avatar, name, text and time
 * into a row inflated from item_comment_del_child_discovery. It is created per parent row by
 * DiscoveryDetailsCommentAdapter, with the parent's child comment list as its data. initItemView
 * looks up the four views once per inflated row, and initItemData fills them for each position.
 */
package com.selnolin.meitong.adapter.listview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.domain.CommentListBean;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;
import com.selnolin.meitong.utils.GlideApp;
import com.selnolin.meitong.widget.CircularImage;

import java.util.List;

public class DiscoveryDetailsCommentChildAdapter extends MyBaseAdapter<CommentListBean.ChildCommentBean> {
    public DiscoveryDetailsCommentChildAdapter(Context context, List<CommentListBean.ChildCommentBean> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new HelpViewHolder();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        HelpViewHolder vh = (HelpViewHolder) holder;

        vh.tv_child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
        vh.tv_child_content = (TextView) convertView.findViewById(R.id.tv_child_content);
        vh.iv_child_center = (CircularImage) convertView.findViewById(R.id.iv_child_center);
        vh.tv_child_time = (TextView) convertView.findViewById(R.id.tv_child_time);
    }

    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        HelpViewHolder vh = (HelpViewHolder) holder;
        CommentListBean.ChildCommentBean bean = datas.get(position);
        // Loads through the generated GlideApp API, which lets error be chained directly; a failed
        // avatar load falls back to image_placeholder.
        GlideApp.with(ctx).load(bean.getUlogo()).error(R.drawable.image_placeholder).into(vh.iv_child_center);
        vh.tv_child_name.setText(bean.getUname());
        vh.tv_child_content.setText(bean.getInfo());
        vh.tv_child_time.setText(bean.getDate());

    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.item_comment_del_child_discovery, null);
    }

    private class HelpViewHolder extends BaseViewHolder {
        CircularImage iv_child_center;//头像
        TextView tv_child_name;//用户名字
        TextView tv_child_content;//评论
        TextView tv_child_time;//时间
    }
}
