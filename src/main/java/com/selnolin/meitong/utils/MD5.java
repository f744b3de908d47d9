package com.selnolin.meitong.utils;

import com.selnolin.meitong.utils.encode.MD5Utils;

/**
 * 描述：MD5 摘要（如图片缓存的文件名）
 */
public class MD5 {

    /**
     * @return str 的 MD5，32 位小写十六进制
     */
    public static String GetMD5Code(String str) {
        return MD5Utils.md5Password(str, 1);
    }
}
