/*
 * Bottom sheet offering the camera or the gallery as the image source. Any click dismisses it.
 * Only the two source rows call back, with 1 for camera and 0 for gallery, while cancel reports
 * nothing.
 */
package com.selnolin.meitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.selnolin.meitong.R;

public class SelectPhotoDialog extends BaseDialog implements View.OnClickListener {

    private DialogCallback callback;

    public SelectPhotoDialog(Context context, DialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_upload_img, null);
        view.findViewById(R.id.tv_upload_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_upload_from_gallery).setOnClickListener(this);
        view.findViewById(R.id.tv_upload_from_camera).setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes first for every click, so the cancel row needs no branch. The callback
        // must be non-null, as it is called unchecked.
        dismissDialog();
        switch (view.getId()) {
            case R.id.tv_upload_from_camera:
                callback.onCallBack(1);
                break;
            case R.id.tv_upload_from_gallery:
                callback.onCallBack(0);
                break;
        }
    }
}
