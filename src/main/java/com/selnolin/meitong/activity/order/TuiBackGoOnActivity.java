/*
 * Builds and submits a refund request for one goods item. On load, a server "show" call fetches
 * the maximum refund amount and pre-fills it. Dialogs set the cargo status and the reason, and the
 * picker adds up to three images that are uploaded to object storage. commit sends the form with
 * the chosen fields and the generated image object names, then finishes with result code 11 on
 * success. The type extra ("0" or otherwise) decides whether the cargo status and the typed amount
 * are used.
 */
package com.selnolin.meitong.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnolin.meitong.R;
import com.selnolin.meitong.adapter.gridview.ImageSelectAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.dialog.SelectCargoStatusDialog;
import com.selnolin.meitong.dialog.TuihuoTypeSelectDialog;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.domain.Simple;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.KeyboardUtil;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TuiBackGoOnActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_cargo_status, tv_back_reason, tv_desc, tv_price, tv_goods_count, tv_goods_title;
    private SelectCargoStatusDialog cargoDialog;
    private TuihuoTypeSelectDialog reasonDialog;
    /**
     * Replaced by each picker result; only the accumulated pathList feeds the grid and the upload.
     */
    List<LocalMedia> selectList = new ArrayList<>();
    private String type;
    private EditText et_back_money, et_description;
    private ImageView iv_goods_img;
    private GoodsItem goodsItem;

    OSSPlainTextAKSKCredentialProvider credentialProvider;
    /**
     * Rebuilt in every onStart, so uploads always go through the latest client.
     */
    OSS oss;

    /**
     * Shared with the grid adapter and grows with every pick; commit reads its first three
     * entries.
     */
    private List<String> pathList = new ArrayList<>();
    private ImageSelectAdapter adapter;
    /**
     * Set from the show call's response; when type is not "0", commit sends it as the amount
     * instead of the edited text.
     */
    private String MaxMony;

    /**
     * Filled from reasonArr the first time the reason row is clicked; dialog positions index this
     * list.
     */
    private List<Simple> reason = new ArrayList<>();

    /**
     * Array order defines the positions the reason dialog reports back.
     */
    private String[] reasonArr = {
            "不喜欢/不想要",
            "空包裹",
            "未按约定时间发货",
            "快递一直未送到",
            "快递无跟踪记录",
            "其他"
    };

    /**
     * Builds an object name from the user id, the current milliseconds and the tag with no
     * separator between them; for example, uid "42", millis 1000 and tag "1" give "42_10001". It
     * starts an async upload under the app/resources/upload/ prefix and returns the name at once,
     * without waiting for the upload.
     */
    private String initUploadImg(String pathUrl, String tag) {
        final String url = MyApplication.uId + "_" + System.currentTimeMillis() + tag;

        PutObjectRequest put = new PutObjectRequest("meitonghui", "app/resources/upload/" + url, pathUrl);
        // The callbacks run off the main thread, which is why the failure toast is posted with
        // runOnUiThread.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                MyUtils.log("111111111success");
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                MyUtils.log("111111111Fail");
                runOnUiThread(() -> MyUtils.showToast(mActivity, "图片上传失败"));
            }
        });

        return url;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The client is configured with 15-second connect and socket timeouts, at most 5
        // concurrent requests and 2 retries on error.
        credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        oss = new OSSClient(getApplicationContext(), Api.OSS_ENDPOINT, credentialProvider, conf);
    }

    @Override
    public void onCreateThisActivity() {
        // The layout is inflated into a view first so the same root can be handed to KeyboardUtil.
        View view = View.inflate(mActivity, R.layout.activity_tui_back_second, null);
        setContentView(view);
        // KeyboardUtil is attached only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new KeyboardUtil(this, view);
        }
        setTitlePadding();
        setTitleText("申请退款");
    }

    @Override
    public void initViews() {
        // The refresh layout stays in place, but both pull-to-refresh and load-more are turned
        // off.
        TwinklingRefreshLayout refresh = ((TwinklingRefreshLayout) findViewById(R.id.refresh));
        refresh.setEnableLoadmore(false);
        refresh.setEnableRefresh(false);

        type = getIntent().getStringExtra("type");
        // Only type "0" shows the cargo-status row; any other value, including a missing extra,
        // hides it.
        if ("0".equals(type)) {
            findViewById(R.id.ll_type_1).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_type_1).setVisibility(View.GONE);
        }
        ((GridView) findViewById(R.id.gv_images)).setAdapter(adapter = new ImageSelectAdapter(mActivity, pathList, 2));
        findViewById(R.id.ll_cargo_status).setOnClickListener(this);
        findViewById(R.id.ll_back_reason).setOnClickListener(this);
        tv_cargo_status = ((TextView) findViewById(R.id.tv_cargo_status));
        tv_back_reason = ((TextView) findViewById(R.id.tv_back_reason));
        et_back_money = ((EditText) findViewById(R.id.et_back_money));
        iv_goods_img = ((ImageView) findViewById(R.id.iv_goods_img));
        tv_goods_title = ((TextView) findViewById(R.id.tv_goods_title));
        tv_desc = ((TextView) findViewById(R.id.tv_desc));
        tv_price = ((TextView) findViewById(R.id.tv_price));
        tv_goods_count = ((TextView) findViewById(R.id.tv_goods_count));
        et_description = ((EditText) findViewById(R.id.et_description));

        findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Results under request code 188 are read as picker output; any other code or a non-OK
            // result is ignored.
            case 188:    //图片选择结果回调
                if (resultCode == RESULT_OK) {
                    selectList = PictureSelector.obtainMultipleResult(data);
                    List<String> imgUrls = new ArrayList<>();
                    for (LocalMedia localMedia : selectList) {
                        imgUrls.add(localMedia.getCompressPath());
                    }
                    setImageData(imgUrls);
                }
                break;

        }
    }

    /**
     * 将图片添加到集合，刷新gridview
     */
    private void setImageData(List<String> imgUrls) {
        // Picks are appended, not replaced, so repeated picks accumulate and duplicates are kept.
        pathList.addAll(imgUrls);
        adapter.setData(pathList);
        adapter.notifyDataSetChanged();
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {

        goodsItem = ((GoodsItem) getIntent().getSerializableExtra("data"));
        Glide.with(mActivity).load(goodsItem.logo).into(iv_goods_img);
        tv_goods_title.setText(goodsItem.title);
        tv_desc.setText(goodsItem.specifications);
        tv_price.setText("¥ " + goodsItem.price);
        tv_goods_count.setText("x" + goodsItem.count);


        // The uid is encrypted with the same second-resolution time that is sent as the timestamp
        // parameter, alongside the stored appid and appsecret headers.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(mActivity, "appid", "");
        String appSecret = SpUtils.getString(mActivity, "appsecret", "");
        long time = System.currentTimeMillis() / 1000;
        // If building the request throws, the error is only printed and the request is still sent
        // with whatever was added before the failure.
        try {
            request
                    .add("action", Api.W_TuiKuan_Show)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appSecret)
                    .add("uid", DESUtil.en(time, appid, appSecret, MyApplication.uId))
                    .add("timestamp", time + "")
                    .add("Opid", goodsItem.Opid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_TuiKuan_Show " + "返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    // msgcode 1 means success; any other code shows the server's msg text.
                    if (object.getInt("msgcode") == 1) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        // optString returns an empty string when the key is absent, so
                        // setSelection(0) still works in that case.
                        MaxMony = jsonObject.optString("MaxMony");
                        et_back_money.setText(MaxMony);
                        // Places the cursor after the pre-filled amount.
                        et_back_money.setSelection(MaxMony.length());
                    }else {
                        MyUtils.showToast(mActivity, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 " + "返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                // The checks run in order and only the first failure is shown: cargo status (type
                // "0" only), then reason, then amount.
                if ("0".equals(type) && TextUtils.isEmpty(tv_cargo_status.getText().toString().trim())) {
                    MyUtils.showToast(mActivity, "请选择货物状态");
                } else if (TextUtils.isEmpty(tv_back_reason.getText().toString().trim())) {
                    MyUtils.showToast(mActivity, "请选择退货原因");
                } else if (TextUtils.isEmpty(et_back_money.getText().toString().trim())) {
                    MyUtils.showToast(mActivity, "请输入退款金额");
                } else {
                    // Disabling the button blocks double submits; both commit callbacks enable it
                    // again.
                    findViewById(R.id.tv_commit).setEnabled(false);
                    commit();
                }
                break;
            case R.id.ll_cargo_status:
                // The dialog is created once and reused on later clicks.
                if (cargoDialog == null) {
                    cargoDialog = new SelectCargoStatusDialog(mActivity, new DialogCallback() {
                        @Override
                        public void onCallBack(int position, final Object... obj) {
                            // The position is kept as a String tag that commit sends as
                            // GoodsStates; position 1 means received, any other value means not
                            // received.
                            tv_cargo_status.setTag(position + "");
                            if (position == 1) {
                                tv_cargo_status.setText("已收到货");
                            } else {
                                tv_cargo_status.setText("未收到货");
                            }
                        }
                    }, 1);
                }
                cargoDialog.showDialog();
                break;
            case R.id.ll_back_reason:
                //数据处理
                if (reason.size() == 0) {
                    for (int i = 0; i < reasonArr.length; i++) {
                        Simple simple = new Simple();
                        simple.name = reasonArr[i];
                        reason.add(simple);
                    }
                }
                if (reasonDialog == null) {
                    reasonDialog = new TuihuoTypeSelectDialog(mActivity, new DialogCallback() {
                        @Override
                        public void onCallBack(int position, final Object... obj) {
                            // The position indexes the same reason list that was passed to the
                            // dialog.
                            tv_back_reason.setText(reason.get(position).name);
                        }
                    }, reason);
                }
                reasonDialog.showDialog();
                break;
        }
    }

    public void commit() {
        final String moneyStr = et_back_money.getText().toString().trim();
        final String descStr = et_description.getText().toString().trim();

        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(mActivity, "appid", "");
        String appSecret = SpUtils.getString(mActivity, "appsecret", "");
        long time = System.currentTimeMillis() / 1000;
        try {
            request
                    .add("action", Api.W_TuiKuan_Submit)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appSecret)
                    .add("uid", DESUtil.en(time, appid, appSecret, MyApplication.uId))
                    .add("timestamp", time + "")
                    .add("GoodsStates", "0".equals(type) ? (String) tv_cargo_status.getTag() : "0")
                    .add("Reason", tv_back_reason.getText().toString().trim())
                    .add("Mony", "0".equals(type) ? moneyStr : MaxMony)
                    .add("Instructions", descStr)
                    .add("TuiType", "1".equals(type) ? "0" : "1")
                    .add("Opid", goodsItem.Opid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // At most the first three images are used. Each one's object name is generated and its
        // upload started before the form is sent, so the form carries names rather than upload
        // results. Missing slots are sent as empty strings.
        if (pathList.size() > 0) {
            request.add("img1", initUploadImg(pathList.get(0), "0"));
        } else {
            request.add("img1", "");
        }
        if (pathList.size() > 1) {
            request.add("img2", initUploadImg(pathList.get(1), "1"));
        } else {
            request.add("img2", "");
        }
        if (pathList.size() > 2) {
            request.add("img3", initUploadImg(pathList.get(2), "2"));
        } else {
            request.add("img3", "");
        }

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_TuiKuan_Submit " + "返回的:" + response.responseCode() + "\n数据：：" + response.get());
                // Re-enabled before parsing, so the button works again even if the response is not
                // valid JSON.
                findViewById(R.id.tv_commit).setEnabled(true);
                try {
                    JSONObject object = new JSONObject(response.get());
                    MyUtils.showToast(mActivity, object.getString("msg"));
                    if (object.getInt("msgcode") == 1) {
                        // A non-null result intent makes TuiBackActivity finish as well; the event
                        // with code 6 goes to any EventBus subscribers.
                        setResult(11, new Intent());
                        EventBus.getDefault().post(new MessageEvent(6));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                findViewById(R.id.tv_commit).setEnabled(true);
                MyUtils.log("失败 " + "返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }

}
