/*
 * Lists messages with a title, a date and an unread marker, and opens a message's detail screen on
 * tap. Tapping marks the Message object read in memory and hides its marker at once. The flag
 * lives in the shared list item, so the marker stays hidden on later binds of that row.
 */
package com.selnolin.meitong.adapter.listview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.message.MessageDetailActivity;
import com.selnolin.meitong.domain.Message;
import com.selnolin.meitong.framework.BaseViewHolder;
import com.selnolin.meitong.framework.MyBaseAdapter;

import java.util.List;

public class MessageListAdapter extends MyBaseAdapter<Message> {

    public MessageListAdapter(Context ctx, List<Message> datas) {
        super(ctx, datas);
    }

    @Override
    public com.selnolin.meitong.framework.BaseViewHolder createViewHolder() {
        return new MessageViewHolder();
    }

    class MessageViewHolder extends BaseViewHolder {
        TextView tv_msgtitle;
        ImageView iv_read;
        TextView tv_date;
    }

    @Override
    public void initItemView(com.selnolin.meitong.framework.BaseViewHolder holder, View convertView) {
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        viewHolder.tv_msgtitle = (TextView) convertView.findViewById(R.id.tv_msgtitle);
        viewHolder.iv_read = (ImageView) convertView.findViewById(R.id.iv_read);
        viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
    }

    @Override
    public void initItemData(com.selnolin.meitong.framework.BaseViewHolder holder, final int position) {
        final MessageViewHolder viewHolder = (MessageViewHolder) holder;
        final Message msg = datas.get(position);
        viewHolder.tv_msgtitle.setText(msg.title);
        viewHolder.tv_date.setText(msg.date);
        // The marker is set on every bind in both directions, since a recycled row may carry the
        // previous message's state.
        viewHolder.iv_read.setVisibility(msg.read ? View.GONE : View.VISIBLE);
        viewHolder.convertView.setOnClickListener(v -> {
            // The flag is set on the list object itself, so later binds of this position keep the
            // marker hidden; nothing here persists it.
            msg.read = true;
            viewHolder.iv_read.setVisibility(msg.read ? View.GONE : View.VISIBLE);
            // The id is read from datas at click time using the captured position, which is the
            // same entry as msg unless the list has changed in between.
            ctx.startActivity(new Intent(ctx, MessageDetailActivity.class)
                    .putExtra("id", datas.get(position).id));
        });
    }

    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.listitem_meseage, null);
    }
}
