/*
 * Registers a third-party login account against a phone number: the openId, nickname and avatar
 * arrive as intent extras, and the user types a phone number, SMS code and password twice. getCode
 * validates the number and posts a code request; on success it keeps the code from the response in
 * yzm and starts a 60-second countdown on the get-code label. bindPhone checks every field
 * locally, including the typed code against yzm, then posts the registration. On success it saves
 * the returned user id and credentials to SpUtils and MyApplication.uId, posts MessageEvent 1 and
 * 3, and sends a login report. The activity also listens for type 3 and finishes, so the success
 * path also closes this screen.
 */
package com.selnolin.meitong.activity.home.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.InputType;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

// 绑定手机号码页面
public class BindPhoneActivity extends BaseActivity {

    /**
     * Views injected by BindPhoneActivity_ViewBinding; unbind sets them back to null.
     */
    @BindView(R.id.et_phone)
    EditTextLinearLayout etPhone;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.et_code)
    EditTextLinearLayout et_code;
    @BindView(R.id.et_pwd)
    EditTextLinearLayout et_pwd;
    @BindView(R.id.et_repwd)
    EditTextLinearLayout et_repwd;
    @BindView(R.id.btn_bind_phone)
    Button btnBindPhone;
    @BindView(R.id.tv_has_phone)
    TextView tvHasPhone;
    /**
     * Holds the last request built by getCode or bindPhone; each call replaces it with a new one.
     */
    private Request<String> mRequest;
    /**
     * Created in initData and started only after a code request succeeds.
     */
    private TimeCount timer;
    /**
     * yzm stays null until a code request succeeds, and each success replaces it.
     */
    private String nickname, userhead, yzm;
    /**
     * Read once from the intent in initViews; openId is sent as the openid parameter on
     * registration.
     */
    private String openId, loginFlag;

    @Override
    protected void onDestroy() {
        // The null check covers the case where initData never assigned the timer.
        if (timer != null) timer.cancel();
        super.onDestroy();
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateThisActivity() {
        View layout = View.inflate(mActivity, R.layout.activity_bind_phone, null);
        setContentView(layout);
        // KeyboardUtil is only set up on API 23 (Android 6.0) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new KeyboardUtil(this, layout);
        }

        setTitlePadding();
        setTitleText("注册绑定");
    }

    @Override
    public void initViews() {

        // An extra that was not supplied reads as null here.
        openId = getIntent().getStringExtra("openId");
        nickname = getIntent().getStringExtra("nickname");
        userhead = getIntent().getStringExtra("userhead");
        loginFlag = getIntent().getStringExtra("loginFlag");

        etPhone.setHint("请输入手机号");
        et_code.setHint("请输入验证码");
        et_pwd.setHint("设置登录密码");
        et_repwd.setHint("请再次输入密码");
        // The phone field takes digits up to 11 characters; the code field takes digits up to 6.
        etPhone.setType(InputType.TYPE_CLASS_NUMBER);
        etPhone.setMaxLength(11);
        et_code.setType(InputType.TYPE_CLASS_NUMBER);
        et_code.setMaxLength(6);
        // Both password fields share the same allowed character set and password input type, so
        // they accept the same characters.
        et_pwd.setDigist(EditTextLinearLayout.ALLPWDCHARs, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_pwd.setPwd(true);
        et_repwd.setDigist(EditTextLinearLayout.ALLPWDCHARs, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_repwd.setPwd(true);

        // Registration here lets onEvent receive the type 3 event that bindPhone posts on success.
        EventBus.getDefault().register(this);
        tvGetcode.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                //获取验证码
                getCode(true);
            }
        });

        btnBindPhone.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                //绑定手机号
                bindPhone(true);
            }
        });

        // Passes only nickname and userhead on; openId is not forwarded.
        tvHasPhone.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                Intent intent = new Intent(mActivity, BindHasPhoneActivity.class);
                intent.putExtra("nickname", nickname);
                intent.putExtra("userhead", userhead);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // 60000 ms total with 1000 ms ticks gives 60 one-second steps shown on tvGetcode.
        timer = new TimeCount(mActivity, 60000, 1000, tvGetcode, false);
    }

    /**
     * Runs on the main thread; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.type == 3) finish();
    }

    //获取验证码
    public void getCode(boolean isShowDialog) {
        // The number is trimmed before the empty and format checks, so surrounding spaces do not
        // cause a rejection.
        String tel = etPhone.getText().trim();
        if (TextUtils.isEmpty(tel)) {
            showMessage("请输入手机号~");
            return;
        } else if (!CommonUtil.isMobileNumber(tel)) {
            showMessage("请输入正确的手机号~");
            return;
        }

        // Every call goes to Api.IP, and the action parameter selects the operation.
        mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            // The encoded number goes into a form body, where '+' would decode as a space, so each
            // '+' is escaped as %2B.
            String tel2 = DESUtil.encode2("YOUR_DES_KEY_1", "YOUR_DES_KEY_2", tel).replaceAll("\\+", "%2B");

            // type comes from the stored auth_open_type value and is empty if none was saved.
            mRequest.add("action", Api.user_other_code)
                    .add("tel", tel2)
                    .add("type", SpUtils.getString(mActivity, "auth_open_type", ""))
                    .add("what", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("user_verify_smscode返回的:" + response.responseCode());
                try {
                    JSONObject object = new JSONObject(response.get());
                    // The server's msg is shown whether or not the request succeeded.
                    MyUtils.showToast(mActivity, object.getString("msg"));
                    // msgcode 1 is the only value treated as success.
                    if (object.getInt("msgcode") == 1) {
                        // optString yields "" when data has no code, so no non-empty input can
                        // then match yzm.
                        yzm = object.getJSONObject("data").optString("code");
                        timer.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Any transport failure shows the same generic network toast.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);

    }

    //绑定手机号
    @SuppressLint("HardwareIds")
    public void bindPhone(boolean isShowDialog) {
        // Checks run in a fixed order, and the first one that fails shows its message and returns,
        // so only one message appears.
        String tel = etPhone.getText();
        String code = et_code.getText();
        String pwd = et_pwd.getText();
        String repwd = et_repwd.getText();

        if (TextUtils.isEmpty(tel)) {
            showMessage("请输入手机号");
            return;
        } else if (!CommonUtil.isMobileNumber(tel)) {
            showMessage("请输入正确的手机号");
            return;
        } else if (TextUtils.isEmpty(code)) {
            showMessage("请输入验证码");
            return;
        } else if (!TextUtils.equals(code, yzm)) {
            showMessage("请输入正确的验证码");
            return;
        } else if (TextUtils.isEmpty(pwd)) {
            showMessage("请输入密码");
            return;
        } else if (TextUtils.isEmpty(repwd)) {
            showMessage("请确认密码");
            return;
        } else if (!TextUtils.equals(pwd, repwd)) {
            showMessage("两次密码输入不一致");
            return;
        }

        // Registration sends openid, type, encoded tel, code, password, profile fields and device
        // identifiers in one form.
        mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            String tel2 = DESUtil.encode2("YOUR_DES_KEY_1", "YOUR_DES_KEY_2", tel).replaceAll("\\+", "%2B");
            mRequest.add("action", Api.user_other_reg)
                    .add("openid", openId)
                    .add("type", SpUtils.getString(mActivity, "auth_open_type", ""))
                    .add("tel", tel2)
                    .add("code", code)
                    .add("pwd", pwd)
                    .add("nickname",nickname)
                    .add("userhead", userhead)
                    .add("version_number", SystemUtil.getVersionName(MyApplication.getContext()))
                    .add("source", "1")
                    .add("os", "1")
                    .add("macaddress", StringUtils.getPhoneMacAddress(MyApplication.getContext()))
                    .add("android_id", "" + Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID))      // 安卓唯一标识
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
                    JSONObject object = new JSONObject(response.get());
                    // Anything other than msgcode 1 just shows the server's msg.
                    if (object.getInt("msgcode") == 1) {
                        // 登录成功
                        MyUtils.showToast(mActivity, object.optString("msg"));
                        JSONObject jsonObject = object.getJSONObject("data");
                        // The user id is kept both in memory and under the user_id preference.
                        MyApplication.uId = jsonObject.optString("id");
                        SpUtils.putData(mActivity, "user_id", MyApplication.uId);
                        SpUtils.putData(mActivity, "appid", jsonObject.optString("appid"));
                        SpUtils.putData(mActivity, "appsecret", jsonObject.optString("appsecret"));
                        SpUtils.putData(mActivity, "U_nick", jsonObject.optString("U_nick"));
                        SpUtils.putData(mActivity, "U_head", jsonObject.optString("U_head"));
                        SpUtils.putData(mActivity, "U_token", jsonObject.optString("U_token"));

                        // Event 1 goes out first, then event 3; this activity's onEvent finishes
                        // on 3.
                        EventBus.getDefault().post(new MessageEvent(1));
                        //关闭绑定手机等页面
                        EventBus.getDefault().post(new MessageEvent(3));

                        // The report uses the same id that was just stored.
                        initLoginReportInterFace(jsonObject.optString("id"));
                    } else {
                        MyUtils.showToast(mActivity, object.getString("msg"));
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

    //post登录统计接口
    @SuppressLint("HardwareIds")
    private void initLoginReportInterFace(String uid) {
        // Sent to a separate reporting endpoint; tel is the raw field text, not DES-encoded or
        // trimmed.
        Request<String> request = NoHttp.createStringRequest("http://report.example/interface/action/upload", RequestMethod.POST);
        try {
            request.add("action_code", "login")
                    .add("os", "1")
                    .add("tel", etPhone.getText())
                    .add("idfa", "")
                    .add("uuid", "")
                    .add("uid", uid)
                    .add("macaddress", StringUtils.getPhoneMacAddress(this))
                    .add("imei", SystemUtil.getIMEI(this))
                    .add("android_id", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));      // 安卓唯一标识
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both callbacks are empty, so the report's outcome has no effect on the screen.
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, false);
    }

}
