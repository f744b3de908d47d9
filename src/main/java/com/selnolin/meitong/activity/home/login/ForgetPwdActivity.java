/*
 * Runs the password-reset screen: the user enters a phone number, requests an SMS code, types the
 * code and a new password twice, then submits. The activity is the single TextWatcher for all four
 * fields, and on each edit it re-colours the commit button by whether every field is non-empty.
 * getCode checks the phone, posts a send-code request and, on msgcode 1, stores the returned code
 * in `code` and starts `timer`. changePwd compares the typed code with that stored value, so it
 * cannot pass its checks until a getCode call has succeeded. It then posts the reset with device
 * details and closes the screen on msgcode 1.
 */
package com.selnolin.meitong.activity.home.login;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.CommonUtil;
import com.selnolin.meitong.utils.KeyboardUtil;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.StringUtils;
import com.selnolin.meitong.utils.SystemUtil;
import com.selnolin.meitong.utils.TimeCount;
import com.selnolin.meitong.widget.EditTextLinearLayout;
import com.selnolin.meitong.widget.click.SafeClickListener;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity implements TextWatcher{

    @BindView(R.id.tv_send_yzm)
    TextView tvSendYzm;
    @BindView(R.id.btn_commit)
    Button btn_commit;

    @BindView(R.id.et_phone)
    EditTextLinearLayout etPhone;
    @BindView(R.id.et_yzm)
    EditTextLinearLayout etYzm;
    @BindView(R.id.et_pwd)
    EditTextLinearLayout et_pwd;
    @BindView(R.id.et_pwd_two)
    EditTextLinearLayout etPwdTwo;

    /**
     * Each getCode and changePwd call replaces this field, so it only ever refers to the most
     * recent request.
     */
    private Request<String> mRequest;
    /**
     * Created in initViews, started only after a successful code send, and cancelled in onDestroy.
     */
    private TimeCount timer;
    /**
     * Null until a send-code response with msgcode 1 arrives; while it is empty, changePwd stops
     * at the "get code" message.
     */
    private String code;

    @Override
    public void onCreateThisActivity() {
        // The inflated root is kept in a local so the same view can go to both setContentView and
        // KeyboardUtil.
        View view = View.inflate(mActivity, R.layout.activity_forget_pwd, null);
        setContentView(view);
        // The keyboard helper is only built on API 23 (Android 6.0) and later, and its instance is
        // not stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyboardUtil keyboardUtil=new KeyboardUtil(this,view);
        }
        setTitlePadding();
        setTitleText("找回密码");
    }

    @Override
    public void initViews() {
        etPhone.setHint("请输入手机号");
        etYzm.setHint("请输入验证码");
        et_pwd.setHint("请设置登录密码");
        etPwdTwo.setHint("请再次输入密码");

        etPhone.setType(2);
        etPhone.setMaxLength(11);
        etYzm.setType(2);
        etYzm.setMaxLength(6);
        et_pwd.setDigist(EditTextLinearLayout.ALLPWDCHARs,129);
        et_pwd.setPwd(true);
        etPwdTwo.setDigist(EditTextLinearLayout.ALLPWDCHARs,129);
        etPwdTwo.setPwd(true);

        timer = new TimeCount(mActivity, 60000, 1000, tvSendYzm,true);

        // One watcher serves all four fields, so editing any of them runs onTextChanged, which
        // rereads every field.
        etPhone.setTextWatcher(this);
        etYzm.setTextWatcher(this);
        et_pwd.setTextWatcher(this);
        etPwdTwo.setTextWatcher(this);

        tvSendYzm.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                getCode(true);
            }
        });
        btn_commit.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                changePwd(true);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // The null check covers the activity being destroyed before initViews has created the
        // timer.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String phone = etPhone.getText();
        String yzm  = etYzm.getText();
        String pwd = et_pwd.getText();
        String pwdTwo = etPwdTwo.getText();

        // Only emptiness is tested here, and only the background changes. With phone "1" and the
        // other fields filled, the button shows the theme background, but changePwd still rejects
        // the number.
        if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(yzm) &&!TextUtils.isEmpty(pwd) &&!TextUtils.isEmpty(pwdTwo)){
            btn_commit.setBackgroundResource(R.drawable.theme_5dp);
        }else {
            btn_commit.setBackgroundResource(R.drawable.cccccc_5dp);
        }
    }




    /**
     * 获取验证码
     */
    public void getCode(boolean isShow) {
        String phone = etPhone.getText();
        // An empty number is reported before the format check, so the user sees one message per
        // tap.
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入手机号~");
            return;
        } else if (!CommonUtil.isMobileNumber(phone)) {
            showMessage("请输入正确手机号~");
            return;
        }
        mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        //验证手机发送验证码
        mRequest.add("action", Api.user_verify_smscode).add("tel", phone).add("type", "1");
        MyUtils.log("手机号参数：" + mRequest.getParamKeyValues().toString());
        for (String key : mRequest.getParamKeyValues().keySet()) {
            MyUtils.log(key + ":" + mRequest.getParamKeyValues().getValue(key, 0));
        }

        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("user_verify_smscode返回的:" + response.responseCode() + "\n数据：：" + response.get());

                try {
                    JSONObject mJsonObject = new JSONObject(response.get());

                    // msgcode 1 marks success in both responses. optString yields "" when data has
                    // no "code" key, which leaves `code` empty, so changePwd still asks for a
                    // code.
                    if (mJsonObject.getInt("msgcode") == 1) {
                        String datas = mJsonObject.getJSONObject("data").optString("code");
                        code = datas;
                        // The timer is started only after the server accepts the send, so a
                        // rejected or failed request does not start it.
                        timer.start();
                    } else {
                        MyUtils.showToast(mActivity, mJsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    MyUtils.showToast(mActivity, "数据解析失败，请稍后重试");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Called on transport failure. `code` keeps any value from an earlier successful
                // send.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }


    @SuppressLint("HardwareIds")
    public void changePwd(boolean isShow) {
        String phone = etPhone.getText();
        String yzm  = etYzm.getText();
        String pwd = et_pwd.getText();
        String pwdTwo = etPwdTwo.getText();
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入手机号~");
            return;
        } else if (!CommonUtil.isMobileNumber(phone)) {
            showMessage("请输入正确手机号~");
            return;
        }

        // Checks run in a fixed order and each returns early: phone, stored code, typed code, code
        // match, both passwords, then equality.
        if (TextUtils.isEmpty(code)) {
            showMessage("请获取手机验证码~");
            return;
        }
        if (TextUtils.isEmpty(yzm)) {
            showMessage("请输入验证码~");
            return;
        }
        // The comparison is exact and case-sensitive against the last code the server returned.
        if (!yzm.equals(code)) {
            showMessage("手机验证码错误~");
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            showMessage("请输入新密码~~");
            return;
        }else if (pwd.length()<6){
            showMessage("密码至少是6位~~");
            return;
        }

        if (TextUtils.isEmpty(pwdTwo)) {
            showMessage("请输入新密码~~");
            return;
        }else if (pwdTwo.length()<6){
            showMessage("密码至少是6位~~");
            return;
        }

        // This runs only after both entries have passed the same length check, so it is the last
        // local check before the request.
        if(!TextUtils.equals(pwd,pwdTwo)){
            showMessage("两次输入密码不一致~~");
            return;
        }

        // A new request replaces the send-code request that mRequest held before.
        mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        // The typed code is sent together with the new password, the phone number and device
        // identifiers read from the system.
        mRequest.add("action", Api.user_forget).add("tel", phone).add("pwd", pwd).add("code", yzm)
                .add("U_macaddress", StringUtils.getPhoneMacAddress(this))
                .add("U_imei", SystemUtil.getIMEI(this))
                .add("U_ip", StringUtils.getIPAddress(this))
                .add("U_androidid", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID))
                .add("U_idfa", "")
                .add("U_uuid", "")
                .add("U_source", "1")
                .add("U_version_number", SystemUtil.getVersionName(this)) //版本号
                .add("U_os", "1");

        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx返回的:" + response.responseCode() + "\n数据：：" + response.get());

                try {
                    JSONObject mJsonObject = new JSONObject(response.get());

                    // The server's msg is toasted whatever the msgcode. Only msgcode 1 adds the
                    // success message and finishes the activity; otherwise the fields stay as
                    // typed.
                    MyUtils.showToast(mActivity, mJsonObject.getString("msg"));
                    if (mJsonObject.getInt("msgcode") == 1) {
                        showMessage("修改成功");
                        finish();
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


    /**
     * The other two TextWatcher callbacks are empty, because all the work happens in
     * onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
