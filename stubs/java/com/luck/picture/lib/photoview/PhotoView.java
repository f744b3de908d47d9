// Stand-in for PictureSelector's PhotoView (com.luck.picture.lib.photoview), part of a media picker that is not
// rebuilt: a plain ImageView (no pinch zoom).
package com.luck.picture.lib.photoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
    }
}
