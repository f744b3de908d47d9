// Stand-in for Umeng's UMImage (com.umeng.socialize.media), a share service that is not rebuilt: an image to share.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public UMImage(Context context, Bitmap bitmap) {
    }
}
