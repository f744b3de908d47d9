/*
 * Shows the "about us" text. On data initialization it posts a W_Set action to the shared API
 * endpoint, signed with the appid and appsecret saved in shared preferences. A successful reply
 * loads the data.info.S_About field into the page's WebView. A network failure is logged and shown
 * as a toast.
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

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity {

    private Request<String> mRequest;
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

    public void getAgreement() {
        // Builds the POST to Api.IP. The action, the encrypted uid and the timestamp go as form
        // parameters, while appid and appsecret go as headers.
        Request<String> mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);

        String appid = SpUtils.getString(mActivity, "appid", "");
        String appsecret = SpUtils.getString(mActivity, "appsecret", "");
        // Seconds since the epoch, so 1234567 ms becomes 1234. The same value is passed to
        // DESUtil.en and sent as timestamp, so both carry one moment.
        long timestamp = new Date().getTime() / 1000;
        try {
            mRequest.add("action", Api.W_Set)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(timestamp, appid, appsecret, MyApplication.uId))
                    .add("timestamp", timestamp + "");
        } catch (Exception e) {
            // If building the parameters throws, the request is still queued below, carrying
            // whatever was added before the exception.
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_Set 返回的:" + response.responseCode() +
                        "\n数据：：" + response.get());

                try {
                    JSONObject object = new JSONObject(response.get());
                    // Only msgcode 1 updates the page. Any other code leaves the WebView untouched
                    // without a message, and a malformed body ends in the JSONException handler.
                    if (object.getInt("msgcode") == 1) {
                        JSONObject info = object.getJSONObject("data").getJSONObject("info");

                        // optString yields an empty string when S_About is absent, so
                        // WebUtils.loadData then receives an empty string.
                        WebUtils.loadData(web_agreement,info.optString("S_About"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() +
                        "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }
}
