/*
 * Titled menu entry whose count stays 0 until set.
 */
package com.selnolin.meitong.domain;

public class OrderMenu {
    
    public String title;
    
    public int count;
    
    public OrderMenu(String title) {
        this.title = title;
    }
}
