/*
 * Lets the user rate and review one purchased item, which arrives as the serializable intent extra
 * "data". The screen offers a five-star picker, a text box and photos from the picture selector.
 * On submit, `recommend()` starts an OSS upload for each of the first three photos under a
 * generated name and posts the review, with those names, to the app server. A reply with msgcode 1
 * sets result 11, posts `MessageEvent(5)` and closes the screen; any other reply shows the
 * server's message and keeps the screen open. The OSS client is rebuilt in every `onStart`, so it
 * exists before the submit button can be pressed.
 */
package com.selnolin.meitong.activity.order;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnolin.meitong.R;
import com.selnolin.meitong.adapter.gridview.ImageSelectAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.GoodsItem;
import com.selnolin.meitong.domain.MessageEvent;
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

public class OrderRecommendActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced by each picker result. The paths taken from it are appended to `pathList`.
     */
    List<LocalMedia> selectList = new ArrayList<>();
    private TextView tv_goods_title;
    private TextView tv_desc;
    private Button btn_recommend;
    private GoodsItem goodsItem;
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Star views in display order. `initViews` tags each with its 1-based rank.
     */
    private int[] imageViewIds = {R.id.iv_star_1, R.id.iv_star_2, R.id.iv_star_3, R.id.iv_star_4, R.id.iv_star_5};
    private EditText et_recommend_content;
    private ImageSelectAdapter adapter;
    /**
     * Accumulates compressed image paths across picker results. `recommend()` uploads and sends
     * only entries 0 to 2.
     */
    private List<String> pathList = new ArrayList<>();
    private ImageView iv_goods_img;
    /**
     * Star count sent as "count". It starts at 5, so a review submitted without tapping a star
     * sends 5.
     */
    private int pos = 5;

    OSS oss;
    OSSPlainTextAKSKCredentialProvider credentialProvider;

    @Override
    protected void onStart() {
        super.onStart();

        credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET");
        // Every upload through `oss` uses a 15 s connect and socket timeout, at most 5 concurrent
        // requests and 2 retries on error.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        oss = new OSSClient(getApplicationContext(), Api.OSS_ENDPOINT, credentialProvider, conf);
    }

    /**
     * Builds the object name as uid + "_" + current millis + type, e.g. uid 42 with type "0" gives
     * "42_<millis>0". It starts the upload asynchronously and returns the name at once, so the
     * caller gets the name before the upload finishes, whatever the outcome.
     */
    private String initUploadImg(String imgPath, String type) {
        String imgName = MyApplication.uId + "_" + System.currentTimeMillis() + type;
        PutObjectRequest put = new PutObjectRequest("meitonghui", "app/resources/upload/" + imgName, imgPath);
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
                // `runOnUiThread` moves the toast to the main thread, because this callback may
                // arrive on a worker thread.
                runOnUiThread(() -> MyUtils.showToast(mActivity, "图片上传失败"));
            }
        });

        return imgName;
    }


    @Override
    public void onCreateThisActivity() {
        View view = View.inflate(mActivity, R.layout.activity_order_recomend, null);
        setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new KeyboardUtil(this, view);
        }

        setTitlePadding();
        setTitleText("评价");
    }

    @Override
    public void initViews() {
        GridView gv_images = (GridView) findViewById(R.id.gv_images);
        // The adapter is given `pathList` itself, and `setImageData` later passes the same list
        // again after appending.
        gv_images.setAdapter(adapter = new ImageSelectAdapter(mActivity, pathList, 1));

        for (int i = 0; i < imageViewIds.length; i++) {
            ImageView indexScore = (ImageView) findViewById(imageViewIds[i]);
            // The tag holds a 1-based rank, so tapping the third star sets `pos` to 3.
            int position = i + 1;
            indexScore.setTag(position);
            indexScore.setOnClickListener(this);
            imageViews.add(indexScore);
        }
        iv_goods_img = (ImageView) findViewById(R.id.iv_goods_img);
        tv_goods_title = (TextView) findViewById(R.id.tv_goods_title);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        et_recommend_content = (EditText) findViewById(R.id.et_recommend_content);
        btn_recommend = (Button) findViewById(R.id.btn_recommend);
        btn_recommend.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The goods item is required. It fills the header here and supplies `Opid` when the review
        // is sent.
        goodsItem = (GoodsItem) getIntent().getSerializableExtra("data");

        Glide.with(mActivity).load(goodsItem.logo).into(iv_goods_img);
        tv_goods_title.setText(goodsItem.title);
        tv_desc.setText(goodsItem.specifications);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returns early on a null intent, as with a cancelled picker, before the result code is
        // checked.
        if (data == null) {
            return;
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // picture selector result
                case 188:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    List<String> list = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        // The compressed path of each selected item is kept, not the original
                        // path.
                        list.add(media.getCompressPath());
                    }
                    setImageData(list);
                    break;
            }
        }
    }

    private void setImageData(List<String> list) {
        // Appends rather than replaces, so a second pick adds to the photos already chosen.
        pathList.addAll(list);
        adapter.setData(pathList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recommend:
                // Blank or whitespace-only text is rejected before the button is disabled, so the
                // button stays usable.
                if (TextUtils.isEmpty(et_recommend_content.getText().toString().trim())) {
                    showMessage("请输入商品评价~");
                    return;
                }
                btn_recommend.setEnabled(false);
                recommend();
                break;
            default:
                // Any other click comes from a star, since only the stars and the submit button
                // use this listener.
                pos = (Integer) v.getTag();
                setImageStar();
                break;
        }
    }

    //评价
    private void recommend() {
        String content = et_recommend_content.getText().toString().trim();

        // The uid is encrypted with `DESUtil` from the timestamp in seconds plus the stored appid
        // and appsecret, which are also sent as headers. If adding fields throws, the error is
        // printed and the request is still sent.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(mActivity, "appid", "");
        String appSecret = SpUtils.getString(mActivity, "appsecret", "");
        long time = System.currentTimeMillis() / 1000;
        try {
            request.add("action", Api.W_PingJia)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appSecret)
                    .add("uid", DESUtil.en(time, appid, appSecret, MyApplication.uId))
                    .add("timestamp", time + "")
                    .add("oid", goodsItem.Opid)
                    .add("count", pos)
                    .add("info", content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each of img1 to img3 carries an uploaded object name, or "" when there is no such photo.
        // With two photos, img1 and img2 get names ending in "0" and "1", and img3 is "".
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
                MyUtils.log("My_Address 返回的:" + response.responseCode() + "\n数据：：" + response.get());

                // The button is re-enabled on both success and failure, so a rejected review can
                // be retried.
                btn_recommend.setEnabled(true);
                try {
                    JSONObject object = new JSONObject(response.get());
                    MyUtils.showToast(mActivity, object.getString("msg"));
                    // Only msgcode 1 finishes the screen. Other codes just show the server's msg.
                    if (object.getInt("msgcode") == 1) {
                        setResult(11, new Intent());
                        EventBus.getDefault().post(new MessageEvent(5));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                btn_recommend.setEnabled(true);
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }

    //设置星级
    private void setImageStar() {
        // Fills the first `pos` stars and empties the rest. With pos 3, stars 0 to 2 get `star1`
        // and stars 3 and 4 get `star`.
        for (int i = 0; i < imageViews.size(); i++) {
            if (i < pos) {
                imageViews.get(i).setImageResource(R.drawable.star1);
            } else {
                imageViews.get(i).setImageResource(R.drawable.star);
            }
        }
    }
}
