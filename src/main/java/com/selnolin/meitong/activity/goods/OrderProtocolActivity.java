/*
 * Loads the user agreement from the server and shows it in a WebView. It sends a POST with the
 * Api.W_Set action, signed the same way as the pay request: appid and appsecret as headers, plus a
 * DES-encrypted uid and a seconds timestamp. On msgcode 1 the HTML held in data.info.S_RegContent
 * is handed to WebUtils.loadData.
 */
package com.selnolin.meitong.activity.goods;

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

public class OrderProtocolActivity extends BaseActivity {
    /**
     * Assigned in initViews and written from the response callback.
     */
    WebView web_agreement;
    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_agreement);
        setTitlePadding();
        setTitleText("用户协议");
    }

    @Override
    public void initViews() {
        web_agreement=(WebView)findViewById(R.id.web_agreement);

    }

    @Override
    public void initData() {
        // Starts the single agreement request for this screen.
        getAgreement(true);

    }

    public void getAgreement(boolean isLoad) {
        final Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(mActivity, "appid", "");
        String appsecret = SpUtils.getString(mActivity, "appsecret", "");
        // Seconds since the epoch, used both as the timestamp field and as an input to the uid
        // encryption.
        long timespan = System.currentTimeMillis() / 1000;
        try {
            request.add("action", Api.W_Set).addHeader("appid", appid).addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(timespan, appid, appsecret, MyApplication.uId))
                    .add("timestamp", "" + timespan);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_Set 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    // Any other msgcode leaves the WebView blank with no message. A missing "data"
                    // or "info" object throws a JSONException, which is only printed.
                    if (object.getInt("msgcode") == 1) {
                        JSONObject data = object.getJSONObject("data");
                        JSONObject info = data.getJSONObject("info");
                        // optString gives "" if S_RegContent is absent, so an empty page is loaded
                        // rather than an error.
                        WebUtils.loadData(web_agreement, info.optString("S_RegContent"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network failure logs the code and exception, then shows a toast; the request is
                // not retried.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");

            }
        }, true);
    }
}
