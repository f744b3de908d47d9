/*
 * Named entry with id, count and checked flag; the return-reason dialog sets checked on the tapped
 * item.
 */
package com.selnolin.meitong.domain;

import java.io.Serializable;

public class Simple implements Serializable{

    public String name;
    
    public String Id;
    
    public int count;

    public boolean checked;

    public Simple(){

    }

    public Simple(String name) {
        this.name = name;
    }
}
