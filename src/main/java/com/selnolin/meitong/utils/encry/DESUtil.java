package com.selnolin.meitong.utils.encry;

import android.util.Base64;

import com.selnolin.meitong.utils.encode.JiaMiUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 描述：请求签名。签名的请求带 appid/appsecret 头和 uid（= en(...)）、timestamp（秒）字段，
 * 服务器用该用户的 appsecret 和 timestamp 解出 uid 来核对。
 */
public class DESUtil {

    /**
     * 加密用户 id：密钥和向量由 appsecret 与时间戳派生（JiaMiUtils）
     *
     * @param time      时间戳（秒），与请求的 timestamp 字段相同
     * @param appid     登录时服务器给的 appid（服务器凭请求头找用户，不参与加密）
     * @param appsecret 登录时服务器给的 appsecret
     * @param uid       用户 id
     */
    public static String en(long time, String appid, String appsecret, String uid) throws Exception {
        return encode2(JiaMiUtils.getkey(appsecret, "" + time), JiaMiUtils.getiv(appsecret, "" + time), uid);
    }

    /**
     * DES/CBC/PKCS5Padding 加密
     *
     * @param key  取其 UTF-8 字节的前 8 个作密钥
     * @param iv   取其 UTF-8 字节的前 8 个作向量
     * @param data 明文（UTF-8）
     * @return 密文的 Base64，不换行
     */
    public static String encode2(String key, String iv, String data) throws Exception {
        byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
        byte[] v = Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)),
                new IvParameterSpec(v));
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
