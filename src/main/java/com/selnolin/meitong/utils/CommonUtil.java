/*
 * Checks strings as mobile numbers or web addresses.
 */
package com.selnolin.meitong.utils;

import android.text.TextUtils;

/**
 * 描述：格式校验
 */
public class CommonUtil {

    /**
     * @return 是否为 11 位、以 1 开头、第二位为 3-9 的手机号
     */
    public static boolean isMobileNumber(String phone) {
        // String.matches anchors the pattern to the whole string, so extra characters or spaces
        // fail.
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * @return 是否为网络地址（否则是本地文件路径）
     */
    public static boolean isHttpUrl(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }
}
