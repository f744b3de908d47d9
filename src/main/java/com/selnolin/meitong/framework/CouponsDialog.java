/*
 * Shows a centred poster dialog loaded from a URL and reports which control closed it. initDialog
 * builds the view and keeps the poster image, which showHintDialog later loads into, so initDialog
 * must have run first. onClick dismisses the dialog, then calls the listener given to the latest
 * show.
 */
package com.selnolin.meitong.framework;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.dialog.BaseDialog;

/**
 * A coupon poster: tapping the poster confirms, the close button cancels; either closes it.
 */
public class CouponsDialog extends BaseDialog implements View.OnClickListener {
    private ImageView iv_poster;
    private HintDialogListener listener;

    public interface HintDialogListener {
        void clickConfirmButton();

        void clickCancelButton();
    }

    public CouponsDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_coupons_poster, null);
        iv_poster = (ImageView) view.findViewById(R.id.iv_coupons_poster);
        iv_poster.setOnClickListener(this);
        view.findViewById(R.id.tv_coupons_close).setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Dialog);
    }

    public void showHintDialog(String imgUrl, HintDialogListener listener) {
        // Each show replaces the previous listener. With a null listener, clicks only close the
        // dialog.
        this.listener = listener;
        Glide.with(context).load(imgUrl).into(iv_poster);
        showDialog();
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the listener check means the dialog closes even when no listener is
        // set.
        dismissDialog();
        if (listener == null) {
            return;
        }
        // Any click not on the poster, which here can only be the close text, counts as cancel.
        if (v.getId() == R.id.iv_coupons_poster) {
            listener.clickConfirmButton();
        } else {
            listener.clickCancelButton();
        }
    }
}
