/*
 * Bottom sheet with two rows. Picking one swaps the two oval indicators to mark it and reports 1
 * for the get-cargo row or 0 for the other. Every click, cancel included, dismisses first.
 */
package com.selnolin.meitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.selnolin.meitong.R;

public class SelectCargoStatusDialog extends BaseDialog implements View.OnClickListener {

    private ImageView iv_get_cargo;
    private ImageView iv_notget_cargo;
    /**
     * True marks iv_get_cargo as selected, false marks iv_notget_cargo. Starts true.
     */
    private boolean noGet = true;
    private DialogCallback callback;
    private int hint;

    public SelectCargoStatusDialog(Context context, DialogCallback callback, int hint) {
        super(context);
        this.callback = callback;
        this.hint = hint;
    }

    /**
     * Exactly one of the two images gets the selected oval, chosen by noGet, so the pair always
     * shows a single selection.
     */
    private void changeCheck(){
        iv_get_cargo.setImageResource(noGet?R.drawable.oval_select:R.drawable.oval_noselect);
        iv_notget_cargo.setImageResource(noGet?R.drawable.oval_noselect:R.drawable.oval_select);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_select_cargo_type, null);
        view.findViewById(R.id.ll_get_cargo).setOnClickListener(this);
        view.findViewById(R.id.ll_notget_cargo).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        iv_get_cargo = (ImageView) view.findViewById(R.id.iv_get_cargo);
        iv_notget_cargo = (ImageView) view.findViewById(R.id.iv_notget_cargo);
        return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the switch lets tv_cancel need no case of its own. The callback is
        // called unchecked, so it must be non-null.
        dismissDialog();
        switch (view.getId()) {
            case R.id.ll_get_cargo:
                noGet = true;
                changeCheck();
                callback.onCallBack(1);
                break;
            case R.id.ll_notget_cargo:
                noGet = false;
                changeCheck();
                callback.onCallBack(0);
                break;
        }
    }
}
