/*
 * Confirmation screen after a payment. It shows the amount from the "price" extra and asks the
 * server whether to show a promotion poster. When the reply has result "1", a CouponsDialog shows
 * the returned image; confirming it opens MineCouPonsActivity only when landing_page_type is "1".
 * Both buttons on the page finish every tracked activity except MainActivity and this one, switch
 * the main screen to fragment 0, and then close this screen.
 */
package com.selnolin.meitong.activity.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.MainActivity;
import com.selnolin.meitong.activity.mine.MineCouPonsActivity;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.framework.CouponsDialog;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_order_num;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_pay_success);
        setTitlePadding();
        setTitleText("支付成功");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews() {
        findViewById(R.id.tv_back_2_main).setOnClickListener(this);
        findViewById(R.id.tv_continue_2_buy).setOnClickListener(this);

        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        String price = getIntent().getStringExtra("price");
        // The amount comes from the caller's "price" extra; OrderPayActivity passes its own price
        // here.
        tv_order_num.setText("实付金额：¥ " + MyUtils.get2Point(price));
    }

    @Override
    public void initData() {
        // Only starts the poster request; the dialog appears later, from the response callback.
        initCouponsPromitionInterFace();
    }

    private void initCouponsPromitionInterFace() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        // Unlike the pay request, this one has no appid or appsecret headers and no timestamp, and
        // sends uid as a plain value.
        request.add("action", "poster_show")
                .add("uid", MyApplication.uId)
                .add("show_type", "2")
                .add("action_type", "1");
        CallServer.getRequestInstance().add(mContext, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("coupon_promotion返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object.getInt("msgcode") == 1) {
                        JSONObject data = object.getJSONObject("data");
                        String img = data.optString("img");
                        String jumpType = data.optString("landing_page_type");
                        String result = data.optString("result");
                        String url = data.optString("values");

                        // The dialog appears only when result is exactly "1"; any other value, or
                        // a missing field (optString gives ""), shows nothing.
                        if ("1".equals(result)) {
                            initCouponsTjDialog(img, jumpType);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Failure is only logged, with no toast, so the page stays as it is without a
                // poster.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
            }
        }, true);
    }

    /**
     * Confirming opens the coupon list only for jumpType "1"; for any other value, confirming just
     * leaves the dialog's own handling, and cancel does nothing here.
     */
    private void initCouponsTjDialog(final String imgUrl, final String jumpType) {
        CouponsDialog couponsDialog = new CouponsDialog(mContext);
        couponsDialog.showHintDialog(imgUrl, new CouponsDialog.HintDialogListener() {
            @Override
            public void clickConfirmButton() {
                if ("1".equals(jumpType)) {
                    startActivity(new Intent(mContext, MineCouPonsActivity.class));
                }
            }

            @Override
            public void clickCancelButton() {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // The cast gives access to list_activities, the application's list of open activities.
        MyApplication myApplication = (MyApplication) myApp;
        switch (v.getId()) {
            case R.id.tv_back_2_main:
                // Walks from the last entry to the first and finishes every activity that is
                // neither MainActivity nor this screen, so the main screen is what remains
                // underneath. Both buttons run the same steps.
                for (int i = myApplication.list_activities.size() - 1; i >= 0; i--) {
                    if (!(myApplication.list_activities.get(i) instanceof MainActivity)
                            && !(myApplication.list_activities.get(i) instanceof PaySuccessActivity))
                        myApplication.list_activities.get(i).finish();
                }
                // Relies on the static MainActivity.activity being set, and switches it to
                // fragment index 0.
                MainActivity.activity.toOrtherFragment(0);
                break;
            case R.id.tv_continue_2_buy:
                for (int i = myApplication.list_activities.size() - 1; i >= 0; i--) {
                    if (!(myApplication.list_activities.get(i) instanceof MainActivity)
                            && !(myApplication.list_activities.get(i) instanceof PaySuccessActivity))
                        myApplication.list_activities.get(i).finish();
                }
                MainActivity.activity.toOrtherFragment(0);
                break;
        }
        // Runs for every click, after the switch, so this screen always closes.
        finish();
    }
}
