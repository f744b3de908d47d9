/*
 * Ties the openId passed in the intent to a phone number the user already holds, after checking a
 * verification code the server returns. getCode validates the phone, posts it DES-encoded with
 * action user_other_code and, when msgcode is 1, keeps data.code in yzm and starts the countdown
 * on tv_getcode. bindPhone accepts the typed code only if it equals yzm, then posts user_other_reg
 * with the openId, the stored auth_open_type, the encoded phone and the code. Both calls rebuild
 * the shared mRequest and hand it to CallServer, which reports back through the listener.
 */
package com.selnolin.meitong.activity.login;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnolin.meitong.API.Api;
import com.selnolin.meitong.R;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.nohttp.CallServer;
import com.selnolin.meitong.nohttp.HttpListener;
import com.selnolin.meitong.utils.CommonUtil;
import com.selnolin.meitong.utils.KeyboardUtil;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.TimeCount;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.EditTextLinearLayout;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BindHasPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditTextLinearLayout et_phone;
    private TextView tv_getcode;
    private EditTextLinearLayout et_code;
	private Button btn_bind_phone;
    /**
     * Rebuilt by each getCode or bindPhone call, so it holds whichever request was queued last.
     */
    private Request<String> mRequest;

	private TimeCount timer;
	/**
	 * Code handed back by the server in getCode; it stays null until a code request succeeds, so
	 * bindPhone rejects any code typed before then.
	 */
	private String yzm;
	/**
	 * Sent as openid in the bind request; getStringExtra gives null when the caller did not supply
	 * it.
	 */
	private String openId;
	private String loginFlag;

    @Override
    public void onCreateThisActivity() {
		View view = View.inflate(mActivity, R.layout.activity_bind_hasphone, null);
		setContentView(view);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			new KeyboardUtil(this, view);
		}
		setTitlePadding();
		setTitleText("登录绑定");
    }

    @Override
    public void initViews() {
	    openId = getIntent().getStringExtra("openId");
	    loginFlag = getIntent().getStringExtra("loginFlag");

        et_phone = (EditTextLinearLayout) findViewById(R.id.et_phone);
	    tv_getcode = (TextView) findViewById(R.id.tv_getcode);
	    // The timer is given tv_getcode to drive, and it is started only after a code request
	    // comes back with msgcode 1.
	    timer = new TimeCount(mActivity, 60000, 1000, tv_getcode, false);
        et_code = (EditTextLinearLayout) findViewById(R.id.et_code);
	    btn_bind_phone = (Button) findViewById(R.id.btn_bind_phone);
	    btn_bind_phone.setOnClickListener(this);
	    et_code.setOnClickListener(this);
	    findViewById(R.id.tv_forget_pwd).setOnClickListener(this);


	    et_phone.setHint("请输入已验证手机号");
	    et_code.setHint("请输入验证码");
	    et_phone.setType(2);
	    // Caps of 11 and 6 characters bound the phone and code entries.
	    et_phone.setMaxLength(11);
	    et_code.setType(2);
	    et_code.setMaxLength(6);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // The timer holds tv_getcode, so it is cancelled before the activity is destroyed; the
        // null check covers a destroy that happens before initViews ran.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getcode:
                getCode(true);
                break;
            case R.id.btn_bind_phone:
				bindPhone(true);
				break;
            case R.id.tv_forget_pwd:
	            startNewActivity(ForgetPwdActivity.class);
	            break;
        }
    }

	/**
	 * An empty or badly formed number stops at a message, and nothing is sent.
	 */
	public void getCode(final boolean isloading) {
		String mStringPhone = et_phone.getText().toString().trim();
		if (TextUtils.isEmpty(mStringPhone)) {
			showMessage("请输入手机号~");
		} else if (!CommonUtil.isMobileNumber(mStringPhone)) {
			showMessage("请输入正确的手机号~");
		} else {
			mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
			// wTel is computed before any add, so if encoding throws, none of the chained
			// parameters are added and the request below is still queued without them.
			try {
				// the phone number is sent DES-encrypted, with '+' escaped for the form body
				String wTel = DESUtil.encode2("DES_KEY_", "DES_IV__", mStringPhone).replaceAll("\\+", "%2B");
				mRequest
						.add("action", Api.user_other_code)
						.add("tel", wTel)
						.add("type", SpUtils.getString(mActivity, "auth_open_type", ""))
						.add("what", "1");
			} catch (Exception e) {
				e.printStackTrace();
			}
			CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
		        @Override
		        public void onSucceed(int what, Response<String> response) {
			        MyUtils.log("user_verify_smscode返回的:" + response.responseCode() + "\n数据：：" + response.get());
			        try {
				        JSONObject mJson = new JSONObject(response.get());
				        // Only msgcode 1 stores the code and starts the countdown; any other value
				        // shows the server's msg, and a body that is not JSON or lacks these keys
				        // ends in the catch with nothing shown to the user.
				        if (mJson.getInt("msgcode") == 1) {
							JSONObject mJsonData = mJson.getJSONObject("data");
					        yzm = mJsonData.optString("code");
							timer.start();
				        } else {
					        MyUtils.showToast(mActivity, mJson.getString("msg"));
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
	}

	/**
	 * Checks run in the order phone empty, phone format, code empty, code equal to yzm, so only
	 * the first rule that fails is shown; for example, a valid phone with a blank code shows the
	 * code prompt even when no code was ever fetched.
	 */
	public void bindPhone(final boolean isloading) {
		String mStringPhone = et_phone.getText().toString().trim();
		String mStringCode = et_code.getText().toString().trim();

		if (TextUtils.isEmpty(mStringPhone)) {
			showMessage("请输入手机号");
		} else if (!CommonUtil.isMobileNumber(mStringPhone)) {
			showMessage("请输入正确的手机号");
		}  else if (TextUtils.isEmpty(mStringCode)) {
			showMessage("请输入验证码");
		}  else if (!TextUtils.equals(mStringCode, yzm)) {
			showMessage("请输入正确的验证码");
		}  else {
			mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
			try {
				// Encoded the same way as in getCode, so the server receives the phone in
				// identical form in both calls.
				String wTel = DESUtil.encode2("DES_KEY_", "DES_IV__", mStringPhone).replaceAll("\\+", "%2B");
				mRequest
						.add("action", Api.user_other_reg)
						.add("openid", openId)
						.add("type", SpUtils.getString(mActivity, "auth_open_type", ""))
						.add( "tel", wTel)
						.add("code", mStringCode)
				;
			} catch (Exception e) {
				e.printStackTrace();
			}
			CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
				@Override
				public void onSucceed(int what, Response<String> response) {
					MyUtils.log("user_other_reg  返回:" + response.responseCode() + "\n数据：：" + response.get());
					try {
						JSONObject mJson = new JSONObject(response.get());
						// Only a msgcode other than 1 produces feedback here; on 1 this listener
						// does nothing further.
						if (mJson.getInt("msgcode") != 1) {
							MyUtils.showToast(mActivity, mJson.getString("msg"));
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
	}
}
