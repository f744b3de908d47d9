// Stand-in for RongCloud IM's PhotoView (io.rong.photoview), part of a chat SDK that is not rebuilt: a plain
// ImageView (no pinch zoom).
package io.rong.photoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
    }
}
