/*
 * Shows the amount and order number passed in by the caller and lets the user pick one of two
 * payment methods: payStyle 1 is Alipay and 2 is WeChat. Tapping pay sends a signed POST to Api.IP
 * whose action depends on the method. When the server answers with msgcode 1, the "data" object
 * goes to the matching wrapper: AliPayV2 with a signed order string, or WXPayHttp with a parameter
 * map. A public static handler finishes this screen when it receives any message, and onDestroy
 * sets it back to null.
 */
package com.selnolin.meitong.activity.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fm.openinstall.OpenInstall;
import com.selnolin.meitong.R;
import com.selnolin.meitong.alipay.AliPayV2;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.wxpay.WXPayHttp;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so code outside this activity can post to it; any message finishes this screen, and
     * it is null once the activity is destroyed, so senders have to check for null.
     */
    public static  Handler handler;
    /**
     * Static copy of the "price" extra, replaced each time initViews runs; it is forwarded to
     * PaySuccessActivity after an Alipay success.
     */
    public static String price;
    private ImageView iv_ali, iv_vx;
    /**
     * Starts at 1, so paying without tapping either row uses Alipay; check() draws the two
     * indicators from this value.
     */
    private int payStyle = 1;
    /**
     * Order id from the "Pay_oid" extra, sent as the "oid" parameter of the pay request.
     */
    private String Pay_oid;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_order_pay);
        setTitlePadding();
        setTitleText("订单支付");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field keeps it from holding on to a destroyed activity and turns
        // later sends into a null check for callers.
        handler=null;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void initViews() {
        OpenInstall.reportEffectPoint("pay", 1);
        // handleMessage ignores what and the payload, so any message closes the screen.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                finish();
            }
        };
        findViewById(R.id.ll_pay_ali).setOnClickListener(this);
        findViewById(R.id.ll_pay_vx).setOnClickListener(this);
        findViewById(R.id.tv_pay).setOnClickListener(this);

        iv_ali = (ImageView) findViewById(R.id.iv_ali);
        iv_vx = (ImageView) findViewById(R.id.iv_vx);
        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        TextView tv_order_num = (TextView) findViewById(R.id.tv_order_num);

        // The caller must supply the "price", "Pay_oid" and "Onum" extras; nothing here fills in
        // defaults.
        price = getIntent().getStringExtra("price");
        Pay_oid = getIntent().getStringExtra("Pay_oid");
        String Onum = getIntent().getStringExtra("Onum");

        tv_price.setText("¥ " + MyUtils.get2Point(price));
        tv_order_num.setText("订单编号  " + Onum);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // The two method rows only change the selection and its indicators; only tv_pay sends a
        // request.
        switch (v.getId()) {
            case R.id.ll_pay_ali:
                payStyle = 1;
                check();
                break;
            case R.id.ll_pay_vx:
                payStyle = 2;
                check();
                break;
            case R.id.tv_pay:
                pay();
                break;

        }
    }

    private void pay() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(mActivity, "appid", "");
        String appsecret = SpUtils.getString(mActivity, "appsecret", "");
        // The timestamp is in seconds and is used both as the "timestamp" field and as an input to
        // DESUtil.en, so the encrypted uid and the timestamp come from the same instant.
        long timespan = System.currentTimeMillis() / 1000;
        final int style = payStyle;
        // If building the parameters throws, the exception is only printed and the request is
        // still queued with whatever was added before the failure.
        try {
            // payStyle 1 selects Api.ali_pay and any other value selects Api.weixin_pay, and appid
            // and appsecret travel as headers rather than body fields.
            request.add("action", payStyle == 1 ? Api.ali_pay : Api.weixin_pay).addHeader("appid", appid).addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(timespan, appid, appsecret, MyApplication.uId))
                    .add("timestamp", "" + timespan).add("oid",Pay_oid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("CarOrder_Submit 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    // Any msgcode other than 1 shows the server's "msg". If msgcode or data is
                    // missing, a JSONException is thrown, which is only printed, so the user sees
                    // nothing.
                    if (object.getInt("msgcode") == 1) {
                        JSONObject data = object.getJSONObject("data");
                        // Uses the method selected when pay was tapped, so switching the
                        // method afterwards does not change how "data" is parsed.
                        if (style == 1) {
                            // optString returns "" when mySign is absent, so AliPayV2 still
                            // receives a string.
                            String mySign = data.optString("mySign");
                            MyUtils.log("mySign 返回的:" + mySign);
                            AliPayV2 aliPayV2 = new AliPayV2(mActivity);
                            aliPayV2.setOnAliPayV2ResultListener(new AliPayV2.OnAliPayV2ResultListener() {
                                @Override
                                public void aliPayV2Success() {
                                    // Opens the success page with the same static price, posts
                                    // MessageEvent(8) on the default EventBus for its subscribers,
                                    // then closes this screen.
                                    startActivity(new Intent(mActivity, PaySuccessActivity.class).putExtra("price", price));
                                    EventBus.getDefault().post(new MessageEvent(8));
                                    finish();
                                }

                                @Override
                                public void aliPayV2Failed() {
                                    showMessage("支付失败！");
                                }
                            });
                            aliPayV2.payV2(mySign);
                        } else {
                            // Copies the seven fields the WeChat call needs from "data" under the
                            // same key names. A missing field becomes "" rather than failing.
                            Map<String, String> map = new HashMap<>();
                            map.put("prepayid", data.optString("prepayid"));
                            map.put("timestamp", data.optString("timestamp"));
                            map.put("package", data.optString("package"));
                            map.put("sign", data.optString("sign"));
                            map.put("partnerid", data.optString("partnerid"));
                            map.put("noncestr", data.optString("noncestr"));
                            map.put("appid", data.optString("appid"));
                            // Sets the body on the shared singleton before WeixinPay is called, so
                            // the request picks up this text.
                            WXPayHttp.getInstance().setBody("美瞳汇订单");
                            WXPayHttp.getInstance().WeixinPay(mActivity, map);
                        }

                    } else {
                        showMessage(object.optString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A network failure only logs and shows a toast; the selected method and the
                // screen stay unchanged.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");

            }
        }, true);
    }

    /**
     * Recomputes both icons from payStyle, so with a value of 1 or 2 exactly one shows as
     * selected.
     */
    private void check() {
        iv_ali.setImageResource(payStyle == 1 ? R.drawable.oval_select : R.drawable.oval_noselect);
        iv_vx.setImageResource(payStyle == 2 ? R.drawable.oval_select : R.drawable.oval_noselect);
    }
}
