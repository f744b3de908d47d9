/*
 * Collects the old password and a new one typed twice, checks them on the device and posts a
 * password change to the server. initViews sets up the three masked fields. onClick validates them
 * in order and calls commit only when all are filled and the two new entries match. commit sends a
 * POST to Api.IP with the appid and appsecret cached in SpUtils as headers, and with the uid
 * passed through DESUtil.en together with the current time in seconds. It then shows the server's
 * msg and closes the screen when msgcode is 1.
 */
package com.selnolin.meitong.activity.mine.person;

import android.text.TextUtils;
import android.view.View;

import com.selnolin.meitong.R;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.EditTextLinearLayout;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditTextLinearLayout et_old_pwd, et_pwd, et_conform_pwd;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_change_password);
        setTitlePadding();
        setTitleText("修改密码");
    }

    @Override
    public void initViews() {
        et_old_pwd = findViewById(R.id.et_old_pwd);
        et_pwd = findViewById(R.id.et_pwd);
        et_conform_pwd = findViewById(R.id.et_conform_pwd);

        findViewById(R.id.btn_commit).setOnClickListener(this);

        // The same 16-character cap is set on all three fields, so the confirmation field can
        // always hold a full-length new password.
        et_old_pwd.setMaxLength(16);
        et_pwd.setMaxLength(16);
        et_conform_pwd.setMaxLength(16);

        et_old_pwd.setHint("请输入原密码");
        et_pwd.setHint("请输入新密码");
        et_conform_pwd.setHint("请再次输入新密码");

        // Each field is limited to the ALLPWDCHARs character set and the given input type, and
        // setPwd masks what is typed; the same setup is repeated for all three fields.
        et_old_pwd.setDigist(EditTextLinearLayout.ALLPWDCHARs, 0x00000081);
        et_old_pwd.setPwd(true);
        et_pwd.setDigist(EditTextLinearLayout.ALLPWDCHARs, 0x00000081);
        et_pwd.setPwd(true);
        et_conform_pwd.setDigist(EditTextLinearLayout.ALLPWDCHARs, 0x00000081);
        et_conform_pwd.setPwd(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                String old = et_old_pwd.getText();
                String pwd = et_pwd.getText();
                String conPwd = et_conform_pwd.getText();

                // Checks run top to bottom and return at the first failure, so one tap shows only
                // one message. For example, an empty old password hides a mismatch between the new
                // entries.
                if (TextUtils.isEmpty(old)) {
                    showMessage("请输入原密码");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    showMessage("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(conPwd)) {
                    showMessage("请再次输入新密码");
                    return;
                }
                // This is an exact String.equals comparison of the two new entries, so any
                // differing character, including case, is rejected.
                if (!pwd.equals(conPwd)) {
                    showMessage("两次密码不一致~");
                    return;
                }

                commit(old, pwd);
                break;
        }
    }

    private void commit(final String oldPwd, final String newPwd) {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(mActivity, "appid", "");
        String appsecret = SpUtils.getString(mActivity, "appsecret", "");
        // The time is in whole seconds, e.g. 1700000000123 ms becomes 1700000000. That same value
        // is sent as timestamp and fed into DESUtil.en, so both parts of the request use the same
        // instant.
        final long timestamp = System.currentTimeMillis() / 1000;
        try {
            request.add("action", Api.W_Edit_pwd)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(timestamp, appid, appsecret, MyApplication.uId))
                    .add("timestamp", timestamp + "")
                    .add("oldpwd", oldPwd + "")
                    .add("newpwd", newPwd + "");
        } catch (Exception e) {
            // If building the parameters throws, for example inside DESUtil.en, the error is only
            // printed and the request is still queued with whatever was added before the throw.
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_Edit_pwd 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    // The server's msg is shown before msgcode is checked, so it appears for both
                    // success and refusal. If msg is absent, getString throws and the catch below
                    // runs instead.
                    MyUtils.showToast(mActivity, object.getString("msg"));

                    if (object.getInt("msgcode") == 1) {
                        // Only msgcode 1 closes the screen; any other code leaves the inputs
                        // filled so the user can retry.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // This branch is reached when the body is not JSON or lacks msg or msgcode.
                    MyUtils.showToast(mActivity, "数据解析失败，请稍后重试");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A transport failure is logged with its exception and reported with a generic
                // network toast; nothing is retried.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }


    @Override
    public void initData() {

    }
}
