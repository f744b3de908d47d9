/*
 * Shows an about page whose content comes from the server rather than from the app. The base
 * activity's hooks build the screen: the layout and title are set first, the WebView is looked up
 * next, and then the request is sent. The response callback writes into that WebView, so the
 * lookup has to happen before any response arrives. The request carries the stored appid and
 * appsecret as headers, plus a uid encrypted with the same timestamp that is also sent in plain
 * form.
 */
package com.selnolin.meitong.activity.mine.person;

import android.webkit.WebView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.WebUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于
 */
public class AboutUsActivity extends BaseActivity {
    private Request<String> mRequest;

    /**
     * Package-private and set in initViews; the success callback of getAgreement reads it.
     */
    WebView web_agreement;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_agreement);
        setTitlePadding();
        setTitleText("关于我们");
    }

    @Override
    public void initViews() {
        web_agreement = (WebView) findViewById(R.id.web_agreement);
    }

    @Override
    public void initData() {
        getAgreement();
    }

    /**
     * Posts one request and, on success, renders the returned about content into the WebView.
     * Failure only shows a toast.
     */
    public void getAgreement() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);

        String appid = SpUtils.getString(mActivity, "appid", "");
        String appsecret = SpUtils.getString(mActivity, "appsecret", "");
        // Seconds since the epoch. The same value goes into DESUtil.en and the timestamp
        // parameter, so the two always match.
        long time = System.currentTimeMillis() / 1000; // 当前时间

        // Any exception while building the parameters is only printed, and the request is still
        // sent with whatever was added before it.
        try {
            request.add("action", Api.W_Set);

            request.addHeader("appid", appid);
            request.addHeader("appsecret", appsecret);
            request.add("uid", DESUtil.en(time, appid, appsecret, MyApplication.uId));
            request.add("timestamp", time + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_Set 返回的:" + response.responseCode() + "\n数据：：" + response.get());

                try {
                    JSONObject object = new JSONObject(response.get());
                    // Only msgcode 1 updates the page; other codes are ignored silently. A missing
                    // msgcode, data or info key throws JSONException, which is caught below.
                    if (object.getInt("msgcode") == 1) {
                        JSONObject info = object.getJSONObject("data").getJSONObject("info");

                        // optString yields an empty string when S_About is absent, so the page is
                        // loaded empty rather than failing.
                        WebUtils.loadData(web_agreement, info.optString("S_About"));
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
