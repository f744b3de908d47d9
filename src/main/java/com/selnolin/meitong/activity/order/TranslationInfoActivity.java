/*
 * Shows shipment tracking for one parcel, using the carrier code and tracking number from the
 * intent extras "name" and "num". `initData` builds a signed query and posts it to a path under
 * `Api.BaseUrl`. If the reply's message is "ok", Gson parses it into `TranslationInfoBean`: the
 * state code picks a status text and the data list fills the timeline list. Any other message
 * shows the tracking number from the intent, together with the server's message. The view fields
 * carry ButterKnife `@BindView` ids, and `initViews` does nothing.
 */
package com.selnolin.meitong.activity.order;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selnolin.meitong.R;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.activity.order.bean.TranslationInfoBean;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.framework.CommonAdapterFx;
import com.selnolin.meitong.framework.ViewHolderFx;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.encode.MD5Utils;
import com.selnolin.meitong.widget.ScrollListView;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslationInfoActivity extends BaseActivity {


    @BindView(R.id.img_logister_logo)
    RoundedImageView imgLogisterLogo;
    @BindView(R.id.tv_logister_status)
    TextView tvLogisterStatus;
    @BindView(R.id.tv_logister_number)
    TextView tvLogisterNumber;
    @BindView(R.id.tv_logister_phone)
    TextView tvLogisterPhone;
    @BindView(R.id.lv_translation_info_list)
    ScrollListView lvTranslationInfoList;
    private CommonAdapterFx<TranslationInfoBean.DataBean> commonAdapterFxAdapter;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_normal_list);

        setTitlePadding();
        setTitleText("查看物流");
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        String logisticsName = getIntent().getStringExtra("name");
        String logisticsNum = getIntent().getStringExtra("num");
        initLogisticsInterFace(logisticsName, logisticsNum);
    }

    //快递100物流接口
    private void initLogisticsInterFace(final String name, final String num) {
        // Builds the param JSON from the carrier code "com" and the tracking number "num". The
        // same `object.toString()` text is both hashed for the signature and sent as "param", so
        // the two must not diverge.
        JSONObject object = new JSONObject();
        try {
            object.put("com", name);
            object.put("num", num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //generated signature
        String sign = MD5Utils.md5Password(object.toString() + "YOUR_KUAIDI100_KEY" + "YOUR_KUAIDI100_CUSTOMER", 1);
        //目前是英文需要转化成大写
        sign = sign.toUpperCase();
        // By this point `sign` is the upper-case MD5 of the param text followed by the key and
        // customer strings.
        Request<String> request = NoHttp.createStringRequest(Api.BaseUrl + "/kuaidi/poll/query.do", RequestMethod.POST);
        try {
            request.add("customer", "YOUR_KUAIDI100_CUSTOMER")
                    .add("sign", sign)
                    .add("param", object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("快递100 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // Only the message "ok" counts as success. Any other message is shown to the
                    // user as it came.
                    if ("ok".equals(jsonObject.getString("message"))) {
                        Gson gson = new Gson();
                        TranslationInfoBean logisticsBean = gson.fromJson(String.valueOf(jsonObject), TranslationInfoBean.class);
                        String status = "";
                        // State codes "0" to "6" each map to a status text. Any other code leaves
                        // the status empty.
                        switch (logisticsBean.getState()) {
                            case "0":
                                status = "货品正在途中";
                                break;
                            case "1":
                                status = "已揽收";
                                break;
                            case "2":
                                status = "疑难件";
                                break;
                            case "3":
                                status = "已签收";
                                break;
                            case "4":
                                status = "已退签";
                                break;
                            case "5":
                                status = "派件中";
                                break;
                            case "6":
                                status = "已退回";
                                break;
                        }
                        tvLogisterStatus.setText(status);
                        // The number shown here is the one from the reply, while the error branch
                        // falls back to the number passed in.
                        tvLogisterNumber.setText("快递单号: " + logisticsBean.getNu());
                        initListView(logisticsBean.getData());
                    } else {
                        tvLogisterNumber.setText("快递单号: " + num);
                        showMessage(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON, or a missing "message" key, ends here with a toast instead
                    // of updating the views.
                    MyUtils.showToast(mActivity, "数据获取失败");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.showToast(mActivity, "数据获取失败，请检查网络");
            }
        }, false);
    }

    /**
     * Builds a new adapter on every call, bound to the list from the parsed reply.
     */
    private void initListView(final List<TranslationInfoBean.DataBean> data) {
        commonAdapterFxAdapter = new CommonAdapterFx<TranslationInfoBean.DataBean>(this,
                data, R.layout.listitem_translate) {
            @Override
            public void convert(ViewHolderFx helper, TranslationInfoBean.DataBean item) {

                TextView text_hour = (TextView) helper.getView(R.id.tv_time_1);
                TextView text_top = (TextView) helper.getView(R.id.tv_listitem_translate_top);
                TextView text_center = (TextView) helper.getView(R.id.iv_center_icon);
                TextView text_center_hui = (TextView) helper.getView(R.id.iv_center_icon_hui);
                TextView text_location = (TextView) helper.getView(R.id.tv_location_info);
                text_hour.setText(item.getFtime());
                text_location.setText(item.getContext());

                // Row 0 is highlighted: top line hidden, highlighted icon, theme colour. Every
                // other row gets the grey icon and dark text. Both branches set all five views, so
                // a recycled row carries no styling from its earlier position.
                if (helper.getPosition() == 0) {
                    text_top.setVisibility(View.INVISIBLE);
                    text_center.setVisibility(View.VISIBLE);
                    text_center_hui.setVisibility(View.GONE);
                    text_hour.setTextColor(getResources().getColor(R.color.themeColor));
                    text_location.setTextColor(getResources().getColor(R.color.themeColor));
                } else {
                    text_top.setVisibility(View.VISIBLE);
                    text_center.setVisibility(View.GONE);
                    text_center_hui.setVisibility(View.VISIBLE);
                    text_hour.setTextColor(getResources().getColor(R.color.black_color_444));
                    text_location.setTextColor(getResources().getColor(R.color.black_color_444));
                }
            }
        };
        lvTranslationInfoList.setAdapter(commonAdapterFxAdapter);
    }
}
