/*
 * Drives the sign-in screen: a phone-and-password form, a link to registration whose result is fed
 * straight back into a sign-in, and WeChat or Weibo sign-in through the UMeng share API. Password
 * sign-in posts the phone, password, a seconds timestamp and a DES token built from all three.
 * Third-party sign-in first authorizes, then fetches the platform profile, then posts its id,
 * nickname and avatar. The field loginFlag carries the chosen platform from the click through both
 * listener callbacks into thirdLogin, and either successful sign-in ends in onLoggedIn, which
 * stores the returned profile, posts an EventBus event and closes the screen.
 */
package com.selnolin.meitong.activity.login;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnolin.meitong.API.Api;
import com.selnolin.meitong.R;
import com.selnolin.meitong.application.MyApplication;
import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.nohttp.CallServer;
import com.selnolin.meitong.nohttp.HttpListener;
import com.selnolin.meitong.utils.CommonUtil;
import com.selnolin.meitong.utils.KeyboardUtil;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.EditTextLinearLayout;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Holds the most recent request; login and thirdLogin each overwrite it, and the parameter log
     * loop in login reads it back.
     */
    private Request<String> mRequest;
    Button btn_pwd_login;
    TextView tv_register, tv_forget_pwd;
    EditTextLinearLayout et_phone, et_pwd;

    private UMShareAPI mShareAPI;
    /**
     * Platform selector shared by the click handler, both UMAuthListener callbacks and thirdLogin:
     * 2 selects WeChat and 3 Weibo, and opening registration sets it to 0.
     */
    private int loginFlag;

    public LoginActivity() {}

    @Override
    public void onCreateThisActivity() {
        View contentView = View.inflate(mActivity, R.layout.activity_login, null);
        setContentView(contentView);
        // KeyboardUtil is attached only on API 23 and later; earlier versions get the layout
        // alone.
        if (Build.VERSION.SDK_INT >= 23) {
            new KeyboardUtil(this, contentView);
        }
    }

    @Override
    public void initViews() {
        btn_pwd_login = (Button) findViewById(R.id.btn_pwd_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        et_phone = (EditTextLinearLayout) findViewById(R.id.et_phone);
        et_pwd = (EditTextLinearLayout) findViewById(R.id.et_pwd);

        et_phone.setHint("请输入手机号");
        et_pwd.setHint("请输入登录密码");

        et_phone.setTextWatcher(this);
        et_pwd.setTextWatcher(this);

        et_phone.setType(2);
        et_phone.setMaxLength(11);
        // 129 equals Android's TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD (1 | 128), passed
        // with the allowed character set.
        et_pwd.setDigist(EditTextLinearLayout.ALLPWDCHARs, 129);
        et_pwd.setPwd(true);

        btn_pwd_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        findViewById(R.id.ll_weibo).setOnClickListener(this);
        findViewById(R.id.ll_wx).setOnClickListener(this);

        // Registered here and unregistered in onDestroy; EventBus requires a registered object to
        // have at least one @Subscribe method, which onEvent provides even though it does nothing.
        EventBus.getDefault().register(this);

        findViewById(R.id.iv_2bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, BindPhoneActivity.class));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {

    }

    @Override
    public void initData() {
        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    public void onClick(View view) {
        // Both fields are read on every click, even for the links that ignore them.
        String phone = et_phone.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();

        switch (view.getId()) {
            case R.id.btn_pwd_login:
                // Checks run in order and stop at the first failure: empty phone, phone rejected
                // by CommonUtil.isMobileNumber, empty password, then fewer than 6 characters; for
                // example a valid phone with password "12345" stops at the length check.
                if (TextUtils.isEmpty(phone)) {
                    showMessage("请输入手机号");
                } else if (!CommonUtil.isMobileNumber(phone)) {
                    showMessage("请输入正确的手机号");
                } else if (TextUtils.isEmpty(pwd)) {
                    showMessage("请输入密码");
                } else if (pwd.length() < 6) {
                    showMessage("密码输入错误");
                } else {
                    login(true);
                }
                break;

            case R.id.tv_forget_pwd:
                startNewActivity(ForgetPwdActivity.class);
                break;

            case R.id.tv_register:
                loginFlag = 0;
                // Request code 9 ties this launch to the branch in onActivityResult that signs in
                // with the new account.
                startActivityForResult(new Intent(mActivity, RegisterActivity.class), 9);
                break;

            case R.id.ll_weibo:
                loginFlag = 3;
                // The authorization result arrives in authListener, which reads loginFlag to
                // decide whose profile to fetch.
                mShareAPI.doOauthVerify(mActivity, SHARE_MEDIA.SINA, authListener);
                break;

            case R.id.ll_wx:
                loginFlag = 2;
                mShareAPI.doOauthVerify(mActivity, SHARE_MEDIA.WEIXIN, authListener);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the fields again rather than taking values from onClick, so after registration the
     * text set by onActivityResult is what gets sent.
     */
    public void login(boolean isloading) {
        String phone = et_phone.getText();
        String pwd = et_pwd.getText();

        mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);

        try {
            Date date = new Date();
            // Seconds rather than milliseconds: 1234567890123 ms becomes 1234567890, and the same
            // value goes into the token and the timestamp parameter.
            long time = date.getTime() / 1000;

            // Token plaintext is phone, password and timestamp joined by colons; the same three
            // values are also sent as plain parameters.
            String enc = phone + ":" + pwd + ":" + time;
            // DES key and IV for the login token
            String token = DESUtil.encode2("8BYTEKEY", "8BYTE_IV", enc);
            // Only + is rewritten, to its percent-encoded form %2B; other characters stay as
            // DESUtil produced them.
            token = token.replaceAll("\\+", "%2B");
            mRequest.add("action", Api.user_login)
                    .add("tel", phone)
                    .add("pwd", pwd)
                    .add("timestamp", time + "")
                    .add("token", token);

        } catch (Exception e) {
            // The add chain follows the encoding, so if DESUtil throws, no parameters are added
            // and the request is still queued below.
            e.printStackTrace();
        }

        // Logs every parameter but masks pwd and token as ***; getValue(string, 0) reads the first
        // value stored under each key.
        Set<String> strings = mRequest.getParamKeyValues().keySet();
        for (String string : strings) {
            // keep credentials out of the log
            Object value = "pwd".equals(string) || "token".equals(string)
                    ? "***" : mRequest.getParamKeyValues().getValue(string, 0);
            MyUtils.log(string + ":" + value);
        }

        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx返回的:" + response.responseCode() + "\n数据：：" + response.get());

                try {
                    JSONObject json = new JSONObject(response.get());
                    // Only msgcode 1 counts as success, and data must then be an object or
                    // getJSONObject throws and the exception is just printed; any other code shows
                    // the server's msg as a toast.
                    if (json.getInt("msgcode") == 1) {
                        onLoggedIn(json.getJSONObject("data"));
                    } else {
                        MyUtils.showToast(mActivity, json.getString("msg"));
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts any result code; data is non-null only when registration returned an intent,
        // whose mobile and pwd extras fill the fields and trigger an immediate sign-in.
        if (requestCode == 9 && data != null) {
            et_phone.setText(data.getStringExtra("mobile"));
            et_pwd.setText(data.getStringExtra("pwd"));
            login(true);
        }

        // Forwarded to UMShareAPI for every request code, so the authorization flow receives
        // results from the screens it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Step one of third-party sign-in: once authorization completes, loginFlag picks the platform
     * whose profile is fetched, with the result going to umAuthListener.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (loginFlag == 1) {
                mShareAPI.getPlatformInfo(mActivity, SHARE_MEDIA.QQ, umAuthListener);
            }

            if (loginFlag == 2) {
                mShareAPI.getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, umAuthListener);
            }

            if (loginFlag == 3) {
                mShareAPI.getPlatformInfo(mActivity, SHARE_MEDIA.SINA, umAuthListener);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // getMessage can return null, which is then appended as the text "null".
            showMessage("授权失败" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            showMessage("取消授权");
        }
    };

    //第三方信息获取监听
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        // Maps the platform profile to [id, nickname, avatar] for thirdLogin: WeChat reads openid,
        // screen_name and profile_image_url, while Weibo uses accessToken as the id and iconurl as
        // the avatar.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (loginFlag == 1) {
                Logger.d(data.toString());
                String[] qqStr = new String[]{data.get("openid"),
                        data.get("screen_name"),
                        data.get("profile_image_url")};

                Logger.d(qqStr);

                thirdLogin(qqStr, loginFlag, true);
            }

            if (loginFlag == 2) {
                Logger.d(data.toString());
                String[] qqStr = new String[]{data.get("openid"),
                        data.get("screen_name"),
                        data.get("profile_image_url")};

                Logger.d(qqStr);

                thirdLogin(qqStr, loginFlag, true);
            }

            if (loginFlag == 3) {
                Logger.d(data.toString());
                System.out.println("SinaData:\n" + data.toString());

                String[] sinaStr = new String[]{data.get("accessToken"),
                        data.get("screen_name"),
                        data.get("iconurl")};

                Logger.d(sinaStr);

                thirdLogin(sinaStr, loginFlag, true);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            throwable.printStackTrace();
            showMessage("获取信息失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            showMessage("获取信息失败");
        }
    };

    /**
     * Sends params[0], params[1] and params[2] as openid, nickname and userhead, so params needs
     * at least three entries; the loginFlag parameter shadows the field and picks the loginType
     * value.
     */
    public void thirdLogin(String[] params, int loginFlag, boolean isloading) {
        mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        mRequest.add("action", Api.other_login)
                .add("openid", params[0])
                .add("nickname", params[1])
                .add("userhead", params[2]);

        if (loginFlag == 1) {
            mRequest.add("loginType", "LT_QQ");
        }

        if (loginFlag == 2) {
            mRequest.add("loginType", "LT_Weixin");
        }

        if (loginFlag == 3) {
            mRequest.add("loginType", "LT_Weibo");
        }

        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("user_verify_smscode返回的:" + response.responseCode() + "\n数据：：" + response.get());

                try {
                    JSONObject json = new JSONObject(response.get());

                    // A failure with msgcode 0 and msg exactly "还未绑定账号" opens BindPhoneActivity
                    // with the platform id and the flag as a string; any other failure code shows
                    // nothing.
                    if (json.getInt("msgcode") != 1) {
                        if (json.getInt("msgcode") == 0 && json.getString("msg").equals("还未绑定账号")) {
                            MyUtils.showToast(mActivity, json.getString("msg"));
                            Intent mIntent = new Intent(mActivity, BindPhoneActivity.class);
                            mIntent.putExtra("openId", params[0]);
                            mIntent.putExtra("loginFlag", loginFlag + "");
                            startActivity(mIntent);
                        }
                    } else {
                        onLoggedIn(json.getJSONObject("data"));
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
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Runs on each keystroke in either field and only changes the background; the button stays
        // clickable and onClick does its own validation.
        String phone = et_phone.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
            btn_pwd_login.setBackgroundResource(R.drawable.theme_5dp);
        } else {
            btn_pwd_login.setBackgroundResource(R.drawable.cccccc_5dp);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /** Keeps the signed-in user's id, keys and profile, tells the app, and closes this screen. */
    private void onLoggedIn(JSONObject dataJson) {
        // optString gives an empty string for missing keys; MyApplication.uId set here is what
        // RegistProtocolActivity later encodes into its requests.
        MyApplication.uId = dataJson.optString("id");

        //保存登录账号ID
        SpUtils.putData(mActivity, "user_id", MyApplication.uId);
        // The appid and appsecret saved here are read back by RegistProtocolActivity as request
        // headers and DES inputs.
        SpUtils.putData(mActivity, "appid", dataJson.optString("appid"));
        SpUtils.putData(mActivity, "appsecret", dataJson.optString("appsecret"));

        SpUtils.putData(mActivity, "U_nick", dataJson.optString("U_nick"));
        SpUtils.putData(mActivity, "U_head", dataJson.optString("U_head"));
        SpUtils.putData(mActivity, "U_token", dataJson.optString("U_token"));
        // Posted before finish so subscribers elsewhere learn of the sign-in; this screen's own
        // onEvent ignores it.
        EventBus.getDefault().post(new MessageEvent(1));

        finish();
    }
}
