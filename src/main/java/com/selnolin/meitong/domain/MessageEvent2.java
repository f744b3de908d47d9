/*
 * Generic event with a key of type T and an optional message of type H; the one-argument
 * constructor leaves message null.
 */
package com.selnolin.meitong.domain;

public class MessageEvent2<T, H> {

    T key;

    H message;


    public MessageEvent2(T key) {
        this.key = key;
    }

    public MessageEvent2(T key, H message) {
        this.key = key;
        this.message = message;
    }

    public T getKey() {
        return key;
    }

    public void setKey(T key) {
        this.key = key;
    }

    public H getMessage() {
        return message;
    }

    public void setMessage(H message) {
        this.message = message;
    }
}
