/*
 * Sends free-text feedback. onClick rejects text that is empty after trimming, then commit posts
 * the trimmed text as info with action W_Fankui. The appid and appsecret headers and the seconds
 * timestamp are built as on the other profile screens, but the uid is sent as MyApplication.uId
 * without passing through DESUtil.en. On a parsed reply the server's msg is shown, and the screen
 * closes only on msgcode 1.
 */
package com.selnolin.meitong.activity.mine.person;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selnolin.meitong.R;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private EditText etFeedback;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_feedback);
        setTitlePadding();
        setTitleText("投诉建议");
    }

    @Override
    public void initViews() {
        etFeedback = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.btn_setting).setOnClickListener(this);
    }

    /**
     * The view id is not checked, because only btn_setting is registered with this listener.
     */
    @Override
    public void onClick(View v) {
        // Trimming means whitespace-only input counts as empty, and text such as " hi " is sent as
        // "hi".
        if (TextUtils.isEmpty(etFeedback.getText().toString().trim())) {
            showMessage("请输入您的投诉建议");
            return;
        }
        commit(etFeedback.getText().toString().trim());
    }

    private void commit(String info) {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(mActivity, "appid", "");
        String appsecret = SpUtils.getString(mActivity, "appsecret", "");
        final long timestamp = System.currentTimeMillis() / 1000;
        try {
            request.add("action", Api.W_Fankui)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", MyApplication.uId)
                    .add("timestamp", timestamp + "")
                    .add("info", info + "");
        } catch (Exception e) {
            // A failure while adding parameters is only printed, and the request is still queued.
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_Fankui 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    // The msg is shown for both success and refusal. If it is missing, getString
                    // throws before msgcode is read.
                    MyUtils.showToast(mActivity, object.getString("msg"));

                    if (object.getInt("msgcode") == 1) {
                        finish();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, so the user sees no message and the
                    // screen stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A network failure is logged with its exception and shown as a generic toast; the
                // typed text stays for another try.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }


    @Override
    public void initData() {

    }
}
