/*
 * Lets a user who signed in through a third-party account link it to an existing phone number by
 * SMS code. initViews takes the nickname and avatar from the launching intent and wires three
 * clicks. getCode validates the number and posts it DES-encoded; on success it keeps the server's
 * code in yzm and starts a 60-second countdown. bindPhone checks the typed code against yzm before
 * posting the bind request with the openid and type saved in preferences plus device details. A
 * successful bind stores the returned user credentials, posts two MessageEvents and finishes; the
 * timer made in initData is cancelled in onDestroy.
 */
package com.selnolin.meitong.activity.home.login;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.CommonUtil;
import com.selnolin.meitong.utils.KeyboardUtil;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.StringUtils;
import com.selnolin.meitong.utils.SystemUtil;
import com.selnolin.meitong.utils.TimeCount;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.EditTextLinearLayout;
import com.selnolin.meitong.widget.click.SafeClickListener;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方绑定已有手机号
 */

public class BindHasPhoneActivity extends BaseActivity {

    @BindView(R.id.et_bind_hasphone_phone)
    EditTextLinearLayout etBindHasphonePhone;
    @BindView(R.id.et_bind_hasphone_code)
    EditTextLinearLayout etBindHasphoneCode;
    @BindView(R.id.tv_bind_hasphone_getcode)
    TextView tvBindHasphoneGetcode;
    @BindView(R.id.btn_bind_hasphone_phone)
    Button btnBindHasphonePhone;
    @BindView(R.id.tv_bind_hasphone_forget_pwd)
    TextView tvBindHasphoneForgetPwd;
    /**
     * Countdown on the get-code label: 60000 ms in 1000 ms ticks, so 60 ticks; started only after
     * a successful code request.
     */
    private TimeCount timer;
    /**
     * Shared by getCode and bindPhone; each call replaces it with a freshly built request.
     */
    private Request<String> mRequest;
    private String nickname;
    private String userhead;
    /**
     * Code returned by the server in getCode; it stays null until a request succeeds, so until
     * then bindPhone rejects any entered code, and each later success overwrites it.
     */
    private String yzm;

    @Override
    public void onCreateThisActivity() {
        View view = View.inflate(mActivity, R.layout.activity_bind_hasphone, null);
        setContentView(view);
        // KeyboardUtil is only constructed on Android 6.0 (API 23) and later; on older versions
        // nothing is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new KeyboardUtil(this, view);
        }
        setTitlePadding();
        setTitleText("登录绑定");
    }

    @Override
    public void initViews() {
        getIntent().getStringExtra("openId");
        getIntent().getStringExtra("loginFlag");
        // nickname and userhead are passed unchanged into the bind request and are null if the
        // launching intent did not supply them.
        nickname = getIntent().getStringExtra("nickname");
        userhead = getIntent().getStringExtra("userhead");

        etBindHasphonePhone.setHint("请输入已验证手机号");
        etBindHasphoneCode.setHint("请输入验证码");
        // Both inputs use type 2; the phone field is capped at 11 characters and the code field at
        // 6.
        etBindHasphonePhone.setType(2);
        etBindHasphonePhone.setMaxLength(11);
        etBindHasphoneCode.setType(2);
        etBindHasphoneCode.setMaxLength(6);

        tvBindHasphoneGetcode.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                getCode(true);
            }
        });

        btnBindHasphonePhone.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                bindPhone(true);
            }
        });

        tvBindHasphoneForgetPwd.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                startNewActivity(ForgetPwdActivity.class);
            }
        });
    }

    @Override
    public void initData() {
        // The timer is tied to the get-code label and must exist before getCode's success handler
        // calls timer.start().
        timer = new TimeCount(mActivity, 60000L, 1000L, tvBindHasphoneGetcode, false);
    }

    @Override
    protected void onDestroy() {
        // The null check covers the screen being destroyed before initData has run.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    public void getCode(boolean isShow) {
        // Leading and trailing spaces are removed before the checks and the encoding, so a padded
        // number still passes.
        String phone = etBindHasphonePhone.getText().trim();
        if (TextUtils.isEmpty(phone)){
            showMessage("请输入手机号~");
            return;
        }
        if (!CommonUtil.isMobileNumber(phone)) {
            showMessage("请输入正确的手机号~");
            return;
        }

        mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            // The phone is DES-encoded with a fixed key and IV, and each '+' in the result is
            // replaced with its percent-encoded form %2B.
            String iv = DESUtil.encode2("PLACEHOLDER_DES_KEY", "PLACEHOLDER_DES_IV", phone).replaceAll("\\+", "%2B");
            mRequest.add("action", Api.user_other_code)
                    .add("tel", iv)
                    .add("type", SpUtils.getString(mActivity, "auth_open_type", ""))
                    .add("what", "0");
        } catch (Exception e) {
            // If encode2 throws, no parameter is added, the exception is only printed, and the
            // request below is still sent.
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("user_verify_smscode返回的:" + response.responseCode());
                try {
                    // The reply is JSON with msgcode, msg and data; msg is shown as a toast
                    // whatever the outcome.
                    JSONObject json = new JSONObject(response.get());
                    MyUtils.showToast(mActivity, json.getString("msg"));

                    // Only msgcode 1 counts as success: data.code is saved in yzm and the
                    // countdown starts; any other value leaves yzm and the timer as they were, and
                    // a malformed body only prints the JSONException.
                    if (json.getInt("msgcode") == 1) {
                        JSONObject result = json.getJSONObject("data");
                        yzm = result.optString("code");
                        timer.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity,"网络访问失败，请检查网络");
            }
        }, true);
    }

    @SuppressLint("HardwareIds")
    public void bindPhone(boolean isShow) {
        String phone = etBindHasphonePhone.getText();
        String code = etBindHasphoneCode.getText();

        // Checks run in order and only the first failure is shown: empty phone, bad format, empty
        // code, then a mismatch with yzm. For example, a valid phone with code 123456 while yzm is
        // 654321 shows the wrong-code message and sends nothing; TextUtils.equals also fails
        // cleanly when yzm is still null.
        if (TextUtils.isEmpty(phone))
            showMessage("请输入手机号");
        else if (!CommonUtil.isMobileNumber(phone))
            showMessage("请输入正确的手机号");
        else if (TextUtils.isEmpty(code))
            showMessage("请输入验证码");
        else if (!TextUtils.equals(code,yzm))
            showMessage("请输入正确的验证码");
        else {
            mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
            try {
                String iv = DESUtil.encode2("PLACEHOLDER_DES_KEY", "PLACEHOLDER_DES_IV", phone).replaceAll("\\+", "%2B");

                // openid and type come from the preferences auth_open_id and auth_open_type, not
                // from the intent; the code sent is the one that just matched yzm.
                mRequest.add("action", Api.other_login_bind)
                        .add("openid", SpUtils.getString(mActivity, "auth_open_id", ""))
                        .add("type", SpUtils.getString(mActivity, "auth_open_type", ""))
                        .add("tel", iv)
                        .add("code", code)
                        .add("nickname", nickname)
                        .add("userhead", userhead)
                        .add("version_number", SystemUtil.getVersionName(MyApplication.getContext()))
                        .add("source", "1")
                        .add("os", "1")
                        .add("macaddress", StringUtils.getPhoneMacAddress(MyApplication.getContext()))
                        .add("android_id", "" + Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
                                    Settings.Secure.ANDROID_ID))
                        .add("idfa", "")
                        .add("uuid", "")
                        .add("imei", SystemUtil.getIMEI(MyApplication.getContext()))
                        .add("ip", StringUtils.getIPAddress(MyApplication.getContext()));

            } catch (Exception e) {
                e.printStackTrace();
            }

            CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    MyUtils.log("user_other_reg  返回:" + response.responseCode());
                    try {
                        JSONObject json = new JSONObject(response.get());
                        // On msgcode 1 the user id is kept both in MyApplication.uId and under the
                        // preference user_id; optString turns any missing field into an empty
                        // string.
                        if (json.getInt("msgcode") == 1) {
                            MyUtils.showToast(mActivity, json.optString("msg"));

                            JSONObject result = json.getJSONObject("data");

                            MyApplication.uId = result.optString("id");
                            SpUtils.putData(mActivity, "user_id", MyApplication.uId);

                            SpUtils.putData(mActivity, "appid", result.optString("appid"));
                            SpUtils.putData(mActivity, "appsecret", result.optString("appsecret"));
                            SpUtils.putData(mActivity, "U_nick", result.optString("U_nick"));
                            SpUtils.putData(mActivity, "U_head", result.optString("U_head"));
                            SpUtils.putData(mActivity, "U_token", result.optString("U_token"));

                            // Both events, codes 1 and 3, are posted on every successful bind,
                            // before the screen finishes.
                            EventBus.getDefault().post(new MessageEvent(1));
                            EventBus.getDefault().post(new MessageEvent(3));

                            finish();
                        } else {
                            // Any other msgcode keeps this screen open and shows the server's
                            // message.
                            MyUtils.showToast(mActivity, json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                    MyUtils.showToast(mActivity,"网络访问失败，请检查网络");
                }
            }, true);
        }
    }
}
