/*
 * Runs the login screen: phone-and-password login and third-party OAuth login through UMShareAPI,
 * each posting a request to Api.IP through CallServer. For password login, the button handler
 * checks the input and then initLoginInterFace sends the credentials, device identifiers and a
 * DES-encoded token. When msgcode is 1, the returned user fields are stored with SpUtils, the
 * login is reported, a JPush alias is set, a poster request is sent, MainActivity is opened and
 * this screen finishes. Third-party login runs authListener and then umAuthListener, which pick a
 * platform and three profile values from the shared loginFlag and pass them to initThirdLogin;
 * that method either logs in the same way or opens BindPhoneActivity. The activity registers with
 * EventBus in initViews and unregisters in onDestroy, so other screens can close it or lock its
 * back key.
 */
package com.selnolin.meitong.activity.home.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.MainActivity;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.jpush.ExampleUtil;
import com.selnolin.meitong.utils.CommonUtil;
import com.selnolin.meitong.utils.KeyboardUtil;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.StringUtils;
import com.selnolin.meitong.utils.SystemUtil;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.EditTextLinearLayout;
import com.selnolin.meitong.widget.click.SafeClickListener;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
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

public class LoginActivity extends BaseActivity implements TextWatcher {

    /**
     * Message code that mHandler handles. mAliasCallback schedules it when setting the alias fails
     * with code 6002, and carries the alias in msg.obj.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final String TAG = "DemoUser的推送";

    @BindView(R.id.et_login_phone)
    EditTextLinearLayout etLoginPhone;
    @BindView(R.id.et_login_pwd)
    EditTextLinearLayout etLoginPwd;
    @BindView(R.id.btn_pwd_login)
    TextView btnPwdLogin;
    @BindView(R.id.tv_login_register)
    TextView tvLoginRegister;
    @BindView(R.id.tv_login_forget_pwd)
    TextView tvLoginForgetPwd;
    @BindView(R.id.ll_login_weibo)
    LinearLayout llLoginWeibo;
    @BindView(R.id.ll_login_wx)
    LinearLayout llLoginWx;
    /**
     * Shared between click handlers and listeners. The register, WEIXIN and SINA handlers set it
     * to 0, 2 and 3 before starting their flows. Both UMAuthListener callbacks read it to choose
     * the platform, and a value of 1 selects the QQ branches in those listeners and in
     * initThirdLogin.
     */
    private int loginFlag;
    /**
     * Replaced on every initLoginInterFace or initThirdLogin call, so it holds only the most
     * recent login request.
     */
    private Request<String> mRequest;
    private UMShareAPI mShareAPI;
    /**
     * Back-key gate. It starts as "moren" and changes to "spalish" when a MessageEvent of type
     * 1256 arrives; after that, onKeyDown consumes the back key without leaving.
     */
    private String biaoshi = "moren";
    long waitTime = 2000L;
    long touchTime = 0L;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews. Without it, EventBus would keep the destroyed
        // activity as a subscriber and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it may finish the activity and writes biaoshi, which
     * onKeyDown reads. Type 3 closes this screen and type 1256 locks the back key; the two checks
     * are independent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.type == 3)
            finish();
        if (event.type == 1256) {
            biaoshi = "spalish";
        }
    }

    @Override
    public void onCreateThisActivity() {
        View inflate = View.inflate(mActivity, R.layout.activity_login, null);
        setContentView(inflate);
        // KeyboardUtil is attached to the inflated root only on API 23 and above; on older
        // versions the layout is left as it is.
        if (Build.VERSION.SDK_INT >= 23) {
            new KeyboardUtil(LoginActivity.this, inflate);
        }
    }

    @Override
    public void initViews() {
        etLoginPhone.setHint("请输入手机号");
        etLoginPwd.setHint("请输入登录密码");
        // Both fields share this activity as their TextWatcher, so onTextChanged restyles the
        // buttons whenever either field changes.
        etLoginPhone.setTextWatcher(this);
        etLoginPwd.setTextWatcher(this);

        etLoginPhone.setType(2);
        etLoginPhone.setMaxLength(11);
        // The password field accepts only the characters in ALLPWDCHARs and uses a text input type
        // with the password variation.
        etLoginPwd.setDigist(EditTextLinearLayout.ALLPWDCHARs, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etLoginPwd.setPwd(true);

        EventBus.getDefault().register(this);
        initClick();
    }

    private void initClick() {
        btnPwdLogin.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                // The checks below run on trimmed text, while initLoginInterFace reads both fields
                // again without trimming.
                String phone = etLoginPhone.getText().trim();
                String pwd = etLoginPwd.getText().trim();

                if (TextUtils.isEmpty(phone)) {
                    showMessage("请输入手机号");
                    return;
                } else if (!CommonUtil.isMobileNumber(phone)) {
                    showMessage("请输入正确的手机号");
                    return;
                }

                // Length is checked only after emptiness. For example, the five-character password
                // "12345" shows the error message and no request is sent.
                if (TextUtils.isEmpty(pwd)) {
                    showMessage("请输入密码");
                    return;
                } else if (pwd.length() < 6) {
                    showMessage("密码输入错误");
                    return;
                }

                initLoginInterFace();
            }
        });
        tvLoginRegister.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                // Request code 9 is what onActivityResult matches to pick up the new account and
                // log in with it.
                loginFlag = 0;
                startActivityForResult(new Intent(mActivity, RegisterActivity.class), 9);
            }
        });
        tvLoginForgetPwd.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                startNewActivity(ForgetPwdActivity.class);
            }
        });
        llLoginWeibo.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                // loginFlag must be set before doOauthVerify, because authListener reads it when
                // authorization completes.
                loginFlag = 3;
                mShareAPI.doOauthVerify(mActivity, SHARE_MEDIA.SINA, authListener);
            }
        });
        llLoginWx.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                loginFlag = 2;
                mShareAPI.doOauthVerify(mActivity, SHARE_MEDIA.WEIXIN, authListener);
            }
        });
    }

    @Override
    public void initData() {
        // Both OAuth click handlers call mShareAPI, so this must have run before either of them is
        // tapped.
        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs whenever the register screen returns data, whatever the resultCode. It fills both
        // fields from the "mobile" and "pwd" extras and logs in at once, skipping the button's
        // checks.
        if (requestCode == 9 && data != null) {
            etLoginPhone.setText(data.getStringExtra("mobile"));
            etLoginPwd.setText(data.getStringExtra("pwd"));
            initLoginInterFace();
        }

        // Called for every request code so that UMShareAPI can complete the OAuth flows started by
        // doOauthVerify.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @SuppressLint("HardwareIds")
    public void initLoginInterFace() {

        String phone = etLoginPhone.getText();
        String pwd = etLoginPwd.getText();

        mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            // Seconds since the epoch, with milliseconds dropped by integer division; for example,
            // 5999 ms becomes 5.
            long lasttime = (new Date().getTime()) / 1000;

            // The token encodes phone, password and timestamp joined by colons. The same lasttime
            // value is also sent as the timestamp parameter.
            String s2 = DESUtil.encode2("YOUR_KEY", "YOUR_IV_", phone + ":" + pwd + ":" + lasttime);
            // Turns each '+' in the encoded token into "%2B", so that it reaches the server as a
            // literal plus instead of being read as a space in form data.
            s2 = s2.replaceAll("\\+", "%2B");

            mRequest.add("action", Api.user_login)
                    .add("tel", phone)
                    .add("pwd", pwd)
                    .add("timestamp", lasttime + "")
                    .add("version_number", SystemUtil.getVersionName(this))
                    .add("source", "1")
                    .add("os", "1")
                    .add("macaddress", StringUtils.getPhoneMacAddress(this))
                    .add("android_id", android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID))
                    .add("idfa", "")
                    .add("uuid", "")
                    .add("imei", SystemUtil.getIMEI(this))
                    .add("ip", StringUtils.getIPAddress(this))
                    .add("token", s2);

        } catch (Exception e) {
            // If anything in the try block throws, only the parameters added before the failure
            // are present, and the request is still sent.
            e.printStackTrace();
        }

        // Logs every request parameter but writes the password and token values as "***".
        for (String key : mRequest.getParamKeyValues().keySet()) {
            // password and token are not written to the log
            boolean secret = "pwd".equals(key) || "token".equals(key);
            MyUtils.log(key + ":" + (secret ? "***" : mRequest.getParamKeyValues().getValue(key, 0)));
        }

        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // A msgcode of 1 means success; any other value shows the server's msg. A
                    // missing msgcode or data key throws JSONException, which is only printed.
                    if (jsonObject.getInt("msgcode") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The user id is kept in the static MyApplication.uId as well as in
                        // SpUtils. initCouponsPromitionInterFace and the alias below read that
                        // static field, so it has to be set first.
                        MyApplication.uId = data.optString("id");
                        SpUtils.putData(mActivity, "user_id", MyApplication.uId);
                        SpUtils.putData(mActivity, "appid", data.optString("appid"));
                        SpUtils.putData(mActivity, "appsecret", data.optString("appsecret"));
                        SpUtils.putData(mActivity, "U_nick", data.optString("U_nick"));
                        SpUtils.putData(mActivity, "U_head", data.optString("U_head"));
                        SpUtils.putData(mActivity, "U_token", data.optString("U_token"));
                        // The report reads the phone field again and sends it together with the
                        // returned id.
                        initLoginReportInterFace(data.optString("id"));
                        // JPush is initialised and resumed if it was stopped before the alias is
                        // set. The alias is "U_" plus the user id, so id "42" becomes "U_42"; the
                        // callback only writes a log line.
                        JPushInterface.init(LoginActivity.this);        // 初始化 JPush
                        if (JPushInterface.isPushStopped(LoginActivity.this)) {
                            JPushInterface.resumePush(LoginActivity.this);
                        }

                        JPushInterface.setAlias(LoginActivity.this,
                                "U_" + MyApplication.uId,
                                (i, s, set) -> Log.i("JPush", "Login:"));

                        // The poster request is answered after this screen has finished. Depending
                        // on its result, it may start MainActivity and post event type 1 a second
                        // time.
                        initCouponsPromitionInterFace();
                        startActivity(new Intent(mActivity, MainActivity.class));
                        // Event type 1 goes to every EventBus subscriber before this activity
                        // finishes itself.
                        EventBus.getDefault().post(new MessageEvent(1));
                        finish();
                    } else {
                        MyUtils.showToast(mActivity, jsonObject.getString("msg"));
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
     * First OAuth step. On completion it asks for the user profile from the platform chosen by
     * loginFlag, not from the platform argument, and passes the result to umAuthListener. With
     * loginFlag 0 it does nothing.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (loginFlag == 1) {
                mShareAPI.getPlatformInfo(mActivity, SHARE_MEDIA.QQ, umAuthListener); //得到用户的资料
            }
            if (loginFlag == 2) {
                mShareAPI.getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, umAuthListener); //得到用户的资料
            }
            if (loginFlag == 3) {
                mShareAPI.getPlatformInfo(mActivity, SHARE_MEDIA.SINA, umAuthListener); //得到用户的资料
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            MyUtils.log("授权失败:" + t.getMessage());
            showMessage("授权失败" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showMessage("取消授权");
        }
    };
    /**
     * Second OAuth step. It turns the profile map into a three-element array in the fixed order
     * id, nickname, avatar, which initThirdLogin reads by index 0 to 2. A missing key leaves null
     * in that slot.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (loginFlag == 1) {
                Logger.d(data.toString());
                String[] strings = {
                        data.get("openid"),
                        data.get("screen_name"),
                        data.get("profile_image_url")
                };
                Logger.d(strings);
                initThirdLogin(strings, loginFlag);
            }
            if (loginFlag == 2) {
                Logger.d(data.toString());
                String[] strings = {
                        data.get("openid"),
                        data.get("screen_name"),
                        data.get("profile_image_url")
                };
                Logger.d(strings);
                initThirdLogin(strings, loginFlag);
            }
            if (loginFlag == 3) {
                Logger.d(data.toString());
                // The SINA branch reads different keys (accessToken, name, avatar_hd) and logs
                // every key and value of the profile map first.
                Set<String> keys = data.keySet();
                MyUtils.log("微博登录");
                for (String key : keys) {
                    MyUtils.log(key + ":" + data.get(key));
                }
                String[] strings = {
                        data.get("accessToken"),
                        data.get("name"),
                        data.get("avatar_hd")
                };
                System.out.println("SinaData:\n" + data.toString());
                Logger.d(strings);
                initThirdLogin(strings, loginFlag);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            t.printStackTrace();
            showMessage("获取信息失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showMessage("获取信息失败");
        }
    };

    /**
     * Handles results from setAliasAndTags. Code 0 is success; code 6002 is a timeout, which
     * reschedules MSG_SET_ALIAS after 60000 ms with the same alias; every other code is logged as
     * an error. Every outcome is also shown as a toast.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            if (code != 0) {
                if (code != 6002) {
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
                } else {
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    // retry setting the alias after 60 seconds
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 60000L);
                }
            } else {
                logs = "Set tag and alias success";
                Log.i(TAG, logs);
            }
            ExampleUtil.showToast(logs, getApplicationContext());
        }
    };

    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity.
     * MSG_SET_ALIAS calls setAliasAndTags with null tags and mAliasCallback, so each repeated 6002
     * result schedules another retry until a different code comes back.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != MSG_SET_ALIAS) {
                Log.i(TAG, "Unhandled msg - " + msg.what);
            } else {
                Log.d(TAG, "Set alias in handler.");
                JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
            }
        }
    };

    /**
     * The back key is always consumed by returning true, but it leaves the screen through
     * onBackPressed only while biaoshi is not "spalish". All other keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            //自定义退出逻辑
            if (!"spalish".equals(biaoshi)) {
                onBackPressed();
            }
            return true;
        }
        return false;
    }

    /**
     * strings must have at least three elements, or indexing throws. The loginFlag parameter hides
     * the field of the same name. The type sent is "2" for flag 1, "1" for flag 2 and "0" for flag
     * 3, and none for flag 0. For flags 2 and 3, the type and open id are saved with SpUtils
     * before the request is sent.
     */
    public void initThirdLogin(String[] strings, int loginFlag) {
        mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        mRequest.add("action", Api.other_login)
                .add("openid", strings[0])
                .add("nickname", strings[1])
                .add("userhead", strings[2])
                .add("version_number", SystemUtil.getVersionName(MyApplication.getContext()))
                .add("source", "1")
                .add("os", "1")
                .add("macaddress", StringUtils.getPhoneMacAddress(this))
                .add("android_id", android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID))
                .add("idfa", "")
                .add("uuid", "")
                .add("imei", SystemUtil.getIMEI(this))
                .add("ip", StringUtils.getIPAddress(this));

        if (loginFlag == 1) {
            mRequest.add("type", "2");
        }
        if (loginFlag == 2) {
            mRequest.add("type", "1");
            SpUtils.putData(mActivity, "auth_open_type", "1");
            SpUtils.putData(mActivity, "auth_open_id", strings[0]);
        }
        if (loginFlag == 3) {
            mRequest.add("type", "0");
            SpUtils.putData(mActivity, "auth_open_type", "0");
            SpUtils.putData(mActivity, "auth_open_id", strings[0]);
        }

        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("user_verify_smscode返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // On success the same user fields are stored as for password login, but in a
                    // different order: the poster request, MainActivity and event type 1 come
                    // before the login report and finish.
                    if (jsonObject.getInt("msgcode") == 1) {
                        MyUtils.showToast(mActivity, jsonObject.getString("msg"));
                        JSONObject data = jsonObject.getJSONObject("data");
                        MyApplication.uId = data.optString("id");
                        SpUtils.putData(mActivity, "user_id", MyApplication.uId);
                        SpUtils.putData(mActivity, "appid", data.optString("appid"));
                        SpUtils.putData(mActivity, "appsecret", data.optString("appsecret"));
                        SpUtils.putData(mActivity, "U_nick", data.optString("U_nick"));
                        SpUtils.putData(mActivity, "U_head", data.optString("U_head"));
                        SpUtils.putData(mActivity, "U_token", data.optString("U_token"));

                        initCouponsPromitionInterFace();
                        startActivity(new Intent(mActivity, MainActivity.class));
                        EventBus.getDefault().post(new MessageEvent(1));
                        initLoginReportInterFace(data.optString("id"));
                        finish();
                    } else if (jsonObject.getInt("msgcode") == 0 && "还未绑定账号".equals(jsonObject.getString("msg"))) {
                        MyUtils.showToast(mActivity, jsonObject.getString("msg"));
                        Intent intent = new Intent(mActivity, BindPhoneActivity.class);
                        intent.putExtra("openId", strings[0]);
                        intent.putExtra("nickname", strings[1]);
                        intent.putExtra("userhead", strings[2]);
                        intent.putExtra("loginFlag", "" + loginFlag);
                        startActivity(intent);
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
     * Asks for a poster for the user in MyApplication.uId. When msgcode is 1 and result is "1", it
     * posts event 10001; when msgcode is 1 and result is anything else, it starts MainActivity and
     * posts event type 1. Failures are only logged.
     */
    private void initCouponsPromitionInterFace() {
        Request<String> mRequestHome = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        mRequestHome.add("action", "poster_show")
                .add("uid", MyApplication.uId)
                .add("show_type", "2")
                .add("action_type","2");
        CallServer.getRequestInstance().add(mContext, mRequestHome, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("poster_show返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jSONObject = new JSONObject(response.get());
                    if (jSONObject.getInt("msgcode") == 1) {
                        JSONObject jSONObjectData = jSONObject.getJSONObject("data");
                        String img = jSONObjectData.optString("img");
                        String landing_page_type = jSONObjectData.optString("landing_page_type");
                        String result = jSONObjectData.optString("result");
                        String values = jSONObjectData.optString("values");
                        if ("1".equals(result)) {
                            MyUtils.log("poster_showresult返回的111:" + result);
                            EventBus.getDefault().post(new MessageEvent(10001));
                        } else {
                            MyUtils.log("poster_showresult返回的222:" + result);
                            startActivity(new Intent(mActivity, MainActivity.class));
                            EventBus.getDefault().post(new MessageEvent(1));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
            }
        }, true);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Reads both fields whatever the changed text is, and uses the highlighted styles only when
     * both are non-empty after trimming. This changes appearance only; the login button stays
     * clickable in both states.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String phone = etLoginPhone.getText().trim();
        String pwd = etLoginPwd.getText().trim();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
            btnPwdLogin.setTextColor(getResources().getColor(R.color.themeColor));
            btnPwdLogin.setBackgroundResource(R.drawable.bg_login_button_select);
            tvLoginRegister.setBackgroundResource(R.drawable.bg_login_register_select);
        } else {
            btnPwdLogin.setTextColor(getResources().getColor(R.color.colorTextDarkerGray));
            btnPwdLogin.setBackgroundResource(R.drawable.bg_login_button);
            tvLoginRegister.setBackgroundResource(R.drawable.bg_login_register);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Sends the report without waiting for an answer: both callbacks are empty, so success and
     * failure are ignored. The empty-string concatenation turns a null ANDROID_ID into the text
     * "null". The tel value is whatever the phone field holds, which the third-party flow does not
     * fill.
     */
    @SuppressLint("HardwareIds")
    private void initLoginReportInterFace(String id) {
        Request<String> mRequestFG = NoHttp.createStringRequest("http://report.example/interface/action/upload", RequestMethod.POST);
        try {
            mRequestFG.add("action_code", "login")
                    .add("os", "1")
                    .add("tel", etLoginPhone.getText())
                    .add("idfa", "")
                    .add("uuid", "")
                    .add("uid", id)
                    .add("macaddress", StringUtils.getPhoneMacAddress(this))
                    .add("imei", SystemUtil.getIMEI(this))
                    .add("android_id", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, mRequestFG, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, false);
    }

}
