/*
 * Reads the device IMEI and the app's version name, returning "" instead of failing when either is
 * unavailable.
 */
package com.selnolin.meitong.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * 描述：系统与设备信息（随请求上报）
 */
public class SystemUtil {

    /**
     * @return 设备 IMEI；没有权限或系统不给时为 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // Any exception, including a SecurityException when phone-state permission is missing,
        // becomes "". A missing telephony service or a null device id also gives "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return 应用的 versionName
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks only for basic package info. This name is what UpdateManager.isUpdate
            // compares with the server version.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
