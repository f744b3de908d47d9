/*
 * Collects shipping details, a courier company and a tracking number, in a centred dialog. The
 * company is not typed: tapping its field opens a SelectTranslateDialog over the given name list,
 * and the chosen index fills the field. On confirm, both values are trimmed and checked for
 * emptiness; if both are present, the dialog closes and the callback gets type 1, the name and the
 * number.
 */
package com.selnolin.meitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.utils.MyUtils;

import java.util.List;

/**
 * 填写物流信息
 */
public class FillTranslationInfoDialog extends BaseDialog implements View.OnClickListener{

    private EditText et_translate_order_num;
    private TextView et_translate_name;
    private DialogCallback callback;
    private List<String> kuaidiList;

    /**
     * initOnClick uses et_translate_name, so that view must already be bound by initDialog when
     * this constructor reaches it.
     */
    public FillTranslationInfoDialog(Context context, List<String> kuaidiNameList, DialogCallback callback) {
        super(context);
        this.callback = callback;
        this.kuaidiList = kuaidiNameList;
        initOnClick();
    }

    /**
     * A fresh selection dialog is built on each tap, so a later change to the list shows up the
     * next time the field is tapped.
     */
    private void initOnClick(){
        et_translate_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectTranslateDialog(context, kuaidiList, new DialogCallback() {
                    @Override
                    public void onCallBack(int clickType, Object... objects) {
                        // The selection dialog's click type is used as an index into the same
                        // list. For example, 2 writes the third courier name into the field.
                        et_translate_name.setText(kuaidiList.get(clickType));
                    }
                }).showDialog();
            }
        });
    }

    @Override
    public Dialog initDialog(Context mcontext) {
        View view = View.inflate(mcontext, R.layout.dialog_fill_translate_info, null);

        // Declared as a TextView because the picker fills it and the user does not type in it.
        et_translate_name = (TextView) view.findViewById(R.id.et_translate_name);
        et_translate_order_num = (EditText) view.findViewById(R.id.et_translate_order_num);

        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);

        return initMatchDialog(view, mcontext, Gravity.CENTER, android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed on cancel, or on confirm once the checks pass. When a check fails
        // below, the toast shows and the dialog stays open.
        switch (view.getId()){
            case R.id.tv_cancel:
                dismissDialog();
                break;

            case R.id.tv_sure:
                String name = et_translate_name.getText().toString().trim();
                String orderNum = et_translate_order_num.getText().toString().trim();
                if (TextUtils.isEmpty(name)){
                    MyUtils.showToast(context, "请输入快递公司名称");
                    return;
                }
                if (TextUtils.isEmpty(orderNum)){
                    MyUtils.showToast(context, "请输入快递单号");
                    return;
                }
                dismissDialog();
                // The callback is optional. With null, confirming only closes the dialog.
                if (callback != null){
                    // The arguments are type 1, then the courier name, then the tracking number,
                    // both trimmed, and they arrive after dismissDialog has run.
                    callback.onCallBack(1, name, orderNum);
                }
                break;
        }
    }
}
