/*
 * Shows a centered confirmation dialog with cancel and confirm buttons and reports only a
 * confirmation back to the caller. initDialog inflates the layout and routes both buttons to
 * onClick. onClick closes the dialog first and then, for the confirm button alone, passes 1 to the
 * supplied callback.
 */
package com.selnolin.meitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.selnolin.meitong.R;

public class Sure2DeleteGoodsDialog extends BaseDialog implements View.OnClickListener {
    /**
     * May be null; onClick checks it before use, so a dialog without a callback simply closes on
     * either button.
     */
    private DialogCallback callback;

    public Sure2DeleteGoodsDialog(Context context, DialogCallback callback) {
        super(context);
        this.callback = callback;
    }


    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_sure_2_delete_goods, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        dismissDialog();
        switch (v.getId()) {
            case R.id.tv_cancel:
                break;
            case R.id.tv_sure:
                if (null != callback) {
                    callback.onCallBack(1);
                }
                break;
            default:
                break;
        }
    }
}
