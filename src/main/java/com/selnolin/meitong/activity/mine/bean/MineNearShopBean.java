/*
 * Carries one nearby shop from the server reply to the shop list. MineNearShopActivity draws a row
 * from it and, when the row is tapped, passes the shop's position, logo, name and address on. It
 * has plain fields with getters and setters.
 */
package com.selnolin.meitong.activity.mine.bean;

/**
 * One shop of the nearby-shops list, as ParseProtocol.parseNearShop fills it: distance from the
 * user in metres, the shop's position, address, logo and name.
 */
public class MineNearShopBean {
    /**
     * Metres from the user. The list shows values under 1000 in m and all others in km with one
     * decimal.
     */
    private int distance;
    private double latitude;
    private double longitude;
    private String store_address;
    private String store_logo;
    private String store_name;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public String getStore_logo() {
        return store_logo;
    }

    public void setStore_logo(String store_logo) {
        this.store_logo = store_logo;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }
}
