/*
 * Defines a chat message carrying a user name, phone number, goods image URL and goods id,
 * registered with the Rong IM library under the tag app:meitonghui. setPhoneData builds an
 * outgoing message. encode turns it into UTF-8 JSON bytes, and the byte-array constructor parses
 * received bytes back, so the four JSON keys must match in both places. For passing between
 * Android components, writeToParcel flattens it and CREATOR rebuilds it through the Parcel
 * constructor, which must read the fields in the order they were written.
 */
package com.selnolin.meitong.activity.message;

import android.os.Parcel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.push.common.ParcelUtils;

import java.io.UnsupportedEncodingException;

/**
 * 自定义的商品消息
 * 1、继承MessageContent
 * 2、添加构造函数的三个方法，set(创建消息体时用到的内容)、encode（编码消息体）、put（以json的格式存在消息实体）
 */

@MessageTag(value = "app:meitonghui", flag = 3)//消息名称和存储的类型
public class CustomizeMessage extends MessageContent {


    /**
     * createFromParcel hands the Parcel to the Parcel constructor, so a field added here must also
     * be added there and in writeToParcel.
     */
    public static final Creator<CustomizeMessage> CREATOR = new Creator<CustomizeMessage>() {
        @Override
        public CustomizeMessage createFromParcel(Parcel source) {
            return new CustomizeMessage(source);
        }

        @Override
        public CustomizeMessage[] newArray(int size) {
            return new CustomizeMessage[size];
        }
    };
    private  String userName;
    private  String phoneNum;
    private  String goodUrl;
    private  String goodId;

    /*
     * 创建消息体
     * */
    public static CustomizeMessage setPhoneData(String userName, String phoneNum,String goodUrl,String goodId) {
        CustomizeMessage myMessage = new CustomizeMessage();
        myMessage.userName = userName;
        myMessage.phoneNum= phoneNum;
        myMessage.goodUrl= goodUrl;
        myMessage.goodId= goodId;
        return myMessage;
    }

    //编码
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userName", userName);
        jsonObject.put("phoneNum", phoneNum);
        jsonObject.put("goodUrl", goodUrl);
        jsonObject.put("goodId", goodId);
        try {
            // The charset must match the one used for decoding in the byte-array constructor; if
            // it were rejected, the trace is printed and null is returned instead of bytes.
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public CustomizeMessage() {
    }

    //消息Json解析
    public CustomizeMessage(byte[] data) {
        super(data);
        try {
            // Any exception here, such as text that is not a JSON object, is printed and
            // swallowed, and the fields stay null; a key absent from the JSON also yields null
            // from getString.
            JSONObject jsonObject = JSON.parseObject(new String(data, "UTF-8"));

            this.setUserName(jsonObject.getString("userName"));
            this.setPhoneNum(jsonObject.getString("phoneNum"));
            this.setGoodUrl(jsonObject.getString("goodUrl"));
            this.setGoodId(jsonObject.getString("goodId"));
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
        // The write order is userName, phoneNum, goodUrl, goodId; the Parcel constructor reads in
        // this exact order, and changing either side alone would put values into the wrong fields.
        ParcelUtils.writeToParcel(dest, userName);
        ParcelUtils.writeToParcel(dest, phoneNum);
        ParcelUtils.writeToParcel(dest, goodUrl);
        ParcelUtils.writeToParcel(dest, goodId);
    }

    /*
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理
     * */
    public CustomizeMessage(Parcel in) {
        userName = ParcelUtils.readFromParcel(in);
        phoneNum = ParcelUtils.readFromParcel(in);
        goodUrl = ParcelUtils.readFromParcel(in);
        goodId = ParcelUtils.readFromParcel(in);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getGoodUrl() {
        return goodUrl;
    }

    public void setGoodUrl(String goodUrl) {
        this.goodUrl = goodUrl;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    /********************** 打印设置值 **********************/
    public String toStrings() {
        // No separator comes between a value and the next label, e.g. userName "ann" and phoneNum
        // "138" give "userName::annphoneNum::138goodUrl::...", and a null field prints as "null".
        return "userName::" + this.userName + "phoneNum::" + this.phoneNum+ "goodUrl::" + this.goodUrl+ "goodId::" + this.goodId;
    }
}
