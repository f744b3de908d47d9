/*
 * Shows a full-width comment box anchored to the bottom of the screen, with the soft keyboard
 * raised as soon as the dialog is built. onCreate inflates the layout, sizes the window and wires
 * the confirm button. Confirm rejects empty text with a toast; otherwise it hands the text to the
 * DialogViewListener and cancels the dialog. Cancelling goes through the dismiss override, which
 * hides the keyboard first.
 */
package com.selnolin.meitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnolin.meitong.R;
import com.yixia.camera.util.StringUtils;

public class CommentEditDialog extends Dialog {
    Context context;
    TextView tv_sure;
    int maxNum = 300;
    int length = 0;
    String hintString;

    private DialogViewListener listener;

    public CommentEditDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public CommentEditDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * The hint is applied in onCreate only when StringUtils.isEmpty reports it non-empty;
     * otherwise the layout's own hint stays.
     */
    public CommentEditDialog(@NonNull Context context, String hint) {
        super(context);
        this.context = context;
        this.hintString = hint;
    }

    /**
     * The confirm handler calls this listener with no null check, so set it before the user can
     * confirm a non-empty comment.
     */
    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment_add, null);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        // ADJUST_RESIZE lets the window shrink when the keyboard opens, so the bottom-anchored
        // input stays above the keyboard.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Removing the decor padding lets the width set below reach both screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        this.setCanceledOnTouchOutside(true);    //外部点击取消

        //设置宽度全屏
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);    //获取屏幕尺寸
        // The width is the default display's full width in pixels, and the height wraps the
        // content.
        layoutParams.width = m.getDefaultDisplay().getWidth();    //宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);

        commont_edittext = (EditText) view.findViewById(R.id.commont_edittext);

        if (!StringUtils.isEmpty(hintString))
            commont_edittext.setHint(hintString);

        // The keyboard is requested while the dialog is built, so the user can type at once.
        showKeyboard(commont_edittext); //显示键盘

        tv_sure = (TextView) view.findViewById(R.id.tv_sure);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commontString = commont_edittext.getText().toString();
                if (StringUtils.isEmpty(commontString)) {
                    Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    // The listener gets the text before the dialog closes. Dialog.cancel then
                    // calls dismiss, which hides the keyboard.
                    listener.onListSureClick(v, commontString);
                    CommentEditDialog.this.cancel();
                }
            }
        });
    }

    /**
     * Assigned in onCreate; dismiss reads its window token, so dismiss needs onCreate to have run.
     */
    EditText commont_edittext;


    /**
     * 显示软键盘
     */
    public void showKeyboard(EditText et) {
        // A null EditText is ignored, and no keyboard is shown.
        if (et != null) {
            //设置可获得焦点
            et.setFocusable(true);
            // In touch mode a view must be focusable in touch mode, or requestFocus will not give
            // it focus.
            et.setFocusableInTouchMode(true);
            //请求获得焦点
            et.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(et, 0);
        }
    }

    /**
     * The keyboard is hidden through the edit text's window token before the window goes away.
     */
    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(commont_edittext.getWindowToken(), 0);
        super.dismiss();
    }

    /**
     * Receives the clicked view and the raw, untrimmed comment text.
     */
    public interface DialogViewListener {
        void onListSureClick(View view, String commontString);
    }
}
