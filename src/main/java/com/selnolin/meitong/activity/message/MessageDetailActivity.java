/*
 * Shows one notice in detail. It reads the notice id from the launching Intent, posts a request
 * for that notice to the server, and fills a title, a date and a web view from the reply.
 * initViews must run before initData, because getAgreement sends the id field and writes into the
 * views that initViews looks up. The reply is handled in the listener: with msgcode 1 the data
 * fields are shown, otherwise the server's msg text is toasted, and a failed request toasts a
 * network error.
 */
package com.selnolin.meitong.activity.message;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.Message;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.WebUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.umeng.socialize.utils.DeviceConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity {

    private TextView tvMsgTitle;
    private TextView tvMsgDate;
    private WebView webAgreement;
    private String id;


    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_agreement);
        setTitleText("详情");
        setTitlePadding();
    }

    @Override
    public void initViews() {
        // The layout is shared, and the block holding the title and date is made visible here.
        findViewById(R.id.ll_msgdetail).setVisibility(View.VISIBLE);
        id = getIntent().getStringExtra("id");
        tvMsgTitle = (TextView) findViewById(R.id.tv_msg_title);
        tvMsgDate = (TextView) findViewById(R.id.tv_msg_date);
        webAgreement = (WebView) findViewById(R.id.web_agreement);
    }

    @Override
    public void initData() {
        getAgreement();
    }


    public void getAgreement() {
        final Request<String> mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(DeviceConfig.context, "appid", "");
        String appsecret = SpUtils.getString(DeviceConfig.context, "appsecret", "");
        // Seconds since the epoch, e.g. 12,345,678 ms becomes 12345. The same value feeds both the
        // encrypted uid and the timestamp field, so the two agree.
        long time = System.currentTimeMillis() / 1000;

        try {
            // If building the request throws, for example in the encryption call, the error is
            // only printed and the request is still sent below with whatever parameters were
            // already added.
            mRequest.add("action", Api.mall_notice_info)
                    .addHeader("appid", SpUtils.getString(DeviceConfig.context, "appid", ""))
                    .addHeader("appsecret", SpUtils.getString(DeviceConfig.context, "appsecret", ""))
                    .add("uid", DESUtil.en(time, appid, appsecret, MyApplication.uId))
                    .add("timestamp", time + "")
                    .add("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(DeviceConfig.context, mRequest, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("返回的:" + response.responseCode() + "\n数据::" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // getInt throws JSONException when msgcode is missing or not numeric, and the
                    // catch below prints it and shows nothing. optString gives "" for absent
                    // fields.
                    if (jsonObject.getInt("msgcode")==1) {
                        JSONObject msgData = jsonObject.getJSONObject("data");
                        Message message = new Message();
                        message.title = msgData.optString("title");
                        message.date = msgData.optString("date");
                        message.content = msgData.optString("content");
                        tvMsgTitle.setText(message.title);
                        tvMsgDate.setText(message.date);
                        WebUtils.loadData(webAgreement, message.content);

                    } else {
                        MyUtils.showToast(DeviceConfig.context, jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据::" + response.getException().toString());
                MyUtils.showToast(DeviceConfig.context, "网络访问失败，请检查网络");
            }
        }, true);
    }


}
