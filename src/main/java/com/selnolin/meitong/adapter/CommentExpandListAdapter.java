/*
 * Feeds an ExpandableListView with comment threads: each CommentGroupInfo is a top-level comment
 * row, and its getChildComment list supplies the reply rows beneath it. Row views are recycled
 * through holders kept in the view tag. Every bind refills the name, text, date, Glide-loaded
 * avatar, like count and like icon. Taps on either like count go out through OnViewClickListener
 * with the row positions, and the caller must change the data and refresh the list itself.
 */
package com.selnolin.meitong.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.domain.CommentGroupInfo;
import com.selnolin.meitong.widget.CircularImage;

import java.util.List;

public class CommentExpandListAdapter extends BaseExpandableListAdapter {

    /**
     * The list is stored as given, not copied, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    Context context;
    List<CommentGroupInfo> commentGroupInfoList;
    /**
     * Receives like taps. It must be set before any like count is tapped, because both click
     * handlers call it without a null check.
     */
    private OnViewClickListener mOnViewClickListener;

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        mOnViewClickListener = onViewClickListener;
    }

    public CommentExpandListAdapter(Context context, List<CommentGroupInfo> commentGroupInfoList) {
        this.context = context;
        this.commentGroupInfoList = commentGroupInfoList;
    }


    @Override
    public int getGroupCount() {
        return commentGroupInfoList == null ? 0 : commentGroupInfoList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose reply list is null reports zero children instead of failing.
        if (commentGroupInfoList.get(groupPosition).getChildComment() == null) return 0;

        return commentGroupInfoList.get(groupPosition).getChildComment().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return commentGroupInfoList == null ? null : commentGroupInfoList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        CommentGroupInfo commentGroupInfo = commentGroupInfoList.get(groupPosition);
        // Returns null for a missing group or an empty reply list. getChildView casts the result
        // and reads it directly, so it relies on being asked only for positions below
        // getChildrenCount.
        if (commentGroupInfo == null || commentGroupInfo.getChildComment() == null || commentGroupInfo.getChildComment().isEmpty()) {
            return null;
        }
        return commentGroupInfo.getChildComment().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id comes from the positions. For example, group 2, child 3 gives (2+1)*3 = 9.
        // hasStableIds returns false, so the list does not treat these ids as lasting identities.
        return (groupPosition + 1) * childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CommentGroupInfo groupInfo = (CommentGroupInfo) getGroup(groupPosition);
        GroupViewHolder holder;
        // A new row inflates item_comment_group and caches its views in a GroupViewHolder tag. A
        // recycled row reuses that holder, so every field below must be set on each bind, or the
        // row would still show a previous comment's data.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_group, parent, false);
            holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.tv_group_content = (TextView) convertView.findViewById(R.id.tv_group_content);
            holder.iv_center = (CircularImage) convertView.findViewById(R.id.iv_center);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
            convertView.setTag(holder);
        }else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.tv_zan.setVisibility(View.VISIBLE);
        holder.tv_group_name.setText(groupInfo.getUname());
        holder.tv_group_content.setText(groupInfo.getInfo());
        holder.tv_time.setText(groupInfo.getDate());
        Glide.with(context).load(groupInfo.getUlogo()).into(holder.iv_center);
        holder.tv_zan.setText(groupInfo.getZanCount()+"");
        // A getIsZan value of 0 picks icon_zan and any other value picks icon_zan2, drawn to the
        // right of the like count.
        if (groupInfo.getIsZan() == 0) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_zan);
            // setCompoundDrawables draws a drawable at its own bounds, so they are set to the
            // intrinsic size first; without this the icon has empty bounds and does not appear.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.tv_zan.setCompoundDrawables(null, null, drawable, null);
        }else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_zan2);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.tv_zan.setCompoundDrawables(null, null, drawable, null);
        }
        // A new listener is attached on each bind, so a recycled view reports the group position
        // it shows now, not the one it was created for.
        holder.tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnViewClickListener.onGroupZanClick(v, groupPosition);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CommentGroupInfo.ChildCommentBean childInfo = (CommentGroupInfo.ChildCommentBean) getChild(groupPosition, childPosition);
        ChildViewHolder holder;
        // Child rows use the same recycling scheme as group rows, with item_comment_child and a
        // ChildViewHolder.
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_child, parent, false);
            holder.tv_child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
            holder.tv_child_content = (TextView) convertView.findViewById(R.id.tv_child_content);
            holder.tv_child_time = (TextView) convertView.findViewById(R.id.tv_child_time);
            holder.tv_child_zan = (TextView) convertView.findViewById(R.id.tv_child_zan);
            holder.iv_center = (CircularImage) convertView.findViewById(R.id.iv_center);
            convertView.setTag(holder);
        }else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.tv_child_name.setText(childInfo.getUname());
        holder.tv_child_content.setText(childInfo.getInfo());
        holder.tv_child_time.setText(childInfo.getDate());
        holder.tv_child_zan.setText(childInfo.getDate());
        Glide.with(context).load(childInfo.getUlogo()).into(holder.iv_center);
        // The like count is shown as text. The icon below follows the same rule as group rows: 0
        // gives icon_zan and anything else gives icon_zan2.
        holder.tv_child_zan.setText(childInfo.getZanCount()+"");
        if (childInfo.getIsZan() == 0) {
            Drawable dra = context.getResources().getDrawable(R.mipmap.icon_zan);
            dra.setBounds(0, 0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
            holder.tv_child_zan.setCompoundDrawables(null,null,dra,null);
        }else {
            Drawable dra = context.getResources().getDrawable(R.mipmap.icon_zan2);
            dra.setBounds(0, 0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
            holder.tv_child_zan.setCompoundDrawables(null,null,dra,null);
        }
        // Both positions are reported so the listener can find the reply with
        // getChild(groupPosition, childPosition).
        holder.tv_child_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnViewClickListener.onChildZanClick(v, groupPosition, childPosition);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches a group row's views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    class GroupViewHolder {
        CircularImage iv_center;
        TextView tv_group_name;
        TextView tv_group_content;
        TextView tv_time;
        TextView tv_zan;
    }

    class ChildViewHolder {
        CircularImage iv_center;
        TextView tv_child_name;
        TextView tv_child_content;
        TextView tv_child_time;
        TextView tv_child_zan;
    }

    /**
     * The implementer learns only which row was tapped. It must update the comment data and
     * refresh the adapter itself before a new count or icon can appear.
     */
    public interface OnViewClickListener {
        void onGroupZanClick(View view, int groupPosition);
        void onChildZanClick(View view, int groupPosition, int childrenPosition);
    }
}
