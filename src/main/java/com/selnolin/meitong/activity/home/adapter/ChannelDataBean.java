package com.selnolin.meitong.activity.home.adapter;

/**
 * Data of one home feed row (HomeMultipleItem); ListBean is one entry of its "guess you like"
 * list. Nothing reads their content yet.
 */
public class ChannelDataBean {

    public static class ListBean {
    }
}
