/*
 * Event carrying an int type and optional String data; the one-argument constructor leaves data
 * null.
 */
package com.selnolin.meitong.domain;

public class MessageEvent {

    public int type;

    public String data;

    public MessageEvent(int type) {
        this.type = type;
    }

    public MessageEvent(int type, String data) {
        this.type = type;
        this.data = data;
    }

}
