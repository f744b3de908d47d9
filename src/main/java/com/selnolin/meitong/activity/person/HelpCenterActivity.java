/*
 * Fetches help-center content from the server and shows it in a WebView. initData calls
 * getAgreement, which posts a request signed from the stored appid and appsecret plus a seconds
 * timestamp. On success it passes the string under data.info.S_pay to WebUtils.loadData. The
 * listener writes into web_agreement, so initViews has to have bound it before the response
 * arrives.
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

public class HelpCenterActivity extends BaseActivity {
    /**
     * Replaced on every getAgreement call; only the most recent request is kept here.
     */
    private Request<String> mRequest;

    /**
     * Bound in initViews and read later by the asynchronous success callback.
     */
    WebView web_agreement;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_agreement);
        setTitlePadding();
        setTitleText("帮助中心");
    }

    @Override
    public void initViews() {
        web_agreement = (WebView)findViewById(R.id.web_agreement);
    }

    @Override
    public void initData() {
        // Content is loaded once per activity creation; this screen has no refresh control to load
        // it again.
        getAgreement(true);
    }

    public void getAgreement(boolean isloading) {
		mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);

        String appId = SpUtils.getString(mActivity, "appid", "");
        String appsecret = SpUtils.getString(mActivity, "appsecret", "");
        // Seconds since the epoch, so for example 1,700,000,000,123 ms becomes 1,700,000,000; the
        // same value feeds both DESUtil.en and the timestamp field, so the two always agree.
        long time = new Date().getTime() / 1000;

        try {
            mRequest.add("action", Api.W_Set)
                    .addHeader("appid", appId)
                    .addHeader("appsecret", appsecret)
                    .add("uid",DESUtil.en(time, appId, appsecret, MyApplication.uId))
                    .add("timestamp", time + "");
        } catch (Exception e) {
            // Returning here means nothing is queued when the request cannot be built, and the
            // user only sees the toast.
            e.printStackTrace();
            MyUtils.showToast(mActivity, "请求失败，请稍后重试");
            return;
        }

        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_Set 返回的:" + response.responseCode() + "\n数据：：" +  response.get());
                try {
                    JSONObject json = new JSONObject(response.get());
                    // Only msgcode 1 updates the page; any other code leaves the WebView unchanged
                    // without telling the user.
                    if (json.getInt("msgcode") == 1) {
                        JSONObject info = json.getJSONObject("data").getJSONObject("info");
                        // optString yields an empty string when S_pay is absent, so an empty page
                        // is loaded instead of throwing.
                        WebUtils.loadData(web_agreement,info.optString("S_pay"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a missing data or info object, is only logged; the
                    // WebView stays blank.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                // A network failure only shows a toast; nothing retries the request.
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }
}
