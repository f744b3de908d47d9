/*
 * Centred confirm box using the dialog_cancel_order layout with the notice text the layout
 * provides. Cancel just closes. Sure closes and then calls back with 1 if a callback was given.
 */
package com.selnolin.meitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selnolin.meitong.R;

public class Sure2CancelOrderDialog extends BaseDialog implements View.OnClickListener {

    private DialogCallback callback;

    public Sure2CancelOrderDialog(Context context, DialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_cancel_order, null);
        TextView tv_notice_text = (TextView) view.findViewById(R.id.tv_notice_text);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View view) {
        // Dismissed before the id check, so both buttons close the dialog. Only tv_sure reaches
        // the callback, and a null callback is tolerated.
        dismissDialog();
        int id = view.getId();
        if (id == R.id.tv_cancel) {

        } else if (id == R.id.tv_sure) {
            if (callback != null) {
                callback.onCallBack(1);
            }
        }
    }
}
