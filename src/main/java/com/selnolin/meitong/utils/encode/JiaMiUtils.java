/*
 * Derives an 8-character DES key and IV from a password and a time string by hashing twice with
 * MD5Utils.md5Password and cutting fixed slices.
 */
package com.selnolin.meitong.utils.encode;

public class JiaMiUtils {
    public static long time;

    public static String key;
    public static String iv;
    public static String DESIV;

    public static String getkey(String psw, String time) {

        @SuppressWarnings("static-access")
        StringBuffer DESKEY = new StringBuffer(MD5Utils.md5Password(psw, 1));
        // Key: take the first 8 characters of hash(psw) upper-cased, append time, hash again and
        // keep characters 12..19 lower-cased. A hash shorter than 20 characters makes substring
        // throw.
        DESKEY = new StringBuffer(DESKEY.toString().substring(0, 8).toUpperCase());
        DESKEY.append(time);
        @SuppressWarnings("static-access")
        StringBuffer KEY = new StringBuffer(MD5Utils.md5Password(DESKEY.toString(), 1));
        DESKEY = new StringBuffer(KEY.toString().substring(12, 20));
        return DESKEY.toString().toLowerCase();
    }

    public static String getiv(String psw, String time) {

        @SuppressWarnings("static-access")
        StringBuffer DESIV = new StringBuffer(MD5Utils.md5Password(psw, 1));
        // IV: take characters 12..19 of hash(psw) lower-cased, append time, hash again and keep
        // characters 24..31 upper-cased, so that hash needs at least 32 characters. This local
        // DESIV hides the static field of the same name.
        DESIV = new StringBuffer(DESIV.substring(12, 20).toLowerCase());
        DESIV.append(time);
        @SuppressWarnings("static-access")
        StringBuffer IV = new StringBuffer(MD5Utils.md5Password(DESIV.toString(), 1));
        DESIV = new StringBuffer(IV.substring(24, 32).toUpperCase());
        return DESIV.toString();
    }

}
