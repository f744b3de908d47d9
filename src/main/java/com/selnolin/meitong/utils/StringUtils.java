/*
 * Static helpers for empty checks, screen size in pixels, undoing HTML entity escaping in server
 * text, and reading the device's IPv4 and Wi-Fi MAC address. The two network lookups return ""
 * instead of failing when nothing is found, one by catching exceptions and the other by checking
 * for null.
 */
package com.selnolin.meitong.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 描述：字符串、屏幕与设备网络信息（随请求上报）
 */
public class StringUtils {

    /**
     * @return 是否为 null 或空串
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 把服务器转义过的 HTML（&lt;p&gt; 等）还原成标签
     */
    public static String htmlEscapeCharsToString(String source) {
        if (isEmpty(source)) {
            return "";
        }
        // &amp; is replaced last, so only one level of escaping is undone: "&amp;lt;" becomes
        // "&lt;", not "<". The patterns hold no regex metacharacters, so replaceAll matches them
        // literally.
        return source.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"")
                .replaceAll("&nbsp;", " ").replaceAll("&amp;", "&");
    }

    /**
     * @return 本机第一个非回环 IPv4 地址，没有时为 ""
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces are walked in the order the system lists them, and the first non-loopback
            // IPv4 address wins. IPv6 addresses are skipped, so a device with only IPv6 gets "". A
            // null interface list throws inside the try and also ends in "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @return WLAN 的 MAC 地址，取不到时为 ""
     */
    public static String getPhoneMacAddress(Context context) {
        // A missing Wi-Fi service, missing connection info or null MAC all give "".
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }
}
