/*
 * Shows a page of HTML fetched from the server inside a WebView. initViews finds the WebView, and
 * initData sends one signed POST request. On a reply with msgcode 1, the callback loads the
 * "S_pay" string from data.info into the view. web_agreement must already be set by initViews when
 * that reply arrives.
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

public class HelpCenterActivity extends BaseActivity {

    /**
     * Written in initViews and read only in the success callback.
     */
    WebView web_agreement;
    private Request<String> mRequest;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_agreement);
        setTitlePadding();
        setTitleText("帮助中心");
    }

    @Override
    public void initViews() {
        web_agreement = (WebView) findViewById(R.id.web_agreement);
    }

    @Override
    public void initData() {
        getAgreement(true);
    }

    public void getAgreement(boolean isOur) {
        Request<String> mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appId = SpUtils.getString(mActivity, "appid", "");
        String appSecret = SpUtils.getString(mActivity, "appsecret", "");
        // Unix time in seconds. The same value is sent as "timestamp" and passed to DESUtil.en, so
        // the encrypted uid and the timestamp carry one moment.
        long time = System.currentTimeMillis() / 1000;
        // If building the parameters throws, for example inside DESUtil.en, the exception is only
        // printed. The request is still queued below with whatever parameters were added before
        // the throw.
        try {
            mRequest.add("action", Api.W_Set)
                    .addHeader("appid", appId)
                    .addHeader("appsecret", appSecret)
                    .add("uid", DESUtil.en(time, appId, appSecret, MyApplication.uId))
                    .add("timestamp", time + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_Set 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());

                    // Any msgcode other than 1 leaves the page unchanged and shows nothing. A
                    // missing "msgcode", "data" or "info" key throws JSONException, which the
                    // catch below only prints.
                    if (object.getInt("msgcode") == 1) {
                        JSONObject jsonObject = object.getJSONObject("data").getJSONObject("info");
                        // optString gives an empty string when "S_pay" is absent, so the view is
                        // loaded with that instead of failing.
                        WebUtils.loadData(web_agreement, jsonObject.optString("S_pay"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Every transport failure gets the same generic toast; the page stays as it was.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }
}
