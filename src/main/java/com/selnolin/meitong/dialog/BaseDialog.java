package com.selnolin.meitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selnolin.meitong.R;

/**
 * The app's dialogs' base: the constructor builds the dialog through initDialog, so a subclass's
 * views are ready once super(context) returns.
 */
public abstract class BaseDialog {
    protected Context context;
    private final Dialog dialog;

    public BaseDialog(Context context) {
        this.context = context;
        dialog = initDialog(context);
    }

    /** Builds the dialog (usually with initMatchDialog). */
    public abstract Dialog initDialog(Context context);

    /** A dialog of view as wide as the screen, placed by gravity, shown with the given animation. */
    public Dialog initMatchDialog(View view, Context context, int gravity, int animStyle) {
        return initDialog(view, context, gravity, animStyle, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** A dialog of view as wide as its content and as tall as the screen (a side panel). */
    public Dialog initWrapDialog2(View view, Context context, int gravity, int animStyle) {
        return initDialog(view, context, gravity, animStyle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private Dialog initDialog(View view, Context context, int gravity, int animStyle, int width, int height) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        lp.gravity = gravity;
        window.setAttributes(lp);
        window.setWindowAnimations(animStyle);
        return dialog;
    }

    public void showDialog() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
