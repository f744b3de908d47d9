// Stand-in for PhotoPicker (me.iwf.photopicker), a device photo picker that is not rebuilt: the builder takes the
// calls and start() opens nothing, so no photo comes back.
package me.iwf.photopicker;

import android.app.Activity;

public class PhotoPicker {
    public static PhotoPicker builder() {
        return new PhotoPicker();
    }

    public PhotoPicker setPhotoCount(int count) {
        return this;
    }

    public PhotoPicker setShowCamera(boolean show) {
        return this;
    }

    public PhotoPicker setOpenCamera(boolean open) {
        return this;
    }

    public PhotoPicker setPreviewEnabled(boolean enabled) {
        return this;
    }

    public PhotoPicker setCrop(boolean crop) {
        return this;
    }

    public PhotoPicker setCropXY(int x, int y) {
        return this;
    }

    public PhotoPicker setCropColors(int toolbarColor, int statusBarColor) {
        return this;
    }

    public void start(Activity activity) {
    }
}
