/*
 * Confirm box on the shared dialog_cancel_order layout whose notice text is the caller-supplied
 * string. Sure closes it and calls back with 1, and cancel only closes.
 */
package com.selnolin.meitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selnolin.meitong.R;

public class Sure2DeleteDialog extends BaseDialog implements View.OnClickListener {

    private DialogCallback callback;
    private TextView tv_notice_text;
    private String title;

    public Sure2DeleteDialog(Context context, String string, DialogCallback callback) {
        super(context);
        this.title = string;
        this.callback = callback;
        // tv_notice_text is set only in initDialog, so initDialog must already have run when
        // super(context) returns. A null string shows as empty text.
        tv_notice_text.setText(title);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_cancel_order, null);
        tv_notice_text = (TextView) view.findViewById(R.id.tv_notice_text);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View view) {
        // Dismissal precedes the id check, so every click closes the dialog. The callback is
        // null-checked and receives 1 only from tv_sure.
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
