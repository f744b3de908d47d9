/*
 * Shows the cached profile (avatar, nickname, signature, gender) from SpUtils and lets each item
 * be changed. Nickname and signature are edited in EditOneInfoActivity and come back through
 * onActivityResult. Gender comes from SelectGenderDialog. The avatar is picked or shot with
 * PictureSelector, cropped, and uploaded to OSS by initUploadImg. Every change is posted by
 * updateInfo, which refreshes the matching SpUtils entry on msgcode 1 and then runs a callback
 * that updates the on-screen view. The oss client is built in onStart, so uploads depend on
 * onStart having run first.
 */
package com.selnolin.meitong.activity.mine.person;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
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
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnolin.meitong.R;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.dialog.SelectGenderDialog;
import com.selnolin.meitong.dialog.SelectPhotoDialog;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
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

public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_user_info_avatar;
    private TextView tv_nickname, tv_sign, tv_gender;
    /**
     * Holds the last PictureSelector result. It is passed back through selectionMedia so the
     * picker preselects it, and is read again by the avatar callback after the server replies.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Both the credential provider and the OSS client are rebuilt in onStart each time the screen
     * becomes visible.
     */
    OSSPlainTextAKSKCredentialProvider credentialProvider;
    OSS oss;

    // Uploads the file asynchronously and returns the object name used for it
    private String initUploadImg(String path, String type) {
        MyUtils.log("11111111111111" + path);
        // The object name is the uid, an underscore, the millisecond time, then type appended as
        // given. For example, uid 42 at 1700000000123 with type "1" gives "42_17000000001231".
        String fileName = MyApplication.uId + "_" + System.currentTimeMillis() + type;
        // Writes the local file at path into bucket "meitonghui" under the app/resources/upload/
        // prefix.
        PutObjectRequest put = new PutObjectRequest("meitonghui", "app/resources/upload/" + fileName, path);

        // asyncPutObject returns at once and its callbacks run off the UI thread, which is why the
        // failure toast below is posted through runOnUiThread.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 请求成功
                MyUtils.log("111111111success");
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                MyUtils.log("111111111Fail");
                runOnUiThread(() -> MyUtils.showToast(mActivity, "图片上传失败，请重新上传"));
            }
        });

        // The name is returned before the upload finishes. The caller sends it to the server
        // straight away, whatever the later upload result turns out to be.
        return fileName;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Builds a plain access-key credential provider from the two strings given here.
        credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        // The client is built with the application context and the endpoint from Api, using the
        // timeouts and retry limits set above.
        oss = new OSSClient(getApplicationContext(), Api.OSS_ENDPOINT, credentialProvider, conf);
    }

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_userinfo);
        setTitlePadding();
        setTitleText("个人资料");
    }

    @Override
    public void initViews() {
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
        // The avatar URL, nickname, signature and gender all come from SpUtils with an empty
        // default. updateInfo writes to these same keys.
        String s = SpUtils.getString(mActivity, "U_head", "");
        // The default avatar drawable is shown while the image loads and if the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_avater)
                .error(R.drawable.default_avater)
                .fitCenter()
                .centerCrop();
        Glide.with(mActivity).load(s).apply(options).into(iv_user_info_avatar);

        tv_nickname.setText(SpUtils.getString(mActivity, "U_nick", ""));
        tv_sign.setText(SpUtils.getString(mActivity, "U_sign", ""));
        tv_gender.setText(SpUtils.getString(mActivity, "sex", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_contact:
                // Opens the signature editor with request code 9. The hintText must stay identical
                // to the string EditOneInfoActivity checks, or the 18-character limit stops
                // applying.
                startActivityForResult(new Intent(mActivity, EditOneInfoActivity.class)
                        .putExtra("title", "签名")
                        .putExtra("hintText", "请输入签名，18位以内")
                        .putExtra("desc", "请留下属于你的个性签名吧"), 0x00000009);
                break;
            case R.id.ll_gender:
                new SelectGenderDialog(mActivity, new DialogCallback() {
                    @Override
                    public void onCallBack(int witch, Object... args) {
                        // Choice 0 maps to male and any other value to female. The label is only
                        // changed in the callback, after the server accepts the value.
                        final String sex = witch == 0 ? "男" : "女";
                        updateInfo("uSex", sex, new DialogCallback() {
                            @Override
                            public void onCallBack(int witch, Object... args) {
                                tv_gender.setText(sex);
                            }
                        });
                    }
                }).showDialog();
                break;
            case R.id.ll_nickname:
                // Opens the nickname editor with request code 7; onActivityResult matches on that
                // number.
                startActivityForResult(new Intent(mActivity, EditOneInfoActivity.class)
                        .putExtra("title", "昵称")
                        .putExtra("hintText", "请输入昵称")
                        .putExtra("desc", "好的名字可以让别人更好的记住你"), 0x00000007);
                break;
            case R.id.ll_user_info_avatar:
                new SelectPhotoDialog(mActivity, new DialogCallback() {
                    @Override
                    public void onCallBack(int witch, Object... args) {
                        // Choice 0 opens the gallery and any other value opens the camera. Both
                        // paths return with request code 188.
                        if (witch == 0) {
                            selectPic();
                        } else {
                            takephoto();
                        }
                    }
                }).showDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Posts W_Update_info with one field whose name is key and whose value is value, using the
     * same header, uid and timestamp scheme as the other profile requests. callback runs only when
     * the server answers msgcode 1.
     */
    public void updateInfo(final String key, final String value, final DialogCallback callback) {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(mActivity, "appid", "");
        String appsecret = SpUtils.getString(mActivity, "appsecret", "");
        final long timestamp = System.currentTimeMillis() / 1000;
        try {
            request.add("action", Api.W_Update_info)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(timestamp, appid, appsecret, MyApplication.uId))
                    .add("timestamp", timestamp + "")
                    .add(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_Update_info 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject object = new JSONObject(response.get());
                    // On success the cache is updated per key: uhead stores the U_head URL
                    // returned in data, while uNick, uSex and uSign store the sent value under
                    // U_nick, sex and U_sign. Any other key updates no cache entry.
                    if (object.getInt("msgcode") == 1) {
                        if (key.equals("uhead")) {
                            SpUtils.putData(mActivity, "U_head", object.getJSONObject("data").optString("U_head"));
                        }
                        if (key.equals("uNick")) {
                            SpUtils.putData(mActivity, "U_nick", value);
                        }
                        if (key.equals("uSex")) {
                            SpUtils.putData(mActivity, "sex", value);
                        }
                        if (key.equals("uSign")) {
                            SpUtils.putData(mActivity, "U_sign", value);
                        }

                        if (callback != null) {
                            // The callback gets 1 and no args. The callers here ignore both and
                            // only refresh their view.
                            callback.onCallBack(1);
                        }
                    } else {
                        // On any other code the server's msg is shown and the callback is skipped,
                        // so the screen keeps its old value.
                        showMessage(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed. The user sees no message and the view is
                    // not updated.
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


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the child screen closes without a result, for example on back, and
        // then nothing is sent.
        if (data == null) return;

        // Requests 7 and 9 are handled without checking resultCode; a non-null data is enough.
        if (requestCode == 0x00000007) {
            updateInfo("uNick", data.getStringExtra("info"), new DialogCallback() {
                @Override
                public void onCallBack(int witch, Object... args) {
                    tv_nickname.setText(data.getStringExtra("info"));
                }
            });
        }

        if (requestCode == 0x00000009) {
            updateInfo("uSign", data.getStringExtra("info"), new DialogCallback() {
                @Override
                public void onCallBack(int witch, Object... args) {
                    tv_sign.setText(data.getStringExtra("info"));
                }
            });
        }

        // Picker results are used only with RESULT_OK, unlike the text edits above.
        if (resultCode == RESULT_OK && requestCode == 188) {
            selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first selected item and its cropped file path are used. The callback shows
            // that local cropped file, while the cache stores the URL returned by the server.
            if (selectList.size() > 0) {
                // initUploadImg runs first: it starts the upload and yields the object name that
                // is sent as the uhead value.
                updateInfo("uhead", initUploadImg(selectList.get(0).getCutPath(), "1"), new DialogCallback() {
                    @Override
                    public void onCallBack(int witch, Object... args) {
                        Glide.with(mActivity)
                                .load(Uri.fromFile(new File(selectList.get(0).getCutPath())))
                                .into(iv_user_info_avatar);
                    }
                });
            }
        }
    }

    /**
     * Opens the camera with the same 1:1 circular crop as selectPic, in single selection mode. The
     * result returns to onActivityResult under code 188.
     */
    public void takephoto() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)//主题样式
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1) // 最小选择数量
                .selectionMode(1)// 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(false)// 显示uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 是否自由裁剪
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形头像模式建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形头像模式建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 传入已选图片
                .previewEggs(false)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);
    }

    /**
     * Opens the gallery for one image in single selection mode, preselects selectList, and crops
     * the image to a 1:1 circle. The result arrives under the same code 188 as takephoto.
     */
    public void selectPic() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)//主题样式
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1) // 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(1)// 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(true)// 是否裁剪
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .compress(true)// 是否压缩
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(false)// 显示uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 是否自由裁剪
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形头像模式建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形头像模式建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 传入已选图片
                .forResult(188);//结果回调onActivityResult code

    }
}
