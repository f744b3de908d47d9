/*
 * Centred confirm box on the same dialog_cancel_order layout, with the notice text replaced by a
 * fixed address-deletion prompt. Only the sure button calls back, with 1, after the dialog closes.
 */
package com.selnolin.meitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selnolin.meitong.R;

public class Sure2DeleteAddressDialog extends BaseDialog implements View.OnClickListener {

    private DialogCallback callback;

    public Sure2DeleteAddressDialog(Context context, DialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_cancel_order, null);
        TextView tv_notice_text = (TextView) view.findViewById(R.id.tv_notice_text);
        // Set while the view is built, so this prompt replaces whatever text the layout provides.
        tv_notice_text.setText("确定删除此地址信息？");
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View view) {
        // Both buttons close the dialog first. The callback gets 1 only from tv_sure and is
        // skipped when null.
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
