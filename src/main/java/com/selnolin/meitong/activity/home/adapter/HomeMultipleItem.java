/*
 * Wraps a ChannelDataBean with a row type so that a multi-type adapter can choose a layout for
 * each entry. The type is fixed in the constructor, while the data can be replaced later.
 */
package com.selnolin.meitong.activity.home.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HomeMultipleItem implements MultiItemEntity {
    /**
     * Row type codes run from one to eight and must stay distinct, because the adapter tells rows
     * apart only by the value getItemType returns.
     */
    public static final int BANNER = 1;
    public static final int BLOCK = 2;
    public static final int VERTICAL_ROLLING_AD = 3;
    public static final int FLASH_SALE = 4;
    public static final int TODAY_OFFER = 5;
    public static final int TODAY_NEW = 6;
    public static final int GUESS_YOUR_LIKE = 7;
    public static final int CLASSIFY = 8;

    private int itemType;
    private ChannelDataBean channelDataBean;

    public HomeMultipleItem(int itemType, ChannelDataBean channelDataBean) {
        this.itemType = itemType;
        this.channelDataBean = channelDataBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public ChannelDataBean getChannelDataBean() {
        return channelDataBean;
    }

    public void setChannelDataBean(ChannelDataBean channelDataBean) {
        this.channelDataBean = channelDataBean;
    }
}
