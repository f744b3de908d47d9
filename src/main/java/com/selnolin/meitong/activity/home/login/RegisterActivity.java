/*
 * Runs the phone-number sign-up screen: it fetches an SMS code, validates the form locally, then
 * posts the registration and returns the phone and password to the caller. initViews configures
 * the input widgets, makes this activity the text watcher for four fields and attaches the click
 * handlers. initData builds the countdown timer, which getCode starts once the server confirms a
 * code. The yzm field links the steps, because register is reached only after getCode has stored a
 * non-empty code. A successful registration is also reported to OpenInstall and to a separate
 * report endpoint before the screen finishes.
 */
package com.selnolin.meitong.activity.home.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fm.openinstall.OpenInstall;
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

import java.util.Iterator;
import java.util.Set;

public class RegisterActivity extends BaseActivity implements TextWatcher {

    /**
     * Countdown length handed to TimeCount together with a step of 1000; the timer is started only
     * after a code request succeeds.
     */
    public static final long YZM_TIME = 60000;
    private TimeCount timer;
    /**
     * Code taken from the server's get-code reply. It stays empty until a request succeeds, and
     * the register handler refuses to proceed while it is empty. It is never compared with what
     * the user types.
     */
    private String yzm;

    @BindView(R.id.et_register_phone)
    EditTextLinearLayout etRegisterPhone;
    @BindView(R.id.tv_register_getcode)
    TextView tvRegisterGetcode;
    @BindView(R.id.iv_register_agree)
    ImageView ivRegisterAgree;
    @BindView(R.id.tv_register_protocol)
    TextView tvRegisterProtocol;
    @BindView(R.id.btn_register_register)
    AppCompatButton btnRegisterRegister;
    @BindView(R.id.et_register_code)
    EditTextLinearLayout etRegisterCode;
    @BindView(R.id.et_register_pwd)
    EditTextLinearLayout etRegisterPwd;
    @BindView(R.id.et_register_pwd_two)
    EditTextLinearLayout etRegisterPwdTwo;
    @BindView(R.id.et_register_invet)
    EditTextLinearLayout etRegisterInvet;

    private Request<String> mRequest;

    /**
     * Toggled by the agreement icon and starts false, so the user must tap the icon an odd number
     * of times before registering.
     */
    private boolean isAgree;


    @Override
    public void onCreateThisActivity() {
        View inflate = View.inflate(mActivity, R.layout.activity_register, null);
        setContentView(inflate);
        // KeyboardUtil is created only on API level 23 and above; older devices get just the
        // inflated layout.
        if (Build.VERSION.SDK_INT>=23){
            new KeyboardUtil(this,inflate);
        }
        setTitlePadding();
        setTitleText("注册");
    }


    @Override
    public void initViews() {
        etRegisterPhone.setType(2);
        etRegisterPhone.setMaxLength(11);
        etRegisterCode.setType(2);
        etRegisterCode.setMaxLength(6);
        // 129 is InputType.TYPE_CLASS_TEXT (1) combined with TYPE_TEXT_VARIATION_PASSWORD (128).
        etRegisterPwd.setDigist(EditTextLinearLayout.ALLPWDCHARs,129);
        etRegisterPwd.setPwd(true);
        etRegisterPwdTwo.setDigist(EditTextLinearLayout.ALLPWDCHARs,129);
        etRegisterPwdTwo.setPwd(true);

        etRegisterPhone.setHint("请输入手机号");
        etRegisterCode.setHint("请输入验证码");
        etRegisterPwd.setHint("请设置6位登录密码");
        etRegisterPwdTwo.setHint("请再次输入密码");
        etRegisterInvet.setHint("请输入邀请码（选填）");

        etRegisterInvet.setMaxLength(11);

        // The invite field gets no watcher, and onTextChanged never reads it, so it cannot affect
        // the button colour.
        etRegisterPhone.setTextWatcher(this);
        etRegisterCode.setTextWatcher(this);
        etRegisterPwd.setTextWatcher(this);
        etRegisterPwdTwo.setTextWatcher(this);

        initClick();
    }

    private void initClick() {

        // Only the phone number is checked before a code is requested; an empty or non-mobile
        // number stops with a message and nothing is sent.
        tvRegisterGetcode.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                String phone = etRegisterPhone.getText().trim();
                if (TextUtils.isEmpty(phone)) {
                    showMessage("请输入手机号~");
                    return;
                }

                if (!CommonUtil.isMobileNumber(phone)) {
                    showMessage("请输入正确的手机号~");
                    return;
                }

                getCode();
            }
        });

        ivRegisterAgree.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                isAgree = !isAgree;
                // The icon is set from isAgree on every toggle, so the picture matches the flag
                // checked on submit.
                ivRegisterAgree.setImageResource(isAgree ? R.drawable.select : R.drawable.noselect);
            }
        });

        tvRegisterProtocol.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                startActivity(new Intent(mActivity, RegistProtocolActivity.class));
            }
        });

        btnRegisterRegister.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                // Checks run in this order and stop at the first failure, so the user sees one
                // message at a time. For example, an empty code with a valid phone and a stored
                // yzm stops at the code check before the passwords are looked at.
                String phone = etRegisterPhone.getText().trim();
                String code = etRegisterCode.getText().trim();
                String pwd = etRegisterPwd.getText().trim();
                String pwdT = etRegisterPwdTwo.getText().trim();

                if (TextUtils.isEmpty(phone)) {
                    showMessage("请输入手机号~");
                    return;
                }

                if (!CommonUtil.isMobileNumber(phone)) {
                    showMessage("请输入正确的手机号~");
                    return;
                }

                // Passing this needs a successful getCode first, since only its reply sets yzm.
                if (TextUtils.isEmpty(yzm)) {
                    showMessage("请先获取手机验证码~");
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    showMessage("请输入验证码~");
                    return;
                }

                if (TextUtils.isEmpty(pwd)) {
                    showMessage("请输入密码~");
                    return;
                }

                // Length is counted after trimming, so " 12345 " has length 5 and is rejected.
                if (pwd.length() < 6) {
                    showMessage("密码最少为6位~");
                    return;
                }

                if (TextUtils.isEmpty(pwdT)) {
                    showMessage("请输入确认密码~");
                    return;
                }

                if (pwdT.length() < 6) {
                    showMessage("密码最少为6位~");
                    return;
                }

                // Equality is tested on the trimmed strings, so "abcdef" and "abcdef " count as
                // matching.
                if (!TextUtils.equals(pwd,pwdT)) {
                    showMessage("两次密码输入不一致~");
                    return;
                }

                if (!isAgree) {
                    showMessage("请先同意《用户注册协议》~");
                    return;
                }

                register();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Recolours the register button on every edit to a watched field; it gets the theme background
     * only when all four watched fields are non-empty. The button stays clickable either way, and
     * its handler repeats the full validation.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Unlike the other three fields, the phone is not trimmed here. A phone made only of
        // spaces therefore counts as filled for the colour but fails the click checks.
        String phone = etRegisterPhone.getText();
        String code = etRegisterCode.getText().trim();
        String pwd = etRegisterPwd.getText().trim();
        String pwdT = etRegisterPwdTwo.getText().trim();

        if (!TextUtils.isEmpty(phone) &&
                !TextUtils.isEmpty(code) &&
                !TextUtils.isEmpty(pwd) &&
                !TextUtils.isEmpty(pwdT)) {
            btnRegisterRegister.setBackgroundResource(R.drawable.theme_5dp);
        } else {
            btnRegisterRegister.setBackgroundResource(R.drawable.cccccc_5dp);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void initData() {
        // One timer serves every code request and is the object onDestroy cancels. The success
        // handler in getCode needs it to exist already.
        timer = new TimeCount(mActivity,YZM_TIME, 1000, tvRegisterGetcode, true);
    }

    public void getCode() {
        // The phone is sent untrimmed here, while the click handler validated its trimmed form.
        String phone = etRegisterPhone.getText();
        mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        mRequest.add("action", Api.user_verify_smscode)
                .add("tel", phone)
                .add("type", "0");

        MyUtils.log("获取验证码：");
        // Writes each parameter name and its first value to the log before the request is queued.
        Set<String> stringSet = mRequest.getParamKeyValues().keySet();
        Iterator<String> iterator = stringSet.iterator();
        while (iterator.hasNext()){
            String str = iterator.next();
            MyUtils.log(str+":"+mRequest.getParamKeyValues().getValue(str,0));
        }
        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("user_verify_smscode返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject mJsonObject = new JSONObject(response.get());
                    int code = mJsonObject.getInt("msgcode");
                    // On msgcode 1 the returned code is stored and the countdown starts. Any other
                    // msgcode shows the server's msg and leaves yzm unchanged. If data is missing,
                    // getJSONObject throws and neither happens.
                    if (code == 1) {
                        JSONObject data = mJsonObject.getJSONObject("data");
                        yzm = data.optString("code");
                        timer.start();
                    } else {
                        MyUtils.showToast(mActivity,mJsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
     * 注册
     */
    @SuppressLint("HardwareIds")
    public void register() {
        // All four values are trimmed. The confirmation password is not sent, because the click
        // handler already matched it against pwd.
        String phone = etRegisterPhone.getText().trim();
        String code = etRegisterCode.getText().trim();
        String pwd = etRegisterPwd.getText().trim();
        String invet = etRegisterInvet.getText().trim();

        mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        // Besides the form fields, the request carries the app version, fixed source and os
        // values, and device identifiers read at call time; idfa and uuid are sent empty.
        mRequest.add("action", Api.user_reg)
                .add("tel", phone)
                .add("code", code)
                .add("pwd", pwd)
                .add("YQM", invet)
                .add("version_number", SystemUtil.getVersionName(this))
                .add("source", "1")
                .add("os", "1")
                .add("macaddress", StringUtils.getPhoneMacAddress(this))
                .add("android_id", ""+Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID))
                .add("idfa", "")
                .add("uuid", "")
                .add("imei", SystemUtil.getIMEI(this))
                .add("ip",StringUtils.getIPAddress(this));

        Set<String> stringSet = mRequest.getParamKeyValues().keySet();
        Iterator<String> iterator = stringSet.iterator();
        while (iterator.hasNext()){
            String str = iterator.next();
            // the password value is masked in the log
            MyUtils.log(str+":"+("pwd".equals(str) ? "***" : mRequest.getParamKeyValues().getValue(str,0)));
        }

        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Xyz返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject mJsonObject = new JSONObject(response.get());
                    // The server's msg is toasted whatever msgcode says, so failure reasons also
                    // reach the user.
                    MyUtils.showToast(mActivity,mJsonObject.getString("msg"));
                    int code = mJsonObject.getInt("msgcode");
                    if (code == 1) {
                        //注册成功后调用
                        OpenInstall.reportRegister();
                        //统计运营中的特殊效果点，如累计付费
                        OpenInstall.reportEffectPoint("register_success", 1l);
                        //把注册上报到接口
                        initRegisterReportInterFace();
                        // The caller receives the trimmed phone and password as the "mobile" and
                        // "pwd" extras with RESULT_OK. On any other msgcode the screen stays open.
                        setResult(RESULT_OK, new Intent().putExtra("mobile", phone).putExtra("pwd", pwd));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }

    @Override
    protected void onDestroy() {
        // timer stays null if initData never ran, hence the check. Cancelling it here ends any
        // countdown still running when the screen closes.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Posts the registration event, with the phone number and device identifiers, to a fixed
     * report endpoint. Both callbacks are empty, so whether the post succeeds never affects the
     * registration flow.
     */
    private void initRegisterReportInterFace() {
        Request<String> hideRequest = NoHttp.createStringRequest("http://ope.report.example/interface/action/upload", RequestMethod.POST);
        // If building a parameter throws, the chain stops there and the request is still queued
        // with the parameters added so far.
        try {
            hideRequest.add("action_code","register")
                    .add("os", "1")
                    .add("tel",etRegisterPhone.getText().trim())
                    .add("idfa", "")
                    .add("uuid", "")
                    .add("macaddress", StringUtils.getPhoneMacAddress(this))
                    .add("imei", SystemUtil.getIMEI(this))
                    .add("android_id", ""+Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID))
            ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(mActivity, hideRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {

            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false);
    }
}
