/*
 * Renders the order message type as a chat list item showing the number, time, image, title, price
 * and status. newView inflates the item layout and caches its six child views in a PhoneHolder set
 * as the view's tag. bindView then reads that tag back, copies each OrderMessage field into its
 * view and loads the image with Glide.
 */
package com.selnolin.meitong.activity.message.ordermessage;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.framework.BaseApplication;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@SuppressWarnings("all")
@ProviderTag(messageContent = OrderMessage.class)
public class OrderMessageProvider extends IContainerItemProvider.MessageProvider<OrderMessage> {
    private Context context;

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        this.context=context;
        // With attachToRoot false the list, not the inflater, adds the row; the parent is still
        // passed so the layout params from the XML apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_message, viewGroup, false);
        PhoneHolder holder = new PhoneHolder();
        holder.tv_item_order_message_number= (TextView) view.findViewById(R.id.tv_item_order_message_number);
        holder. tv_item_order_message_time= (TextView) view.findViewById(R.id.tv_item_order_message_time);
        holder.iv_item_order_message_img = (ImageView) view.findViewById(R.id.iv_item_order_message_img);
        holder.tv_item_order_message_title=  (TextView) view.findViewById(R.id.tv_item_order_message_title);
        holder.tv_item_order_message_price=  (TextView) view.findViewById(R.id.tv_item_order_message_price);
        holder.tv_item_order_message_status=  (TextView) view.findViewById(R.id.tv_item_order_message_status);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, OrderMessage phoneMessage, UIMessage uiMessage) {
        // The cast only works for views made by newView, because only those carry a PhoneHolder
        // tag.
        PhoneHolder holder = (PhoneHolder) view.getTag();
        holder. tv_item_order_message_number.setText(phoneMessage.getorderNumber());
        holder. tv_item_order_message_time.setText(phoneMessage.getorderTime());
        // Glide is given the application so the image request is not bound to a single screen's
        // lifecycle.
        Glide.with(BaseApplication.mApplication).load(phoneMessage.getorderImg()).into(holder.iv_item_order_message_img);
        holder.tv_item_order_message_title.setText(phoneMessage. getgoodTitle());
        holder.tv_item_order_message_price.setText(phoneMessage.getGoodPrice());
        holder.tv_item_order_message_status.setText(phoneMessage.getGoodStatus());
    }

    @Override
    public Spannable getContentSummary(OrderMessage data) {
        return null;
    }

    @Override
    public void onItemClick(View view, int i, OrderMessage data, UIMessage uiMessage) {

    }

    class PhoneHolder {
        TextView tv_item_order_message_number;
        ImageView iv_item_order_message_img;
        TextView tv_item_order_message_time;
        TextView tv_item_order_message_title;
        TextView tv_item_order_message_price;
        TextView tv_item_order_message_status;
    }
}
