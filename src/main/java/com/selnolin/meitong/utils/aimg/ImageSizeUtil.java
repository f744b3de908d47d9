/*
 * Decodes images in two passes to limit memory use. The first pass reads only the size, a
 * power-of-two sample size is derived from it, and the second pass decodes the pixels at that
 * reduced size. Files use a fixed 480x800 target, while resources use the size the caller gives.
 */
package com.selnolin.meitong.utils.aimg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 描述：按目标尺寸缩小读取图片，避免大图占满内存
 */
public class ImageSizeUtil {

    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    /**
     * 读取本地图片，缩到约 480x800 以内
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this returns no bitmap and only fills outWidth and
        // outHeight. On a read error those are -1, the loop below keeps 1, and the second decode
        // returns null.
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 读取资源图片，缩到约 reqWidth x reqHeight
     */
    public static Bitmap getSmallBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Doubles while one more halving still leaves both sides at or above the target. Example:
        // 4000x3000 against 480x800 goes to 2 (2000x1500) and stops, since halving again gives a
        // height of 750 < 800. Width is always compared with width, so a landscape photo is
        // measured against a portrait target.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
