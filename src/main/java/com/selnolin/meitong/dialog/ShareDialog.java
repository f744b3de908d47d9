/*
 * Bottom sheet of three share targets. Every click dismisses it. ll_share_qq reports 0,
 * ll_share_wx reports 1 and ll_share_friend reports 2, while tv_cancel reports nothing.
 */
package com.selnolin.meitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.selnolin.meitong.R;

public class ShareDialog extends BaseDialog implements View.OnClickListener {

    private boolean isMale = true;
    private DialogCallback callback;

    public ShareDialog(Context context,DialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_share, null);
        view.findViewById(R.id.ll_share_qq).setOnClickListener(this);
        view.findViewById(R.id.ll_share_wx).setOnClickListener(this);
        view.findViewById(R.id.ll_share_friend).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the switch covers the cancel row, which then falls into an empty case.
        dismissDialog();
        switch (view.getId()) {
            case R.id.ll_share_qq:
                // These fixed codes are all the callback receives to tell targets apart, so the
                // receiving side must use the same numbering.
                callback.onCallBack(0);
                break;
            case R.id.ll_share_wx:
                callback.onCallBack(1);
                break;
            case R.id.ll_share_friend:
                callback.onCallBack(2);
                break;
            case R.id.tv_cancel:

                break;
        }
    }
}
