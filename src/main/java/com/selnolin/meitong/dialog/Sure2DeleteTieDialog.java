/*
 * Shows a centered delete confirmation with cancel and confirm buttons and tells the caller only
 * when confirm is tapped, through its own nested listener interface rather than a shared callback
 * type. onClick dismisses the dialog on every tap and then calls the listener with 1 for confirm.
 * Cancel and any other view stop after the dismissal.
 */
package com.selnolin.meitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.selnolin.meitong.R;

public class Sure2DeleteTieDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Nullable; with a null listener, confirm behaves exactly like cancel.
     */
    private OnCheckResultListener checkListener;

    public Sure2DeleteTieDialog(Context context, OnCheckResultListener checkListener) {
        super(context);
        this.checkListener = checkListener;
    }

    public interface OnCheckResultListener {
        void onClick(int type);
    }


    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_sure_2_delete_tie, null);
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
                if (null != checkListener) {
                    checkListener.onClick(1);
                }
                break;
            default:
                break;
        }
    }
}
