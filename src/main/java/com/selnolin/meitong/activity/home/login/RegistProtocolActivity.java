/*
 * Shows the registration agreement in a WebView by fetching its text from the server.
 * onCreateThisActivity sets the layout and title, initViews finds the WebView, and initData sends
 * one POST. The success handler pulls the agreement markup out of the JSON reply and hands it to
 * WebUtils for display. The request carries the stored app id and secret as headers, plus an
 * encrypted user id tied to the current timestamp.
 */
package com.selnolin.meitong.activity.home.login;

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

public class RegistProtocolActivity extends BaseActivity {

    WebView webAgreement;

    /**
     * Holds the latest agreement request; each call to getAgreement replaces it.
     */
    private Request<String> mRequest;


    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_agreement);
        setTitlePadding();
        setTitleText("注册协议");
    }


    @Override
    public void initViews() {
        webAgreement = (WebView) findViewById(R.id.web_agreement);
    }


    @Override
    public void initData() {
        getAgreement(true);
    }


    public void getAgreement(boolean isShow) {
        mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(mActivity, "appid", "");
        String appsecret = SpUtils.getString(mActivity, "appsecret", "");
        // Seconds since the epoch, for example 12345678 ms becomes 12345. The same value goes into
        // DESUtil.en and into the timestamp field, so the encrypted uid and the plain timestamp
        // share one reading.
        long timestamp = System.currentTimeMillis() / 1000;
        // If DESUtil.en throws, the chain stops with action and both headers already added. The
        // request is still sent below, but without uid or timestamp.
        try {
            mRequest.add("action", Api.W_Set)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(timestamp, appid, appsecret, MyApplication.uId))
                    .add("timestamp", timestamp + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_Set 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject mJsonObject = new JSONObject(response.get());
                    int code = mJsonObject.getInt("msgcode");
                    // Any other msgcode leaves the WebView blank without telling the user. A
                    // missing data or info object throws JSONException, which is only printed.
                    if (code == 1) {
                        JSONObject data = mJsonObject.getJSONObject("data");
                        JSONObject info = data.getJSONObject("info");
                        WebUtils.loadData(webAgreement,info.optString("S_RegContent"));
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
