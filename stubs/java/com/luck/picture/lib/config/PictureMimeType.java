// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib.config), a device media picker that is not
// rebuilt: the media kinds the app asks for.
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
