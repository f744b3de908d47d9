/*
 * One area with name and id, the leaf level under City.
 */
package com.selnolin.meitong.domain;

public class Area {

    public String name;
    public String id;
}
