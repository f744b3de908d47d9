// Stand-in for EasyPopup (com.zyyoona7.popup), not served by a registry: a PopupWindow built from a layout and shown
// beside an anchor view.
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {
    private final PopupWindow popup = new PopupWindow();
    private View contentView;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    /** Focusable, and dismissed by a touch outside it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        popup.setFocusable(enable);
        popup.setOutsideTouchable(enable);
        return this;
    }

    public EasyPopup apply() {
        popup.setContentView(contentView);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    /**
     * Shows the popup beside anchor. vertGravity: 0 centred on it, 1 above, 2 below, 3 top edges aligned,
     * 4 bottom edges aligned; horizGravity: 0 centred, 1 left of it, 2 right of it, 3 left edges aligned,
     * 4 right edges aligned; x and y are added offsets.
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = contentView.getMeasuredWidth(), h = contentView.getMeasuredHeight();
        int aw = anchor.getWidth(), ah = anchor.getHeight();
        // offsets from the anchor's bottom-left corner, where showAsDropDown puts the popup
        switch (vertGravity) {
            case 0: y -= (ah + h) / 2; break;
            case 1: y -= ah + h; break;
            case 3: y -= ah; break;
            case 4: y -= h; break;
            default: break;
        }
        switch (horizGravity) {
            case 0: x += (aw - w) / 2; break;
            case 1: x -= w; break;
            case 2: x += aw; break;
            case 4: x += aw - w; break;
            default: break;
        }
        popup.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
