/*
 * Sends user feedback: onClick trims the text, rejects an empty entry with a message, and passes
 * the rest to commit. commit posts it as info with action W_Fankui, using the same appid/appsecret
 * headers, seconds timestamp and DESUtil.en uid as the profile screens. The server's msg is shown
 * as a toast, and the screen closes when msgcode is 1.
 */
package com.selnolin.meitong.activity.person;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selnolin.meitong.API.Api;
import com.selnolin.meitong.R;
import com.selnolin.meitong.application.MyApplication;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.nohttp.CallServer;
import com.selnolin.meitong.nohttp.HttpListener;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_feedback;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_feedback);
        setTitlePadding();
        setTitleText("投诉建议");
    }

    @Override
    public void initViews() {
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        // btn_setting is the only view given this listener, which is why onClick does not check
        // the view id.
        findViewById(R.id.btn_setting).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Trimming first means input of only spaces or line breaks counts as empty and is not
        // sent.
        if (TextUtils.isEmpty(et_feedback.getText().toString().trim())) {
            showMessage("请输入您的投诉建议");
        } else {
            // The server receives the trimmed text, so leading and trailing whitespace is dropped.
            commit(et_feedback.getText().toString().trim());
        }
    }

    private void commit(String content) {
        Request<String> stringRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appId = SpUtils.getString(mActivity, "appid", "");
        String appsecret = SpUtils.getString(mActivity, "appsecret", "");

        // For example, 1700000000123 ms becomes 1700000000 s, and that same number goes into both
        // timestamp and the uid.
        long time = new Date().getTime() / 1000;

        try {
            stringRequest.add("action", Api.W_Fankui)
                    .addHeader("appid", appId)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(time, appId, appsecret, MyApplication.uId))
                    .add("timestamp", "" + time)
                    .add("info", content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_Fankui 返回的:" + response.responseCode() + "\n数据：："
                        + response.get());

                try {
                    JSONObject json = new JSONObject(response.get());
                    MyUtils.showToast(mActivity, json.getString("msg"));
                    // Any other msgcode keeps the text on screen so it can be sent again. A body
                    // that cannot be parsed only prints the trace, with no message to the user.
                    if (json.getInt("msgcode") == 1) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：："
                        + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }
}
