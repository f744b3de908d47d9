/*
 * Lets the signed-in user change their password: initViews sets up three password fields, onClick
 * checks them, and commit posts the old and new values to the server. The request goes to Api.IP
 * with action W_Edit_pwd. It carries the appid and appsecret headers read from SpUtils, a
 * timestamp in seconds, and a uid built by DESUtil.en from those same values plus
 * MyApplication.uId. The server's msg is shown as a toast, and the screen closes only when msgcode
 * is 1.
 */
package com.selnolin.meitong.activity.person;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.selnolin.meitong.API.Api;
import com.selnolin.meitong.R;
import com.selnolin.meitong.application.MyApplication;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.nohttp.CallServer;
import com.selnolin.meitong.nohttp.HttpListener;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.EditTextLinearLayout;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@描述：      修改密码
 */

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Old, new and repeated new password inputs. initViews fills all three before any click can
     * reach onClick.
     */
    private EditTextLinearLayout et_old_pwd, et_pwd, et_conform_pwd;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_change_password);
        setTitlePadding();
        setTitleText("修改密码");
    }

    @Override
    public void initViews() {
        et_old_pwd = (EditTextLinearLayout) findViewById(R.id.et_old_pwd);
        et_pwd = (EditTextLinearLayout) findViewById(R.id.et_pwd);
        et_conform_pwd = (EditTextLinearLayout) findViewById(R.id.et_conform_pwd);
        findViewById(R.id.btn_commit).setOnClickListener(this);

        // Each field accepts at most 16 characters, so the values that commit sends are never
        // longer than that.
        et_old_pwd.setMaxLength(16);
        et_pwd.setMaxLength(16);
        et_conform_pwd.setMaxLength(16);

        et_old_pwd.setHint("请输入原密码");
        et_pwd.setHint("请输入新密码");
        et_conform_pwd.setHint("请再次输入新密码");

        // Each field is limited to the characters in EditTextLinearLayout.ALLPWDCHARs and uses a
        // masked password input type.
        et_old_pwd.setDigist(EditTextLinearLayout.ALLPWDCHARs, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_old_pwd.setPwd(true);

        et_pwd.setDigist(EditTextLinearLayout.ALLPWDCHARs, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_pwd.setPwd(true);

        et_conform_pwd.setDigist(EditTextLinearLayout.ALLPWDCHARs, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_conform_pwd.setPwd(true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                String oldPwd = et_old_pwd.getText();
                String newPwd = et_pwd.getText();
                String conformPwd = et_conform_pwd.getText();
                // Checks run in a fixed order (old, new, repeat, then match) and stop at the first
                // failure, so each tap shows only one message.
                if (TextUtils.isEmpty(oldPwd)) {
                    showMessage("请输入原密码");
                    return;
                }
                if (TextUtils.isEmpty(newPwd)) {
                    showMessage("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(conformPwd)) {
                    showMessage("请再次输入新密码");
                    return;
                }

                // The comparison is exact and case-sensitive, so "abc123" and "ABC123" are
                // rejected. The old password is not compared with the new one here.
                if (!newPwd.equals(conformPwd)) {
                    showMessage("两次密码不一致~");
                    return;
                }

                // By this point all three values are non-empty and the two new ones are equal.
                commit(oldPwd, newPwd);
                break;
        }
    }

    private void commit(String oldPwd, String newPwd) {
        Request<String> stringRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appId = SpUtils.getString(mActivity, "appid", "");
        String appsecret = SpUtils.getString(mActivity, "appsecret", "");

        // Milliseconds divided by 1000 give whole seconds, e.g. 1700000000123 becomes 1700000000.
        // The same value is sent as timestamp and fed to DESUtil.en, so both must come from this
        // one variable.
        long time = new Date().getTime() / 1000;

        // Parameters and headers are chained onto one request. If building it throws, the trace is
        // printed and control still continues to the queueing step below.
        try {
            stringRequest.add("action", Api.W_Edit_pwd)
                    .addHeader("appid", appId)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(time, appId, appsecret, MyApplication.uId))
                    .add("timestamp", "" + time)
                    .add("oldpwd", "" + oldPwd)
                    .add("newpwd", "" + newPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_Edit_pwd 返回的:" + response.responseCode() + "\n数据：："
                        + response.get());

                try {
                    // A body that is not JSON, or that lacks msg or msgcode, ends in the catch and
                    // shows the parse-failure toast instead.
                    JSONObject json = new JSONObject(response.get());
                    MyUtils.showToast(mActivity, json.getString("msg"));
                    // Any msgcode other than 1 leaves the screen open, so the user can correct the
                    // input after reading the toast.
                    if (json.getInt("msgcode") == 1) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyUtils.showToast(mActivity, "数据解析失败，请稍后重试");
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：："
                        + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }
}
