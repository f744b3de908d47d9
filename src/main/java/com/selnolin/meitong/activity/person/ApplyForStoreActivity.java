/*
 * Collects a store-opening application (store name, contact, phone, SMS code, address,
 * registration number and four photos) and posts it in one request. Tapping one of the four photo
 * views records a slot index in type and offers gallery or camera; onActivityResult then
 * downscales the returned image, shows it in that slot's view and keeps it as Base64. getCode asks
 * the server to send an SMS code for the entered phone, and the submit check later requires that
 * the phone field still matches that number. The submit branch of onClick validates the fields in
 * a fixed order and stops at the first gap. It then calls commit, which opens the result screen
 * with status 1 and closes the form when the server answers msgcode 1.
 */
package com.selnolin.meitong.activity.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.selnolin.meitong.API.Api;
import com.selnolin.meitong.R;
import com.selnolin.meitong.application.MyApplication;
import com.selnolin.meitong.dialog.SelectPhotoDialog;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.nohttp.CallServer;
import com.selnolin.meitong.nohttp.HttpListener;
import com.selnolin.meitong.utils.AtyUtils;
import com.selnolin.meitong.utils.CommonUtil;
import com.selnolin.meitong.utils.ImageSizeUtil;
import com.selnolin.meitong.utils.KeyboardUtil;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.TimeCount;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Set;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyForStoreActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_buss_img, iv_self_and_idcard, iv_idcard_positive, iv_idcard_negative, iv_agree;
    private EditText et_store_name, et_contact_name, et_phone_number, et_verify_code, et_address, et_register_number;
    private TextView tv_getcode;
    /**
     * Flipped by each tap on iv_agree; submission is refused while it is false.
     */
    private boolean isAgree;
    /**
     * Photo slot of the last tapped image view (0 licence, 1 holding ID, 2 ID front, 3 ID back).
     * onActivityResult reads it to pick the view and Base64 field, so each pick result is routed
     * by whichever slot was tapped most recently.
     */
    private int type;
    /**
     * phone is set whenever a code is requested, even if that request then fails; yzm is set only
     * when the server replies msgcode 1. Both stay null until then, and the submit checks compare
     * against them.
     */
    private String phone, yzm;

    /**
     * Base64 of each downscaled photo, filled in onActivityResult; submission needs all four to be
     * non-empty.
     */
    private String bussImgBase64, selfAndCardImgBase64, cardPositiveImgBase64, cardNegativeImgBase64;
    private TimeCount timer;

    @Override
    public void onCreateThisActivity() {
        View view = View.inflate(mActivity, R.layout.activity_apply_store, null);
        setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new KeyboardUtil(this, view);
        }
        setTitlePadding();
        setTitleText("申请开店");
    }

    @Override
    public void initViews() {
        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        refresh.setEnableLoadmore(false);
        refresh.setEnableRefresh(false);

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

        // Passes 60000 ms with a 1000 ms step, i.e. 60 one-second ticks, bound to tv_getcode; it
        // is started only after a code is obtained.
        timer = new TimeCount(mActivity, 60000, 1000, tv_getcode, true);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown before the activity goes away; the null check covers destruction
        // before initViews ran.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode://获取验证码
                // Kept in the field so the submit branch can require that the number was not
                // edited after the code was requested.
                phone = et_phone_number.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showMessage("请输入手机号~");
                } else if (!CommonUtil.isMobileNumber(phone)) {
                    showMessage("请输入正确的手机号~");
                } else {
                    getCode(true);
                }
                break;
            case R.id.iv_buss_img:  //工商执照
                selectImage(0);
                break;
            case R.id.iv_self_and_idcard:   //手持身份证上半身照片
                selectImage(1);
                break;
            case R.id.iv_idcard_positive:   //身份证正面
                selectImage(2);
                break;
            case R.id.iv_idcard_negative:   //身份证反面
                selectImage(3);
                break;
            case R.id.iv_agree: //是否同意开店协议
                isAgree = !isAgree;
                iv_agree.setImageResource(isAgree ? R.drawable.select : R.drawable.noselect);
                break;
            case R.id.tv_protocol:  //开店协议
                startActivity(new Intent(mActivity, OpenMallProtocolActivity.class));
                break;
            case R.id.btn_commit:   //提交申请
                String storeName = et_store_name.getText().toString().trim();
                if (TextUtils.isEmpty(storeName)) {
                    showMessage("请输入商家名称");
                    break;
                }
                String contactName = et_contact_name.getText().toString().trim();
                if (TextUtils.isEmpty(contactName)) {
                    showMessage("请输入联系人名称");
                    break;
                }
                String phoneNum = et_phone_number.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    showMessage("请输入手机号");
                    break;
                }
                if (!CommonUtil.isMobileNumber(phoneNum)) {
                    showMessage("请输入正确的手机号~");
                    break;
                }
                // Rejects a submission whose phone field differs from the number the last code was
                // requested for, e.g. a code requested and then one digit of the number changed.
                if (!phoneNum.equals(phone)) {
                    showMessage("手机号与验证码不匹配");
                    break;
                }
                // yzm is only filled by a successful getCode, so this catches a request that
                // failed or was never made; the typed code itself is what commit sends.
                if (TextUtils.isEmpty(yzm)) {
                    showMessage("请获取手机验证码~");
                    break;
                }
                String verifyCode = et_verify_code.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    showMessage("请输入验证码");
                    break;
                }
                String address = et_address.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    showMessage("请输入详细地址");
                    break;
                }
                String registerNum = et_register_number.getText().toString().trim();
                if (TextUtils.isEmpty(registerNum)) {
                    showMessage("请输入工商执照注册号");
                    break;
                }
                // Photo checks come after the text fields and the agreement check comes last, so
                // only the first missing item is reported.
                if (TextUtils.isEmpty(bussImgBase64)) {
                    showMessage("请上传工商执照照片");
                    break;
                }
                if (TextUtils.isEmpty(selfAndCardImgBase64)) {
                    showMessage("请上传法人手持本人身份证上半身照");
                    break;
                }
                if (TextUtils.isEmpty(cardPositiveImgBase64)) {
                    showMessage("请上传法人身份证正面照片");
                    break;
                }
                if (TextUtils.isEmpty(cardNegativeImgBase64)) {
                    showMessage("请上传法人身份证反面照片");
                    break;
                }
                if (!isAgree) {
                    showMessage("请先同意申请开店协议");
                    break;
                }
                commit(storeName, contactName, phoneNum, verifyCode, address, registerNum);
                break;
        }
    }

    private void commit(String storeName, String contactName, String phoneNum, String verifyCode
            , String address, String registerNum) {
        Request<String> stringRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        // Both values come from SharedPreferences with empty-string defaults and are sent both as
        // headers and as form parameters.
        String appId = SpUtils.getString(mActivity, "appid", "");
        String appsecret = SpUtils.getString(mActivity, "appsecret", "");
        // Seconds since the epoch; the same value is used for timestamp and passed to DESUtil.en
        // for uid, so the two parameters carry the same instant.
        long time = new Date().getTime() / 1000;
        try {
            stringRequest.add("action", Api.W_Kai_Dian)
                    .addHeader("appid", appId)
                    .addHeader("appsecret", appsecret)
                    .add("appid", appId)
                    .add("appsecret", appsecret)
                    .add("uid", DESUtil.en(time, appId, appsecret, MyApplication.uId))
                    .add("timestamp", time + "")
                    .add("shopName", storeName)
                    .add("shopPerson", contactName)
                    .add("shopTel", phoneNum)
                    .add("shopAddress", address)    //详细地址
                    .add("shopNum", registerNum)  //执照注册号
                    .add("shopYYzz", bussImgBase64)   //营业照片
                    .add("shopShang", selfAndCardImgBase64) //手持身份证照片
                    .add("shopZheng", cardPositiveImgBase64)    //身份证正面
                    .add("shopFan", cardNegativeImgBase64)  //身份证反面
                    .add("lng", "0.0")
                    .add("lat", "0.0")
                    .add("code", verifyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(mActivity, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("My_Address 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    // The server's msg is shown for every reply that parses as JSON; only msgcode
                    // 1 opens the result screen in its pending state and finishes this form, so
                    // Back does not return to it.
                    JSONObject json = new JSONObject(response.get());
                    showMessage(json.optString("msg"));
                    if (json.getInt("msgcode") == 1) {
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
                // Network or transport failure: the form stays open with all inputs kept, so the
                // user can submit again.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }

    /**
     * Sends the action, tel taken from phone, and type 1, logging each form parameter first; phone
     * must already be set by the tv_getcode click.
     */
    public void getCode(boolean isloading) {
        Request<String> mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        mRequest.add("action", Api.user_verify_smscode)
                .add("tel", phone)
                .add("type", "1");
        Set<String> strings = mRequest.getParamKeyValues().keySet();
        for (String string : strings) {
            MyUtils.log(string + ":" + mRequest.getParamKeyValues().getValue(string, 0));
        }
        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("user_verify_smscode返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject json = new JSONObject(response.get());
                    // On msgcode 1 the code from data.code goes into yzm and the 60-second
                    // countdown starts; otherwise the server's msg is toasted and yzm keeps
                    // whatever value it had.
                    if (json.getInt("msgcode") == 1) {
                        yzm = json.getJSONObject("data").optString("code");
                        timer.start();
                    } else {
                        MyUtils.showToast(mActivity, json.getString("msg"));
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

    /**
     * The slot is stored before the dialog opens because the image arrives later through
     * onActivityResult, which reads type. Choice 0 opens the gallery; any other value opens the
     * camera.
     */
    private void selectImage(int i) {
        type = i;
        new SelectPhotoDialog(mActivity, (selected, callback) -> {
            if (0 == selected) {
                selectPic();
            } else {
                takephoto();
            }
        }).showDialog();
    }

    //    拍照
    public void takephoto() {
        // Opens the picker directly in camera mode with cropping disabled.
        PhotoPicker.builder().setOpenCamera(true).setCrop(false)
                .setCropColors(R.color.cut_title, R.color.cut_status)
                .start(mActivity);    //拍照
    }

    //    选择图片
    public void selectPic() {
        // Gallery pick limited to one photo, with preview, the in-picker camera and cropping all
        // turned off.
        PhotoPicker.builder().setPhotoCount(1)
                .setPreviewEnabled(false)
                .setShowCamera(false).setCrop(false)
                .setCropColors(R.color.cut_title, R.color.cut_status)
                .start(mActivity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick that returns no Intent ends here, leaving the slot's earlier image and Base64
        // unchanged.
        if (data == null) return;
        File tempFile = null;
        // Results with request code 233 or 666 carry a SELECTED_PHOTOS list of paths, and only the
        // first entry is used. Code 101 carries one path in CAMEAR_PATH. A non-OK result or any
        // other code leaves tempFile null, so nothing changes.
        if (resultCode == RESULT_OK
                && (requestCode == 233
                || requestCode == 666)) {
//            选择图片
            List<String> photos =
                    data.getStringArrayListExtra("SELECTED_PHOTOS");
            tempFile = new File(photos.get(0));
        } else if (resultCode == RESULT_OK && requestCode == 101) { //相机
            tempFile = new File(data.getStringExtra("CAMEAR_PATH"));
        }
        if (tempFile != null) {
            // The same reduced bitmap is both displayed and Base64-encoded, so the uploaded image
            // matches the preview.
            Bitmap img = ImageSizeUtil.getSmallBitmap(tempFile.getAbsolutePath());
            // Example: tapping iv_idcard_positive sets type to 2, so the picked image fills that
            // view and cardPositiveImgBase64; any value outside 0 to 3 stores nothing.
            switch (type) {
                case 0:
                    iv_buss_img.setImageBitmap(img);
                    bussImgBase64 = AtyUtils.imgToBase64(img);
                    break;
                case 1:
                    iv_self_and_idcard.setImageBitmap(img);
                    selfAndCardImgBase64 = AtyUtils.imgToBase64(img);
                    break;
                case 2:
                    iv_idcard_positive.setImageBitmap(img);
                    cardPositiveImgBase64 = AtyUtils.imgToBase64(img);
                    break;
                case 3:
                    iv_idcard_negative.setImageBitmap(img);
                    cardNegativeImgBase64 = AtyUtils.imgToBase64(img);
                    break;
            }
        }
    }

}
