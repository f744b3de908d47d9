/*
 * Shows the shop-opening agreement page. initData requests the W_Set settings action from the
 * server and loads the agreement HTML it returns into the WebView. The WebView is looked up in
 * initViews, so it must be set before the response arrives. The request is built the same way as
 * in SettingActivity, with appid and appsecret read from SpUtils and sent as headers.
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

public class OpenMallProtocolActivity extends BaseActivity{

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

    public void getAgreement(boolean isDialog) {
        Request<String> mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        final String appid = SpUtils.getString(mActivity, "appid", "");
        final String appsecret = SpUtils.getString(mActivity, "appsecret", "");
        // Seconds since the epoch, so 5999 ms becomes 5; the same value feeds both the uid
        // argument and the timestamp parameter, so the two always match.
        long currentTime = System.currentTimeMillis() / 1000;
        // If building the parameters throws, the exception is only printed and the request is
        // still queued below with whatever was added before the failure.
        try {
            mRequest.add("action", Api.W_Set)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(currentTime, appid, appsecret, MyApplication.uId))
                    .add("timestamp", currentTime + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_Set 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject result = new JSONObject(response.get());
                    // Only msgcode 1 loads the page, and any other code leaves the WebView
                    // unchanged; a missing msgcode, data or info throws JSONException, which is
                    // caught below.
                    if(result.getInt("msgcode") == 1) {
                        JSONObject data = result.getJSONObject("data");
                        JSONObject info = data.getJSONObject("info");

                        // optString returns an empty string rather than throwing when
                        // S_Kaidian_content is absent, so the page is then loaded with no content.
                        WebUtils.loadData(web_agreement, info.optString("S_Kaidian_content"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Logs the status code and the exception, then shows a toast saying the network
                // request failed.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }


}
