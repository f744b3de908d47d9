// Stand-in for the Yixia recorder SDK's MediaRecorderNative (com.yixia.camera), a camera recorder that is not
// rebuilt: it opens no camera and records nothing; only its recording state is kept.
package com.yixia.camera;

import android.view.SurfaceHolder;

import com.yixia.camera.model.MediaObject;

public class MediaRecorderNative {
    private MediaObject mediaObject;
    private boolean recording;
    private int cameraType;

    public MediaObject setOutputDirectory(String key, String path) {
        mediaObject = new MediaObject();
        return mediaObject;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
    }

    public void prepare() {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void startRecord() {
        recording = true;
    }

    public void stopRecord() {
        recording = false;
    }

    public boolean getRecordState() {
        return recording;
    }

    public void switchCamera() {
        cameraType = cameraType == 0 ? 1 : 0;
    }

    /** 0 for the back camera, 1 for the front one. */
    public int getCameraType() {
        return cameraType;
    }

    public void changeFlash(String mode) {
    }

    public void release() {
        recording = false;
    }
}
