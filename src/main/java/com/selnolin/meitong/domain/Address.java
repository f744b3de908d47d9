/*
 * Holds one delivery address with its contact person, phone and default flag.
 */
package com.selnolin.meitong.domain;

public class Address {
    public String id;
    public String address;
    public String person;
    public String tel;
    public boolean isDetault;
}
