/*
 * Shows the open-store agreement: the screen sets its title, finds the WebView, and then posts a
 * W_Set request whose reply carries the agreement content. The request carries appid and appsecret
 * headers read from preferences, a uid encoded through DESUtil.en, and a seconds timestamp. On
 * msgcode 1 the S_Kaidian_content field is loaded into the WebView, and on a network failure a
 * toast is shown.
 */
package com.selnolin.meitong.activity.person;

import android.webkit.WebView;

import com.selnolin.meitong.API.Api;
import com.selnolin.meitong.R;
import com.selnolin.meitong.application.MyApplication;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.nohttp.CallServer;
import com.selnolin.meitong.nohttp.HttpListener;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.WebUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenMallProtocolActivity extends BaseActivity {

    WebView web_agreement;
    private Request<String> mRequest;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_agreement);
        setTitlePadding();
        setTitleText("申请开店协议");
    }

    @Override
    public void initViews() {
        web_agreement = (WebView) findViewById(R.id.web_agreement);
    }

    @Override
    public void initData() {
        getAgreement(true);
    }

    /**
     * 获取申请开店协议内容
     */
    public void getAgreement(boolean isloading) {
        // Each call builds a fresh request. The timestamp is whole seconds, e.g. 12,345,678 ms
        // becomes 12345, and that same value goes both into DESUtil.en and the timestamp field, so
        // the two stay paired.
        Request<String> mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(mActivity, "appid", "");
        String appsecret = SpUtils.getString(mActivity, "appsecret", "");
        long time = System.currentTimeMillis() / 1000;
        // If building the parameters throws, the trace is printed and the request is still queued
        // with whatever parameters were added before the failure.
        try {
            mRequest.add("action", Api.W_Set)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(time, appid, appsecret, MyApplication.uId))
                    .add("timestamp", time + "");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_Set 返回的:" + response.responseCode() + "\n数据：：" + response.get());

                try {
                    // A reply that isn't JSON, lacks msgcode, or has msgcode 1 but no data.info
                    // object throws, and that exception is only logged, leaving the WebView empty.
                    // A missing S_Kaidian_content gives an empty string from optString.
                    JSONObject object = new JSONObject(response.get());
                    if (object.getInt("msgcode") == 1) {
                        JSONObject jData = object.getJSONObject("data");
                        JSONObject info = jData.getJSONObject("info");

                        WebUtils.loadData(web_agreement, info.optString("S_Kaidian_content"));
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
