/*
 * Bottom sheet for choosing gender. Tapping a label only updates isMale and recolours both labels.
 * Only the sure button dismisses and reports the choice, and cancel closes without reporting.
 */
package com.selnolin.meitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selnolin.meitong.R;

public class SelectGenderDialog extends BaseDialog implements View.OnClickListener {

    private TextView tv_male;
    private TextView tv_female;
    /**
     * Starts as male, so confirming without tapping either label reports 0.
     */
    private boolean isMale = true;
    private DialogCallback callback;

    public SelectGenderDialog(Context context, DialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_select_gender, null);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        tv_male = (TextView) view.findViewById(R.id.tv_male);
        tv_female = (TextView) view.findViewById(R.id.tv_female);
        tv_male.setOnClickListener(this);
        tv_female.setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel leaves isMale as it is and never reaches the callback.
            case R.id.tv_cancel:
                dismissDialog();
                break;
            case R.id.tv_male:
                isMale = true;
                // Both colours are set on every tap, so afterwards exactly one label is dark and
                // the other grey.
                tv_male.setTextColor(Color.parseColor("#222222"));
                tv_female.setTextColor(Color.parseColor("#888888"));
                break;
            case R.id.tv_female:
                isMale = false;
                tv_female.setTextColor(Color.parseColor("#222222"));
                tv_male.setTextColor(Color.parseColor("#888888"));
                break;
            case R.id.tv_sure:
                // Closes before reporting. The callback is invoked without a null check, so one
                // must be supplied.
                dismissDialog();
                // 0 = male, 1 = female
                callback.onCallBack(!isMale ? 1 : 0);
                break;
        }
    }
}
