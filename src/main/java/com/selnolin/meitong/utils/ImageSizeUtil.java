package com.selnolin.meitong.utils;

/**
 * 描述：同 aimg.ImageSizeUtil（按目标尺寸缩小读取图片）
 */
public class ImageSizeUtil extends com.selnolin.meitong.utils.aimg.ImageSizeUtil {
}
