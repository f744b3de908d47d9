/*
 * Defines an order chat message with six text fields (order number, time, image URL, goods title,
 * price and status), registered with the Rong IM library under the tag app:meiorder.
 * setOrderMessageData builds an outgoing message. encode turns it into UTF-8 JSON, and the
 * byte-array constructor parses received bytes back through the setters, so the JSON keys must
 * match on both sides. writeToParcel and the Parcel constructor, reached through CREATOR, carry
 * the same six fields between Android components and must keep one field order.
 */
package com.selnolin.meitong.activity.message.ordermessage;

import android.os.Parcel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.push.common.ParcelUtils;

import java.io.UnsupportedEncodingException;

/**
 * 订单
 * 1、继承MessageContent
 * 2、添加构造函数的三个方法，set(创建消息体时用到的内容)、encode（编码消息体）、put（以json的格式存在消息实体）
 */

@MessageTag(value = "app:meiorder", flag = 3)//消息名称和存储的类型
public class OrderMessage extends MessageContent {


    /**
     * createFromParcel hands the Parcel to the Parcel constructor; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<OrderMessage> CREATOR = new Creator<OrderMessage>() {
        @Override
        public OrderMessage createFromParcel(Parcel source) {
            return new OrderMessage(source);
        }

        @Override
        public OrderMessage[] newArray(int size) {
            return new OrderMessage[size];
        }
    };
    private String orderNumber;       //交易号码
    private String orderTime;         //交易时间
    private String orderImg;          //宝贝图片
    private String goodTitle;        //宝贝标题
    private String goodPrice;        //宝贝金额
    private String goodStatus;        //宝贝状态


    /*
     * 创建消息体
     * */
    public static OrderMessage setOrderMessageData(String orderNumber, String orderTime, String orderImg, String goodTitle
            , String goodPrice, String goodStatus) {
        // Any of the six arguments may be null; nothing here checks them, and null values pass on
        // to encode and to the list item.
        OrderMessage message = new OrderMessage();
        message.orderNumber = orderNumber;
        message.orderTime = orderTime;
        message.orderImg = orderImg;
        message.goodTitle = goodTitle;
        message.goodPrice = goodPrice;
        message.goodStatus = goodStatus;
        return message;
    }

    //编码
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderNumber", orderNumber);
        jsonObject.put("orderTime", orderTime);
        jsonObject.put("orderImg", orderImg);
        jsonObject.put("goodTitle", goodTitle);
        jsonObject.put("goodPrice", goodPrice);
        jsonObject.put("goodStatus", goodStatus);
        try {
            // The charset must match the one in the byte-array constructor; if it were rejected,
            // the trace is printed and null is returned instead of bytes.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public OrderMessage() {
    }

    //消息Json解析
    public OrderMessage(byte[] data) {
        super(data);
        try {
            // Keys are case-sensitive and must match encode exactly. A missing key gives null from
            // getString, and any exception, such as text that is not a JSON object, is printed and
            // leaves the fields not yet set as null.
            JSONObject jsonObject = JSON.parseObject(new String(data, "UTF-8"));
            this.setorderNumber(jsonObject.getString("orderNumber"));
            this.setorderTime(jsonObject.getString("orderTime"));
            this.setorderImg(jsonObject.getString("orderImg"));
            this.setgoodTitle(jsonObject.getString("goodTitle"));
            this.setGoodPrice(jsonObject.getString("goodPrice"));
            this.setGoodStatus(jsonObject.getString("goodStatus"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //序列化，写入Parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is number, time, image, title, price, status, and the Parcel constructor reads
        // in the same order, so a new field must go at the same position in both.
        ParcelUtils.writeToParcel(dest, orderNumber);
        ParcelUtils.writeToParcel(dest, orderTime);
        ParcelUtils.writeToParcel(dest, orderImg);
        ParcelUtils.writeToParcel(dest, goodTitle);
        ParcelUtils.writeToParcel(dest, goodPrice);
        ParcelUtils.writeToParcel(dest, goodStatus);
    }

    /*
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理
     * */
    public OrderMessage(Parcel in) {
        orderNumber = ParcelUtils.readFromParcel(in);
        orderTime = ParcelUtils.readFromParcel(in);
        orderImg = ParcelUtils.readFromParcel(in);
        goodTitle = ParcelUtils.readFromParcel(in);
        goodPrice = ParcelUtils.readFromParcel(in);
        goodStatus = ParcelUtils.readFromParcel(in);
    }

    /**
     * Callers such as the provider's bindView use these exact accessor names, so renaming them
     * means updating those calls.
     */
    public String getorderNumber() {
        return orderNumber;
    }

    public void setorderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getorderTime() {
        return orderTime;
    }

    public void setorderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getorderImg() {
        return orderImg;
    }

    public void setorderImg(String orderImg) {
        this.orderImg = orderImg;
    }

    public String getgoodTitle() {
        return goodTitle;
    }

    public void setgoodTitle(String goodTitle) {
        this.goodTitle = goodTitle;
    }

    public String getGoodPrice() {
        return goodPrice;
    }

    public void setGoodPrice(String goodPrice) {
        this.goodPrice = goodPrice;
    }

    public String getGoodStatus() {
        return goodStatus;
    }

    public void setGoodStatus(String goodStatus) {
        this.goodStatus = goodStatus;
    }



}
