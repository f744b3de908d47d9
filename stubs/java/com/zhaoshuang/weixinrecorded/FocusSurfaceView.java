// Stand-in for weixinrecorded's FocusSurfaceView (com.zhaoshuang.weixinrecorded), a camera preview that is not
// rebuilt: a plain SurfaceView; tap-to-focus has no camera to focus.
package com.zhaoshuang.weixinrecorded;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.yixia.camera.MediaRecorderNative;

public class FocusSurfaceView extends SurfaceView {
    public FocusSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchFocus(MediaRecorderNative recorder) {
    }
}
