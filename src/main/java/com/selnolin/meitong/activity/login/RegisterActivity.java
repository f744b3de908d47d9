/*
 * Registers a new account from a phone number, an SMS code and a password entered twice. initViews
 * sets up the four input rows, the agree image, the protocol link and the two buttons, with this
 * activity as their click and text listener; initData creates the countdown timer. Tapping the
 * get-code text checks the phone and posts the code request through CallServer. A successful reply
 * stores the returned code in yzm, fills the code field and starts the timer. Tapping register
 * runs a chain of checks, one of which is that yzm was set, then posts the registration and closes
 * the screen when the server answers msgcode 1.
 */
package com.selnolin.meitong.activity.login;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.meitong.API.Api;
import com.selnolin.meitong.R;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.nohttp.CallServer;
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

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,TextWatcher {

    ImageView iv_agree;
    EditTextLinearLayout et_phone;
    EditTextLinearLayout et_pwd;
    EditTextLinearLayout et_pwd_two;
    /**
     * Flipped by taps on iv_agree; registration is refused while it is false.
     */
    private boolean isAgree = false;

    Button btn_register;
    /**
     * Code from the last successful user_verify_smscode reply; it stays null until then, and
     * onClick reads null or empty as the code never having been requested.
     */
    private String yzm;

    /**
     * Shared by getCode and register, each of which overwrites it with a new POST to Api.IP.
     */
    private Request<String> mRequest;

    /**
     * 1000*60 = 60000, passed to TimeCount in initData together with a step of 1000.
     */
    public static final long YZM_TIME = 1000*60;
    private TimeCount timer;
    TextView tv_getcode;
    EditTextLinearLayout et_code;
    TextView tv_protocol;

    @Override
    public void onCreateThisActivity() {
        View view = View.inflate(mActivity, R.layout.activity_register, null);
        setContentView(view);
        // KeyboardUtil is only created on API 23 (M) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new KeyboardUtil(this, view);
        }
        setTitlePadding();
        setTitleText("注册");
    }


    @Override
    public void initViews() {
        et_phone = (EditTextLinearLayout) findViewById(R.id.et_phone);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        et_code = (EditTextLinearLayout) findViewById(R.id.et_code);
        et_pwd = (EditTextLinearLayout) findViewById(R.id.et_pwd);
        et_pwd_two = (EditTextLinearLayout) findViewById(R.id.et_pwd_two);

        btn_register = (Button) findViewById(R.id.btn_register);
        iv_agree = (ImageView) findViewById(R.id.iv_agree);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        tv_getcode.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
        iv_agree.setOnClickListener(this);

        et_phone.setType(2);
        et_phone.setMaxLength(11);
        et_code.setType(2);
        et_code.setMaxLength(6);

        et_pwd.setDigist(EditTextLinearLayout.ALLPWDCHARs, InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        et_pwd.setPwd(true);

        et_pwd_two.setDigist(EditTextLinearLayout.ALLPWDCHARs, InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        et_pwd_two.setPwd(true);

        et_phone.setHint("请输入手机号");
        et_code.setHint("请输入验证码");
        et_pwd.setHint("请设置6位登录密码");
        et_pwd_two.setHint("请再次输入密码");
        
        // All four rows report edits to this activity, so onTextChanged recolours the register
        // button whenever any of them changes.
        et_phone.setTextWatcher(this);
        et_code.setTextWatcher(this);
        et_pwd.setTextWatcher(this);
        et_pwd_two.setTextWatcher(this);
    }

    @Override
    public void initData() {
        // Bound to tv_getcode, but it is only started by getCode after a successful code reply,
        // not when the text is tapped.
        timer = new TimeCount(mActivity,YZM_TIME, 1000,tv_getcode,true);
    }

    @Override
    protected void onDestroy() {
        // timer is null until initData runs, hence the check; it is cancelled before the base
        // class tears down.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Posts action user_verify_smscode with tel taken from the phone row and type "0". Callers
     * must check the phone first, as onClick does.
     */
    public void getCode(boolean isloading) {
        String phone = et_phone.getText();
        mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);

        mRequest.add("action", Api.user_verify_smscode)
                .add("tel", phone)
                .add("type", "0");

        MyUtils.log("获取验证码：");
        // Logs every parameter name with its first value before the request is sent.
        Set<String> strings = mRequest.getParamKeyValues().keySet();
        Iterator<String> iterator = strings.iterator();
        for (; iterator.hasNext(); ) {
            String next = iterator.next();
            MyUtils.log(next + ":" + mRequest.getParamKeyValues().getValue(next, 0));
        }


        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("user_verify_smscode返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    // msgcode 1 means success: data.code is kept in yzm and written into the code
                    // field, and only then does the countdown start. Any other msgcode shows the
                    // server's msg and leaves yzm unchanged.
                    if (object.getInt("msgcode") == 1) {
                        yzm = object.getJSONObject("data").optString("code");
                        et_code.setText(yzm);
                        timer.start();
                    } else {
                        MyUtils.showToast(mActivity, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response
                        .getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }


    /**
     * Posts action user_reg with trimmed tel, code and pwd. The confirmation is not sent, because
     * onClick has already matched it against pwd.
     */
    public void register(boolean isloading) {
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();

        mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        mRequest.add("action", Api.user_reg)
                .add("tel" , phone)
                .add("code", code)
                .add("pwd" , pwd)
        ;

        Set<String> strings = mRequest.getParamKeyValues().keySet();
        Iterator<String> iterator = strings.iterator();
        for (; iterator.hasNext(); ) {
            String next = iterator.next();
            // never write the password itself to the log
            if ("pwd".equals(next)) {
                MyUtils.log(next + ":******");
                continue;
            }
            MyUtils.log(next + ":" + mRequest.getParamKeyValues().getValue(next, 0));
        }

        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx返回的:" + response.responseCode() + "\n数据：：" + response
                        .get());
                try {
                    // The server's msg is shown for every reply that parses; only msgcode 1 closes
                    // the activity.
                    JSONObject object = new JSONObject(response.get());
                    MyUtils.showToast(mActivity, object.getString("msg"));
                    if (object.getInt("msgcode") == 1) {
                        JSONObject obj = object.getJSONObject("data");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response
                        .getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Whichever row changed, all four are read again; here yzm is a local that hides the field.
     * The theme background appears only when none is empty. For example, with phone, code and
     * first password filled but the confirmation empty, the button gets the grey cccccc
     * background. The button stays clickable either way, and onClick does the real checks.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String phone = et_phone.getText();
        String yzm = et_code.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        String pwdtwo = et_pwd_two.getText().toString().trim();

        if(!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(yzm)&&!TextUtils.isEmpty(pwd)&&!TextUtils.isEmpty(pwdtwo)){
            btn_register.setBackgroundResource(R.drawable.theme_5dp);
        }else{
            btn_register.setBackgroundResource(R.drawable.cccccc_5dp);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View view) {
        // All four values are read and trimmed on every click, even for the agree and protocol
        // taps that ignore them.
        int id = view.getId();
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        String pwdtwo = et_pwd_two.getText().toString().trim();
        switch (id) {
            case R.id.tv_getcode:

                if (TextUtils.isEmpty(phone)) {
                    showMessage("请输入手机号~");
                    return;
                }
                if(!CommonUtil.isMobileNumber(phone)){
                    showMessage("请输入正确的手机号~");
                    return;
                }
                getCode(true);
                break;

            case R.id.iv_agree:
                // Each tap flips isAgree and swaps the image to match.
                isAgree = !isAgree;
                iv_agree.setImageResource(isAgree?R.drawable.select:R.drawable.noselect);
                break;

            case R.id.tv_protocol:
                startActivity(new Intent(mActivity,RegistProtocolActivity.class));
                break;

            // Checks run in this order and stop at the first failure with a message: phone present
            // and valid, code requested (the yzm field, not the typed code), code entered,
            // password at least 6 characters, confirmation at least 6 characters, both equal,
            // terms agreed. For example, pwd "abc123" with confirmation "abc12" fails on the
            // confirmation length before equality is checked.
            case R.id.btn_register:
                if (TextUtils.isEmpty(phone)) {
                    showMessage("请输入手机号~");
                    return;
                }
                if(!CommonUtil.isMobileNumber(phone)){
                    showMessage("请输入正确的手机号~");
                    return;
                }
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

                if(pwd.length()<6){
                    showMessage("密码最少为6位~");
                    return;
                }

                if (TextUtils.isEmpty(pwdtwo)) {
                    showMessage("请输入确认密码~");
                    return;
                }

                if(pwdtwo.length()<6){
                    showMessage("密码最少为6位~");
                    return;
                }

                if(!TextUtils.equals(pwd,pwdtwo)){
                    showMessage("两次密码输入不一致~");
                    return;
                }

                if(!isAgree){
                    showMessage("请先同意《用户注册协议》~");
                    return;
                }

                register(true);
                break;
        }
    }
}
