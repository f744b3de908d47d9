/*
 * Shows and edits the user's profile: initData fills avatar, nickname, signature and gender from
 * values cached in SpUtils, and onClick starts an edit for whichever row was tapped. Nickname and
 * signature go through EditOneInfoActivity and come back in onActivityResult. Gender comes from
 * SelectGenderDialog, and the avatar comes from PhotoPicker as a reduced bitmap encoded to Base64.
 * Every change goes through updateInfo, one field per request, and only a server answer of msgcode
 * 1 updates the SpUtils cache and runs the callback that refreshes the matching view.
 */
package com.selnolin.meitong.activity.person;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.API.Api;
import com.selnolin.meitong.R;
import com.selnolin.meitong.application.MyApplication;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.dialog.SelectGenderDialog;
import com.selnolin.meitong.dialog.SelectPhotoDialog;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.nohttp.CallServer;
import com.selnolin.meitong.nohttp.HttpListener;
import com.selnolin.meitong.utils.AtyUtils;
import com.selnolin.meitong.utils.ImageSizeUtil;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.Date;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the four rows registered in initViews.
 */
public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_user_info_avatar;
    private TextView tv_nickname, tv_sign, tv_gender;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_userinfo);
        setTitlePadding();
        setTitleText("个人资料");
    }

    @Override
    public void initViews() {
        // ll_contact is the signature row: its click opens the signature editor, and its value
        // shows in tv_sign.
        findViewById(R.id.ll_user_info_avatar).setOnClickListener(this);
        findViewById(R.id.ll_nickname).setOnClickListener(this);
        findViewById(R.id.ll_contact).setOnClickListener(this);
        findViewById(R.id.ll_gender).setOnClickListener(this);

        iv_user_info_avatar = (ImageView) findViewById(R.id.iv_user_info_avatar);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
    }

    @Override
    public void initData() {
        // Glide shows default_avater while loading and whenever the cached value cannot be loaded.
        String avater = SpUtils.getString(mActivity, "U_head", "");
        Glide.with(mActivity)
                .load(avater)
                .placeholder(R.drawable.default_avater)
                .error(R.drawable.default_avater)
                .into(iv_user_info_avatar);

        // The values updateInfo writes under U_nick, U_sign and sex are the ones read here on the
        // next visit.
        tv_nickname.setText(SpUtils.getString(mActivity, "U_nick", ""));
        tv_sign.setText(SpUtils.getString(mActivity, "U_sign", ""));
        tv_gender.setText(SpUtils.getString(mActivity, "sex", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user_info_avatar:
                new SelectPhotoDialog(mActivity, new DialogCallback() {
                    @Override
                    public void onCallBack(int type, Object... callbackObj) {
                        // SelectPhotoDialog reports 0 for the album; every other type opens the
                        // camera.
                        if (type == 0) { //相册
                            selectPic();
                        } else { //拍照
                            takephoto();
                        }
                    }
                }).showDialog();
                break;
            case R.id.ll_nickname:
                // Request code 7 marks the nickname and 9 the signature, so onActivityResult can
                // tell the two EditOneInfoActivity results apart.
                startActivityForResult(
                        new Intent(mActivity, EditOneInfoActivity.class)
                                .putExtra("title", "昵称")
                                .putExtra("hintText", "请输入昵称")
                                .putExtra("desc", "好的名字可以让别人更好的记住你")
                        , 7);
                break;
            case R.id.ll_contact:
                startActivityForResult(
                        new Intent(mActivity, EditOneInfoActivity.class)
                                .putExtra("title", "签名")
                                .putExtra("hintText", "请输入签名")
                                .putExtra("desc", "请留下属于你的个性签名吧")
                        , 9);
                break;
            case R.id.ll_gender:
                new SelectGenderDialog(mActivity, new DialogCallback() {
                    @Override
                    public void onCallBack(int type, Object... callbackObj) {
                        // Dialog type 0 maps to 男 and any other value to 女. The label is sent as
                        // uSex and only shown after the server accepts it.
                        final String sex = type == 0 ? "男" : "女";
                        updateInfo("uSex", sex, new DialogCallback() {
                            @Override
                            public void onCallBack(int type, Object... callbackObj) {
                                tv_gender.setText(sex);
                            }
                        });
                    }
                }).showDialog();

                break;
        }
    }

    /**
     * Posts a single field named by params with value arg. It uses the W_Update_info action and
     * the same appid/appsecret headers, seconds timestamp and DESUtil.en uid as the other screens.
     * callback may be null and receives type 1 only on success.
     */
    public void updateInfo(String params, String arg, final DialogCallback callback) {
        Request<String> stringRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appId = SpUtils.getString(mActivity, "appid", "");
        String appsecret = SpUtils.getString(mActivity, "appsecret", "");

        // Whole seconds, shared by the timestamp field and the uid encoding.
        long time = new Date().getTime() / 1000;

        try {
            stringRequest.add("action", Api.W_Update_info)
                    .addHeader("appid", appId)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(time, appId, appsecret, MyApplication.uId))
                    .add("timestamp", "" + time)
                    .add(params, arg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_Update_info 返回的:" + response.responseCode() + "\n数据：："
                        + response.get());

                try {
                    JSONObject json = new JSONObject(response.get());
                    // On msgcode 1 the cache key is chosen by params: uhead stores the server's
                    // data.U_head, while uNick, uSex and uSign store arg as sent. Any other params
                    // updates nothing locally but still runs the callback.
                    if (json.getInt("msgcode") == 1) {
                        if (params.equals("uhead")) {
                            // The avatar cache keeps the server-returned value rather than the
                            // local file path, so initData later loads whatever the server put in
                            // data.U_head.
                            SpUtils.putData(mActivity, "U_head", json.getJSONObject("data").optString("U_head"));
                        }
                        if (params.equals("uNick")) {
                            SpUtils.putData(mActivity, "U_nick", arg);
                        }
                        if (params.equals("uSex")) {
                            SpUtils.putData(mActivity, "sex", arg);
                        }
                        if (params.equals("uSign")) {
                            SpUtils.putData(mActivity, "U_sign", arg);
                        }
                        if (callback != null) callback.onCallBack(1);
                    } else {
                        // A rejected update leaves cache and view unchanged and shows the server's
                        // msg. A JSON error only prints the trace and shows the user nothing.
                        showMessage(json.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：："
                        + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without data nothing is sent; leaving the editor or picker without a result normally
        // gives null here.
        if (data != null) {
            // The nickname and signature branches check only the request code, not resultCode.
            if (requestCode == 7) {
                updateInfo("uNick", data.getStringExtra("info"), new DialogCallback() {
                    @Override
                    public void onCallBack(int type, Object... callbackObj) {
                        // Set only after success, from the same extra that was sent.
                        tv_nickname.setText(data.getStringExtra("info"));
                    }
                });
            }

            if (requestCode == 9) {
                updateInfo("uSign", data.getStringExtra("info"), new DialogCallback() {
                    @Override
                    public void onCallBack(int type, Object... callbackObj) {
                        tv_sign.setText(data.getStringExtra("info"));
                    }
                });
            }

            // 233: photo picker, 666: photo preview
            if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666) && data != null) {
                // photos.get(0) is the single chosen picture; selectPic limits the count to 1.
                List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // ImageSizeUtil reduces the picked file before Base64 encoding, and the whole
                // image then travels as the uhead form value.
                String img64 = AtyUtils.imgToBase64(ImageSizeUtil.getSmallBitmap(photos.get(0)));
                updateInfo("uhead", img64, new DialogCallback() {
                    @Override
                    public void onCallBack(int type, Object... callbackObj) {
                        // On success the view shows the local file at once, while the cache holds
                        // the server's U_head.
                        Glide.with(mActivity)
                                .load(Uri.fromFile(new File(photos.get(0))))
                                .into(iv_user_info_avatar);
                    }
                });
            }

            // Request code 101 returns the captured file path under CAMEAR_PATH and is handled the
            // same way as a picked photo.
            if (resultCode == RESULT_OK && requestCode == 101) {
                String img64 = AtyUtils.imgToBase64(ImageSizeUtil.getSmallBitmap(data.getStringExtra("CAMEAR_PATH")));
                updateInfo("uhead", img64, new DialogCallback() {
                    @Override
                    public void onCallBack(int type, Object... callbackObj) {
                        Glide.with(mActivity)
                                .load(Uri.fromFile(new File(data.getStringExtra("CAMEAR_PATH"))))
                                .into(iv_user_info_avatar);
                    }
                });
            }
        }
    }

    /**
     * Opens the camera with 1:1 cropping, so the avatar comes out square.
     */
    public void takephoto() {
        PhotoPicker.builder()
                .setOpenCamera(true)
                .setCrop(true)
                .setCropXY(1, 1)
                .setCropColors(R.color.cut_title, R.color.cut_status)
                .start(mActivity);
    }

    /**
     * Album picker for one photo with the camera tile and preview hidden, also cropped 1:1.
     */
    public void selectPic() {
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setPreviewEnabled(false)
                .setShowCamera(false)
                .setCrop(true)
                .setCropXY(1, 1)
                .setCropColors(R.color.cut_title, R.color.cut_status)
                .start(mActivity);
    }

    /**
     * Multi-photo variant: up to num photos, camera tile shown, no cropping.
     */
    public void selectPic(int num) {
        PhotoPicker.builder()
                .setPhotoCount(num)
                .setPreviewEnabled(false)
                .setCrop(false)
                .setShowCamera(true)
                .start(mActivity);
    }
}
