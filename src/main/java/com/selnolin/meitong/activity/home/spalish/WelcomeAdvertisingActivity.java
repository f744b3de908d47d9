/*
 * Advertising screen that counts down three seconds on a skip label and then routes by
 * MyApplication.uId. Both the countdown's end and a tap on the label take the same route. An empty
 * or "0" uid posts MessageEvent(1256) and opens LoginActivity; any other uid opens MainActivity.
 * initData separately posts a home-page request with device identifiers, and its reply is only
 * logged.
 */
package com.selnolin.meitong.activity.home.spalish;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.MainActivity;
import com.selnolin.meitong.activity.home.login.LoginActivity;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.StringUtils;
import com.selnolin.meitong.utils.SystemUtil;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeAdvertisingActivity extends BaseActivity {

    /**
     * Assigned with findViewById in initViews, not bound by annotation.
     */
    TextView tvWelcomeAdvertisingJs;

    private WelcomeAdvertisingActivity mActivity;
    private Disposable mDisposable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the interval if the screen closes early, for example on back press, so no
        // navigation fires after destruction.
        if (mDisposable != null && !mDisposable.isDisposed())
            mDisposable.dispose();
    }

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.act_welcome_advertising);
        mActivity = this;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews() {
        // 3秒倒计时结束后跳转
        mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    long num = 3 - aLong;

                    if (num <= 0) {
                        // Disposing first stops further ticks, so the route below runs once.
                        mDisposable.dispose();
                        if (TextUtils.isEmpty(MyApplication.uId)||"0".equals(MyApplication.uId)) {
                            EventBus.getDefault().post(new MessageEvent(1256));
                            startActivity(new Intent(mActivity, LoginActivity.class));
                            finish();
                        }else{
                            startActivity(new Intent(mActivity, MainActivity.class));
                            finish();
                        }
                    } else {
                        // The label is assigned only after subscribing, so this check guards a
                        // tick that arrives before the assignment.
                        if (tvWelcomeAdvertisingJs != null)
                            tvWelcomeAdvertisingJs.setText("跳过广告 " + num);
                    }
                });

        tvWelcomeAdvertisingJs = (TextView) findViewById(R.id.tv_welcome_advertising_js);
        tvWelcomeAdvertisingJs.setOnClickListener(v -> {
            // Disposing the interval stops the countdown from also navigating after a tap.
            mDisposable.dispose();
            if (TextUtils.isEmpty(MyApplication.uId)||"0".equals(MyApplication.uId)) {
                EventBus.getDefault().post(new MessageEvent(1256));
                startActivity(new Intent(mActivity, LoginActivity.class));
                finish();
            }else{
                startActivity(new Intent(mActivity, MainActivity.class));
                finish();
            }
        });
    }

    @Override
    public void initData() {
        initTongBang();
        initHomePageData();
    }

    private void initTongBang() {
    }

    private void initHomePageData() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        // idfa and uuid are sent empty, and appending "" turns a null ANDROID_ID into the text
        // "null".
        request.add("action", Api.W_Index2)
                .add("uid", MyApplication.uId)
                .add("type", "2")
                .add("version_number", SystemUtil.getVersionName(MyApplication.getContext()))
                .add("source", "1")
                .add("os", "1")
                .add("macaddress", StringUtils.getPhoneMacAddress(MyApplication.getContext()))
                .add("android_id", Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID) + "")
                .add("idfa", "")
                .add("uuid", "")
                .add("imei", SystemUtil.getIMEI(MyApplication.getContext()))
                .add("ip", StringUtils.getIPAddress(MyApplication.getContext()))
                .add("index", "1")
        ;
        CallServer.getRequestInstance().add(mContextActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    // Only logs the reply. A body that is not JSON or lacks msgcode just prints a
                    // stack trace.
                    JSONObject js = new JSONObject(response.get());
                    js.getInt("msgcode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // On failure the exception's text is logged in place of a body.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
            }
        }, false);
    }

}
