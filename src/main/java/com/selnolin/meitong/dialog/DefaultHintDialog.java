/*
 * Asks a two-button question in a centred dialog and reports the tapped button to the listener
 * given with each show.
 */
package com.selnolin.meitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selnolin.meitong.R;

/**
 * A question with a title and two buttons; the listener hears which one was tapped.
 */
public class DefaultHintDialog extends BaseDialog implements View.OnClickListener {
    /**
     * These fields get their views in initDialog, which runs inside super(context) before this
     * class's own field initializers. They must stay without initializers, or those would reset
     * them to null once super returns.
     */
    private TextView tv_title, tv_content, tv_cancel, tv_confirm;
    private HintDialogListener listener;

    public interface HintDialogListener {
        void clickConfirmButton();

        void clickCancelButton();
    }

    public DefaultHintDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_default_hint, null);
        tv_title = (TextView) view.findViewById(R.id.tv_hint_title);
        tv_content = (TextView) view.findViewById(R.id.tv_hint_content);
        tv_cancel = (TextView) view.findViewById(R.id.tv_hint_cancel);
        tv_confirm = (TextView) view.findViewById(R.id.tv_hint_confirm);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        return initMatchDialog(view, context, Gravity.CENTER, android.R.style.Animation_Dialog);
    }

    public void showHintDialog(String cancel, String confirm, String title, String content, HintDialogListener listener) {
        this.listener = listener;
        tv_cancel.setText(cancel);
        tv_confirm.setText(confirm);
        tv_title.setText(title);
        tv_content.setText(content);
        showDialog();
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog on either button before calling back, so it also closes when no
        // listener was given.
        dismissDialog();
        if (listener == null) {
            return;
        }
        // Only the confirm view's id means confirm; the cancel view, the only other view using
        // this listener, lands in the else.
        if (v.getId() == R.id.tv_hint_confirm) {
            listener.clickConfirmButton();
        } else {
            listener.clickCancelButton();
        }
    }
}
