/*
 * An immutable pair of strings, set once in the constructor and read through its public final
 * fields.
 */
package com.selnolin.meitong.activity.home.bean;

public class MessageEventBean {
    public final String message1;
    public final String message2;

    public MessageEventBean(String message1, String message2) {
        this.message1 = message1;
        this.message2 = message2;
    }

}
