/*
 * Renders the goods message type as a chat list item and opens the goods details screen on tap.
 * newView inflates the item layout, caches its three child views in a PhoneHolder stored as the
 * view's tag, and records the Context. bindView later reads that tag back to fill the row, and
 * onItemClick uses the recorded Context to start the activity.
 */
package com.selnolin.meitong.activity.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.GoodsDetailsActivty;
import com.selnolin.meitong.framework.BaseApplication;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 自定义商品消息的展示
 * 1、继承IContainerItemProvider.MessageProvider
 * 2、添加注解ProviderTag
 */
@SuppressWarnings("all")
@ProviderTag(
        messageContent = CustomizeMessage.class//消息实体类
)
public class CustomizeMessageItemProvider extends IContainerItemProvider.MessageProvider<CustomizeMessage> {
    /**
     * Overwritten on every newView call, so it holds the last Context given there; onItemClick
     * depends on it having been set.
     */
    private Context context;
    @Override
    public void bindView(View view, int i, CustomizeMessage phoneMessage, UIMessage uiMessage) {
        PhoneHolder holder = (PhoneHolder) view.getTag();
        // The user name goes into the message text view and the phone number into the price view.
        // Glide is given the application so the image load is not tied to one screen's lifecycle.
        holder. tv_item_customize_message_message.setText(phoneMessage.getUserName());
        holder.tv_item_customize_price.setText(phoneMessage.getPhoneNum());
        Glide.with(BaseApplication.mApplication).load(phoneMessage.getGoodUrl()).into(holder.iv_item_customize_url);
    }

    @Override
    public void onItemClick(View view, int i, CustomizeMessage data, UIMessage uiMessage) {
        //商品详情
        Intent intent =new Intent(context, GoodsDetailsActivty.class);
        // Concatenating with "" turns a null goods id into the string "null"; the type extra is
        // always "0".
        intent.putExtra("id",""+data.getGoodId()).putExtra("type","0");
        context.startActivity(intent);

    }

    @Override
    public Spannable getContentSummary(CustomizeMessage data) {
        return null;
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        this.context=context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_customize_message, viewGroup, false);
        PhoneHolder holder = new PhoneHolder();
        holder.tv_item_customize_message_message=  (TextView) view.findViewById(R.id.tv_item_customize_message_message);
        holder.iv_item_customize_url = (ImageView) view.findViewById(R.id.iv_item_customize_url);
        holder.tv_item_customize_price=  (TextView) view.findViewById(R.id.tv_item_customize_price);
        view.setTag(holder);
        return view;
    }

    class PhoneHolder {
        TextView tv_item_customize_message_message;
        ImageView iv_item_customize_url;
        TextView tv_item_customize_price;
    }
}
