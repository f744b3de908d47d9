/*
 * Drives the password-reset screen, where the user enters a phone number, requests an SMS code,
 * types the code and a new password twice, then submits. Tapping the send link calls getCode,
 * which posts the phone number and, on success, stores the code returned by the server in the code
 * field and starts a countdown on that link. Tapping commit calls changePwd, which checks all
 * inputs locally, including comparing the typed code with the stored one, before posting the
 * reset. Edits to any field only recolor the commit button; they do not enable or disable it.
 */
package com.selnolin.meitong.activity.login;

import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnolin.meitong.API.Api;
import com.selnolin.meitong.R;
import com.selnolin.meitong.domain.OtherInfo;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.nohttp.CallServer;
import com.selnolin.meitong.nohttp.CustomHttpListener;
import com.selnolin.meitong.nohttp.HttpListener;
import com.selnolin.meitong.utils.CommonUtil;
import com.selnolin.meitong.utils.KeyboardUtil;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.TimeCount;
import com.selnolin.meitong.widget.EditTextLinearLayout;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    EditTextLinearLayout et_phone;
    EditTextLinearLayout et_yzm;
    TextView tv_send_yzm;
    EditTextLinearLayout et_pwd;
    EditTextLinearLayout et_pwd_two;
    Button btn_commit;

    private TimeCount timer;
    /**
     * Set only by a successful getCode response; changePwd refuses to submit while it is empty, so
     * a code must be requested first.
     */
    private String code;

    /**
     * Shared by both requests; each call builds a new request and replaces the previous one here.
     */
    private Request<String> mRequest;

    @Override
    public void onCreateThisActivity() {
        View contentView = View.inflate(mActivity, R.layout.activity_forget_pwd, null);
        setContentView(contentView);

        // The keyboard helper is attached only on Android 6.0 (API 23) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new KeyboardUtil(this, contentView);
        }

        setTitlePadding();
        setTitleText("找回密码");
    }

    @Override
    public void initViews() {
        et_phone = (EditTextLinearLayout) findViewById(R.id.et_phone);
        et_yzm = (EditTextLinearLayout) findViewById(R.id.et_yzm);
        tv_send_yzm = (TextView) findViewById(R.id.tv_send_yzm);
        et_pwd = (EditTextLinearLayout) findViewById(R.id.et_pwd);
        et_pwd_two = (EditTextLinearLayout) findViewById(R.id.et_pwd_two);
        btn_commit = (Button) findViewById(R.id.btn_commit);

        btn_commit.setOnClickListener(this);
        tv_send_yzm.setOnClickListener(this);

        et_phone.setHint("请输入手机号");
        et_yzm.setHint("请输入验证码");
        et_pwd.setHint("请设置登录密码");
        et_pwd_two.setHint("请再次输入密码");

        et_phone.setType(2);
        et_phone.setMaxLength(11);
        et_yzm.setType(2);
        et_yzm.setMaxLength(6);
        // Restricts both password fields to the characters in ALLPWDCHARs and shows them as hidden
        // text.
        et_pwd.setDigist(EditTextLinearLayout.ALLPWDCHARs, InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        et_pwd.setPwd(true);
        et_pwd_two.setDigist(EditTextLinearLayout.ALLPWDCHARs, InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        et_pwd_two.setPwd(true);

        // 60000 ms countdown ticking every 1000 ms, driving the text of tv_send_yzm; getCode
        // starts it only after the server confirms the SMS.
        timer = new TimeCount(mActivity, 60000L, 1000L, tv_send_yzm, true);
        // One watcher is shared by all four fields, so onTextChanged rechecks every field, not
        // just the one that changed.
        et_phone.setTextWatcher(this);
        et_yzm.setTextWatcher(this);
        et_pwd.setTextWatcher(this);
        et_pwd_two.setTextWatcher(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String phone = et_phone.getText();
        String yzm = et_yzm.getText();
        String pwd = et_pwd.getText();
        String pwdtwo = et_pwd_two.getText();

        // Theme background only when all four fields are non-empty. For example, phone, code and
        // one password filled but the confirmation empty gives the cccccc_5dp background. The
        // button stays clickable either way; changePwd does the real checks.
        if (!TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(yzm)
                && !TextUtils.isEmpty(pwd)
                && !TextUtils.isEmpty(pwdtwo)) {
            btn_commit.setBackgroundResource(R.drawable.theme_5dp);
        } else {
            btn_commit.setBackgroundResource(R.drawable.cccccc_5dp);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep updating tv_send_yzm after the screen is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                changePwd(true);
                break;
            case R.id.tv_send_yzm:
                getCode(true);
                break;
        }
    }

    // 获取短信验证码
    public void getCode(boolean isloading) {

        final String phone = et_phone.getText();

        // Empty input and a number rejected by CommonUtil.isMobileNumber are handled before any
        // network call, so no SMS request is sent for them.
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入手机号~");
            return;
        }

        if (!CommonUtil.isMobileNumber(phone)) {
            showMessage("请输入正确手机号~");
            return;
        }

        mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        // type is sent as "1" for this reset flow.
        mRequest.add("action", Api.user_verify_smscode)
                .add("tel", phone)
                .add("type", "1");
        MyUtils.log("手机号参数：" + mRequest.getParamKeyValues().toString());

        // Logs each parameter name with its first value.
        Set<String> strings = mRequest.getParamKeyValues().keySet();
        for (String string : strings) {
            MyUtils.log(string + ":" + mRequest.getParamKeyValues().getValue(string, 0));
        }

        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("user_verify_smscode返回的:" + response.responseCode() + "\n数据：：" + response.get());

                try {
                    JSONObject json = new JSONObject(response.get());
                    // msgcode 1 means success. Any other value shows the server's msg and leaves
                    // code and the timer unchanged.
                    if (json.getInt("msgcode") == 1) {
                        // optString returns an empty string when data has no code, which changePwd
                        // then treats as "code not yet fetched".
                        code = json.getJSONObject("data").optString("code");
                        timer.start();
                    } else {
                        MyUtils.showToast(mActivity, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyUtils.showToast(mActivity, "数据解析失败，请稍后重试");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }

    // 用户修改密码
    public void changePwd(boolean isloading) {

        final String phone = et_phone.getText();
        String yzm = et_yzm.getText();
        String pwd = et_pwd.getText();
        String pwdtwo = et_pwd_two.getText();

        // Checks run in a fixed order and stop at the first failure, so only one message is shown:
        // phone, code fetched, code typed, code match, first password, second password, match.
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入手机号~");
            return;
        }

        if (!CommonUtil.isMobileNumber(phone)) {
            showMessage("请输入正确手机号~");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            showMessage("请获取手机验证码~");
            return;
        }

        if (TextUtils.isEmpty(yzm)) {
            showMessage("请输入验证码~");
            return;
        }

        // Exact string comparison with the server-issued code. For example, typed "123465" against
        // stored "123456" is rejected locally and nothing is sent.
        if (!yzm.equals(code)) {
            showMessage("手机验证码错误~");
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            showMessage("请输入新密码~~");
            return;
        }

        // Minimum length of 6; for example, "abc12" (5 characters) is rejected.
        if (pwd.length() < 6) {
            showMessage("密码至少是6位~~");
            return;
        }

        if (TextUtils.isEmpty(pwdtwo)) {
            showMessage("请输入新密码~~");
            return;
        }

        if (pwdtwo.length() < 6) {
            showMessage("密码至少是6位~~");
            return;
        }

        // Runs only after both passwords passed the empty and length checks, so a mismatch message
        // always refers to two valid-length entries.
        if (!TextUtils.equals(pwd, pwdtwo)) {
            showMessage("两次输入密码不一致~~");
            return;
        }

        mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        // Sends the typed code alongside the phone and new password.
        mRequest.add("action", Api.user_forget)
                .add("tel", phone)
                .add("pwd", pwd)
                .add("code", yzm);
        // CustomHttpListener parses the response into OtherInfo; the isloading argument is passed
        // through to the request queue here.
        CallServer.getRequestInstance().add(mActivity, mRequest, new CustomHttpListener<OtherInfo>(mActivity, true, OtherInfo.class) {

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // Adds the app's generic error string after the base class has handled the
                // failure.
                showMessage(getResources().getString(R.string.error));
            }

            @Override
            public void doWork(OtherInfo data, String msg) {

            }

            @Override
            public void onFinally(JSONObject object, String msgCode, String msg) {
                super.onFinally(object, msgCode, msg);
                // Server codes 101 and 102 have their msg shown to the user after the base
                // handling; other codes get nothing extra here.
                if (msgCode.equals("101"))
                    showMessage(msg);
                if (msgCode.equals("102"))
                    showMessage(msg);
            }
        }, isloading);

    }

}
