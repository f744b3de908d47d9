/*
 * Shows a full-screen, centred dialog that reports how many likes the user has collected. The
 * count string comes in through the constructor, defaults to "0", and is built into the message in
 * onCreate. The confirm button closes the dialog. The listener set through setDialogViewListener
 * is stored but not called by the shown code.
 */
package com.selnolin.meitong.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnolin.meitong.R;

public class DiscoveryZanDialog extends Dialog {
    Activity context;
    TextView tv_sure;
    TextView tv_zan_count;
    /**
     * Used when the one-argument constructor is chosen. onCreate puts it into the message
     * unchanged.
     */
    String zanCountString = "0";
    RelativeLayout rl_dilog_layout,ll_root;

    private DialogViewListener listener;

    public DiscoveryZanDialog(@NonNull Activity context) {
        super(context);
        this.context = context;
    }

    public DiscoveryZanDialog(@NonNull Activity context, String zanCount) {
        super(context);
        this.context = context;
        this.zanCountString = zanCount;
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_discovery_zan, null);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        this.setCanceledOnTouchOutside(true);    //外部点击取消

        //设置宽高全屏
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);    //获取屏幕尺寸
        // Width and height both take the default display's size in pixels, so the window covers
        // the whole screen, while CENTER gravity places the content.
        layoutParams.width = m.getDefaultDisplay().getWidth();    //宽度
        layoutParams.height = m.getDefaultDisplay().getHeight();    //高度
        dialogWindow.setAttributes(layoutParams);

        tv_zan_count = (TextView) view.findViewById(R.id.tv_zan_count);
        rl_dilog_layout = (RelativeLayout) view.findViewById(R.id.rl_dilog_layout);
        // For example, a count of "12" gives "你已累计获得12个赞". The string is not parsed, so any text
        // is shown as is.
        String allcollectionCount = "你已累计获得" + zanCountString + "个赞";
        tv_zan_count.setText(allcollectionCount);
        tv_sure = (TextView) view.findViewById(R.id.tv_sure);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through Dialog.cancel; the listener is not called here.
                DiscoveryZanDialog.this.cancel();

                DiscoveryZanDialog.this.cancel();
            }
        });

    }

    /**
     * Meant to carry the clicked view and a count string.
     */
    public interface DialogViewListener {
        void onListSureClick(View view, String commentSumber);
    }
}
