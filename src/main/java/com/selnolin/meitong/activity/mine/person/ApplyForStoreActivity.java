/*
 * Collects a shop-opening application: the store name, contact, phone, address, licence number,
 * four photos and agreement to the protocol, then posts it to the server. Each photo is picked
 * from the gallery or camera, shown as a preview, and uploaded to OSS in the background; only the
 * generated object key is kept. An SMS code must be requested first, because submitting checks
 * that the phone number matches the one the code was requested for. A successful submit opens
 * ApplyStoreResultActivity with status "1" and closes this screen.
 */
package com.selnolin.meitong.activity.mine.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnolin.meitong.R;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.dialog.SelectPhotoDialog;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.CommonUtil;
import com.selnolin.meitong.utils.ImageSizeUtil;
import com.selnolin.meitong.utils.KeyboardUtil;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.TimeCount;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyForStoreActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_store_name, et_contact_name, et_phone_number, et_verify_code, et_address, et_register_number;
    private ImageView iv_buss_img, iv_self_and_idcard, iv_idcard_positive, iv_idcard_negative, iv_agree;
    /**
     * Despite the names, these hold OSS object keys returned by initUploadImg, not encoded image
     * data; null means no photo yet or a failed upload, and commit refuses to run while any of
     * them is empty.
     */
    private String bussImgBase64, selfAndCardImgBase64, cardPositiveImgBase64, cardNegativeImgBase64;
    private TimeCount timer;
    /**
     * Photo slot (0 to 3) chosen by the last tap, read back in onActivityResult to decide which
     * preview and key field receive the picked image.
     */
    private int type;
    private boolean isAgree;
    /**
     * phone is the number the last code request was made for; yzm is the code value returned by
     * the server for that request.
     */
    private String phone, yzm;
    private TextView tv_getcode;

    OSSPlainTextAKSKCredentialProvider credentialProvider;
    OSS oss;
    List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onStart() {
        super.onStart();
        // The OSS client and its credentials are rebuilt on every onStart, so oss is ready before
        // any picker result can reach initUploadImg.
        credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        oss = new OSSClient(getApplicationContext(), Api.OSS_ENDPOINT, credentialProvider, conf);
    }

    //oss上传图片
    private String initUploadImg(String path, String ext) {
        // Key is user id, underscore, current milliseconds, then ext; for example uId 42 at
        // 1700000000000 with ext "1" gives "42_17000000000001". Two picks in the same millisecond
        // would collide.
        String objectKey = MyApplication.uId + "_" + System.currentTimeMillis() + ext;
        // The stored object path adds the "app/resources/upload/" prefix, but only the bare
        // objectKey is returned and later sent to the server.
        PutObjectRequest put = new PutObjectRequest("meitonghui", "app/resources/upload/" + objectKey, path);

        // The upload runs asynchronously; the callbacks fire off the UI thread, which is why the
        // failure path switches back with runOnUiThread.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                MyUtils.log("111111111success");
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                MyUtils.log("111111111Fail");
                // Only the field still holding this key is cleared, so if the user already picked
                // a newer image for that slot, the newer key is left alone.
                runOnUiThread(() -> { // 上传失败的图不再提交，提交时会提示重新上传
                    if (objectKey.equals(bussImgBase64)) bussImgBase64 = null;
                    if (objectKey.equals(selfAndCardImgBase64)) selfAndCardImgBase64 = null;
                    if (objectKey.equals(cardPositiveImgBase64)) cardPositiveImgBase64 = null;
                    if (objectKey.equals(cardNegativeImgBase64)) cardNegativeImgBase64 = null;
                    MyUtils.showToast(mActivity, "图片上传失败，请重新上传");
                });
            }
        });

        // Returned at once, before the upload finishes, so a key is stored even while its upload
        // is still in progress or about to fail.
        return objectKey;
    }

    @Override
    public void onCreateThisActivity() {
        View view = View.inflate(mActivity, R.layout.activity_apply_store, null);
        setContentView(view);

        // The keyboard helper is only built on API 23 and up, attached to the root view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyboardUtil helper = new KeyboardUtil(this, view);
        }

        setTitlePadding();
        setTitleText("申请开店");
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer touch tv_getcode after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initViews() {
        TwinklingRefreshLayout refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        // The refresh layout is used only as a container here; both pull directions are switched
        // off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);

        iv_buss_img = (ImageView) findViewById(R.id.iv_buss_img);
        iv_self_and_idcard = (ImageView) findViewById(R.id.iv_self_and_idcard);
        iv_idcard_positive = (ImageView) findViewById(R.id.iv_idcard_positive);
        iv_idcard_negative = (ImageView) findViewById(R.id.iv_idcard_negative);

        iv_buss_img.setOnClickListener(this);
        iv_self_and_idcard.setOnClickListener(this);
        iv_idcard_positive.setOnClickListener(this);
        iv_idcard_negative.setOnClickListener(this);

        findViewById(R.id.btn_commit).setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
        iv_agree = (ImageView) findViewById(R.id.iv_agree);
        iv_agree.setOnClickListener(this);

        et_store_name = (EditText) findViewById(R.id.et_store_name);
        et_contact_name = (EditText) findViewById(R.id.et_contact_name);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        et_verify_code = (EditText) findViewById(R.id.et_verify_code);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        tv_getcode.setOnClickListener(this);
        et_address = (EditText) findViewById(R.id.et_address);
        et_register_number = (EditText) findViewById(R.id.et_register_number);

        // A 60-second countdown with 1-second ticks on the get-code button; it is started only
        // after the server confirms a code was sent.
        timer = new TimeCount(mActivity, 60000L, 1000L, tv_getcode, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_buss_img:
                // Each photo view maps to a fixed slot index that onActivityResult uses to route
                // the picked image.
                selectImage(0);
                break;

            case R.id.iv_self_and_idcard:
                selectImage(1);
                break;

            case R.id.iv_idcard_positive:
                selectImage(2);
                break;

            case R.id.iv_idcard_negative:
                selectImage(3);
                break;

            case R.id.tv_getcode:
                // Stored in a field so commit can later reject a form whose phone was edited after
                // the code was requested.
                phone = et_phone_number.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showMessage("请输入手机号~");
                    return;
                }
                if (!CommonUtil.isMobileNumber(phone)) {
                    showMessage("请输入正确的手机号~");
                    return;
                }

                getCode(true);
                break;

            case R.id.iv_agree:
                // Each tap flips the flag and swaps the checkbox image to match.
                isAgree = !isAgree;
                iv_agree.setImageResource(isAgree ? R.drawable.select : R.drawable.noselect);
                break;

            case R.id.tv_protocol:
                startActivity(new Intent(mActivity, OpenMallProtocolActivity.class));
                break;

            // Checks run in form order and stop at the first failure, so only one message is shown
            // per tap.
            case R.id.btn_commit:
                String store_name = et_store_name.getText().toString().trim();
                if (TextUtils.isEmpty(store_name)) {
                    showMessage("请输入商家名称");
                    return;
                }

                String contact_name = et_contact_name.getText().toString().trim();
                if (TextUtils.isEmpty(contact_name)) {
                    showMessage("请输入联系人名称");
                    return;
                }

                String phone_number = et_phone_number.getText().toString().trim();
                if (TextUtils.isEmpty(phone_number)) {
                    showMessage("请输入手机号");
                    return;
                }

                if (!CommonUtil.isMobileNumber(phone_number)) {
                    showMessage("请输入正确的手机号~");
                    return;
                }

                // Compares against the number used for the last code request; if no code was ever
                // requested, phone is null and this check fails.
                if (!phone_number.equals(phone)) {
                    showMessage("手机号与验证码不匹配");
                    return;
                }

                // yzm is only tested for being non-empty; the typed code is not compared locally
                // and is sent to the server as "code" instead.
                if (TextUtils.isEmpty(yzm)) {
                    showMessage("请获取手机验证码~");
                    return;
                }

                String verify_code = et_verify_code.getText().toString().trim();
                if (TextUtils.isEmpty(verify_code)) {
                    showMessage("请输入验证码");
                    return;
                }

                String address = et_address.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    showMessage("请输入详细地址");
                    return;
                }

                String register_number = et_register_number.getText().toString().trim();
                if (TextUtils.isEmpty(register_number)) {
                    showMessage("请输入工商执照注册号");
                    return;
                }

                // These fail both when a slot was never filled and when its upload failed and the
                // key was cleared.
                if (TextUtils.isEmpty(bussImgBase64)) {
                    showMessage("请上传工商执照照片");
                    return;
                }

                if (TextUtils.isEmpty(selfAndCardImgBase64)) {
                    showMessage("请上传法人手持本人身份证上半身照");
                    return;
                }

                if (TextUtils.isEmpty(cardPositiveImgBase64)) {
                    showMessage("请上传法人身份证正面照片");
                    return;
                }

                if (TextUtils.isEmpty(cardNegativeImgBase64)) {
                    showMessage("请上传法人身份证反面照片");
                    return;
                }

                if (!isAgree) {
                    showMessage("请先同意申请开店协议");
                    return;
                }

                commit(store_name, contact_name, phone_number, verify_code, address, register_number);
                break;
        }
    }

    private void commit(String store_name, String contact_name, String phone_number, String verify_code, String address,
                        String register_number) {
        // The endpoint is chosen by the "action" parameter, with credentials from preferences sent
        // both as headers and as form fields.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appId = SpUtils.getString(mActivity, "appid", "");
        String appSecret = SpUtils.getString(mActivity, "appsecret", "");
        // Timestamp is in seconds, and the same value both goes out as "timestamp" and keys the
        // DES encryption of the user id.
        long nowtime = System.currentTimeMillis() / 1000;
        try {
            // The photo fields carry OSS object keys, coordinates are always sent as "0.0", and
            // any exception while building the request is only printed, so the request is still
            // sent.
            request.add("action", Api.W_Kai_Dian)
                    .addHeader("appid", appId)
                    .addHeader("appsecret", appSecret)
                    .add("appid", appId)
                    .add("appsecret", appSecret)
                    .add("uid", DESUtil.en(nowtime, appId, appSecret, MyApplication.uId))
                    .add("timestamp", nowtime + "")
                    .add("shopName", store_name)
                    .add("shopPerson", contact_name)
                    .add("shopTel", phone_number)
                    .add("shopAddress", address)
                    .add("shopNum", register_number)
                    .add("shopYYzz", bussImgBase64)
                    .add("shopShang", selfAndCardImgBase64)
                    .add("shopZheng", cardPositiveImgBase64)
                    .add("shopFan", cardNegativeImgBase64)
                    .add("lng", "0.0")
                    .add("lat", "0.0")
                    .add("code", verify_code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("My_Address 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject job = new JSONObject(response.get());
                    // The server message is shown whether or not the application succeeded.
                    showMessage(job.optString("msg"));
                    // msgcode 1 means accepted; a missing msgcode throws JSONException and lands
                    // in the catch below.
                    if (job.getInt("msgcode") == 1) {
                        startActivity(new Intent(mActivity, ApplyStoreResultActivity.class).putExtra("status", "1"));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyUtils.showToast(mActivity, "提交结果未知，请稍后查看申请状态");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Logs the status and exception of the failed request, then shows a generic
                // network toast.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }

    public void getCode(final boolean tag) {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        // Requests an SMS code for the entered phone with type "1".
        request.add("action", Api.user_verify_smscode).add("tel", phone).add("type", "1");

        // Logs the first value of every request parameter before sending.
        for (String key : request.getParamKeyValues().keySet()) {
            MyUtils.log(key + ":" + request.getParamKeyValues().getValue(key, 0));
        }

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("user_verify_smscode返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject job = new JSONObject(response.get());
                    if (job.getInt("msgcode") == 1) {
                        // Keeps the returned code as proof a code was requested; on any other
                        // msgcode the server message is toasted and the timer is not started.
                        yzm = job.getJSONObject("data").optString("code");
                        timer.start();
                    } else {
                        MyUtils.showToast(mActivity, job.getString("msg"));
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

    //选择相册或者相机
    private void selectImage(int tag) {
        // Saves the slot before the dialog opens, because the picker result arrives later in
        // onActivityResult with no slot of its own.
        type = tag;
        new SelectPhotoDialog(mActivity, (which, data) -> {
            // Dialog choice 0 opens the gallery, any other choice opens the camera.
            if (which == 0) {
                selectPic();
            } else {
                takephoto();
            }
        }).showDialog();
    }

    public void takephoto() {
        // Uses request code 188, the same as the gallery, so both paths share one result branch.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .selectionMode(1)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .enableCrop(false)
                .compress(true)
                .withAspectRatio(3, 2)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .previewEggs(false)
                .minimumCompressSize(100)
                .forResult(188);
    }

    /**
     * Passes the previous selectList back in as the preselected media, so the picker opens with
     * the last pick already marked.
     */
    public void selectPic() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .previewEggs(true)
                .withAspectRatio(1, 1)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns null data, so nothing changes and the previous preview and
        // key stay.
        if (data == null) {
            return;
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    File file = null;
                    // Only the first item is used, through its compressed path; an empty list
                    // leaves file null and returns.
                    if (selectList.size() > 0) {
                        file = new File(selectList.get(0).getCompressPath());
                    }

                    if (null == file) {
                        return;
                    }

                    // A scaled-down bitmap is used for the preview, while the file at the original
                    // compressed path is uploaded.
                    Bitmap bitmap = ImageSizeUtil.getSmallBitmap(file.getAbsolutePath());

                    // Routes by the slot saved in selectImage; a value outside 0 to 3 shows and
                    // uploads nothing.
                    switch (type) {
                        case 0:
                            iv_buss_img.setImageBitmap(bitmap);
                            // The extension argument is always "1" here, so every key ends in that
                            // character.
                            bussImgBase64 = initUploadImg(file.getAbsolutePath(), "1");
                            break;

                        case 1:
                            iv_self_and_idcard.setImageBitmap(bitmap);
                            selfAndCardImgBase64 = initUploadImg(file.getAbsolutePath(), "1");
                            break;

                        case 2:
                            iv_idcard_positive.setImageBitmap(bitmap);
                            cardPositiveImgBase64 = initUploadImg(file.getAbsolutePath(), "1");
                            break;

                        case 3:
                            iv_idcard_negative.setImageBitmap(bitmap);
                            cardNegativeImgBase64 = initUploadImg(file.getAbsolutePath(), "1");
                            break;
                    }

                    break;
            }
        }
    }

}
