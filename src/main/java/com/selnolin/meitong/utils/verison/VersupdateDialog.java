/*
 * Modal dialog that compares a server version string with the installed app and offers to download
 * the new package. onCreate calls updateManager.isUpdate(version) to choose between an update
 * prompt and an up-to-date message. onClick either starts downLoadApk with appUrl or dismisses the
 * dialog; for a required update, cancelling calls the DialogCallback with 1. setCallBack returns
 * the dialog so it can be chained before show.
 */
package com.selnolin.meitong.utils.verison;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.utils.MyUtils;

public class VersupdateDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Button btn_sureupda, btn_cancel;
    private TextView text_view;
    private UpdateManager updateManager;
    private String version;
    private String appUrl;
    private boolean isNees;
    private DialogCallback dialogCallback;

    /**
     * @param context    上下文
     * @param version    服务器版本
     * @param appUrl     地址
     * @param isNees     是否必须升级  true  点击退出  false 点击取消
     */
    public VersupdateDialog(Context context, String version, String appUrl, boolean isNees) {
        super(context);
        this.context = context;
        this.version = version;
        this.appUrl = appUrl;
        this.isNees = isNees;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 去除标题 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.versupdata);
        /** 设置window背景 */
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        text_view = (TextView) findViewById(R.id.text_view);
        btn_sureupda = (Button) findViewById(R.id.btn_sureupda);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        // The back key and outside taps do nothing, so the dialog closes only through one of its
        // two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Turns off all StrictMode checks for the calling thread, the main thread here, for the
        // rest of that thread's life, not only for this dialog.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        updateManager = new UpdateManager(context);
        btn_sureupda.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        // When an update exists and isNees is set, the cancel button reads "退出" and pressing it
        // triggers the callback; with isNees false it keeps the layout's label and only dismisses.
        if (updateManager.isUpdate(version)) {
            if (isNees) {
                btn_cancel.setText("退出");
            }
            btn_sureupda.setVisibility(View.VISIBLE);
            try {
                // Shows the installed versionName next to the server version; a failed lookup is
                // printed and leaves the layout's default text.
                text_view.setText("当前版本:" + MyUtils.getContext().getPackageManager().getPackageInfo(MyUtils.getContext().getPackageName(), 0).versionName + "\n\n新版本：" + version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            btn_sureupda.setVisibility(View.GONE);
            text_view.setText("您的当前版本\n\n已是最新版本");
        }


    }

    public VersupdateDialog setCallBack(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sureupda:
                dismiss();
                // The dialog is dismissed first, so an empty appUrl ends with only a toast and no
                // download.
                if (TextUtils.isEmpty(appUrl)) {
                    MyUtils.showToast(context, "暂无法获取新版下载地址，请稍后重试。");
                    return;
                }
                updateManager.downLoadApk(context, appUrl);
                break;
            case R.id.btn_cancel:
                dismiss();
                // isUpdate is called again here; code 1 is sent only for a required update, and
                // nothing is sent when no callback has been set.
                if (isNees && updateManager.isUpdate(version)) {
                    if (dialogCallback != null) {
                        dialogCallback.onCallBack(1);
                    }
                }
                break;
            default:
                break;
        }
    }
}
