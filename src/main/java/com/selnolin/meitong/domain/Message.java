/*
 * One message with id, title, content, date and read flag; Serializable.
 */
package com.selnolin.meitong.domain;

import java.io.Serializable;

public class Message implements Serializable{

    public String id;
    public String title;
    public String content;
    public String date;
    public boolean read;
}
