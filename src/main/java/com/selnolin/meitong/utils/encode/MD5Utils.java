package com.selnolin.meitong.utils.encode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 描述：MD5 摘要（请求签名的密钥由它派生，见 JiaMiUtils）
 */
public class MD5Utils {

    /**
     * @param s    明文
     * @param type 摘要形式；代码只用 1：32 位小写十六进制
     * @return s 的 UTF-8 字节的 MD5，32 位小写十六进制
     */
    public static String md5Password(String s, int type) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
