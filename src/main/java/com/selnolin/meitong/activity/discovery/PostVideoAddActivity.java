/*
 * Publishes (IsDraft 1) or saves as a draft (IsDraft 0) a video note. Without a FoundId it is a
 * new post built from the path and videoImagePath extras. With a FoundId it edits a draft: the
 * cover comes from FImagePath, and getDetailsInfo fetches the video URL, title and linked goods.
 * On submit, dataPublicRequest checks the title and video, then uploads the cover and the video to
 * OSS on a background thread. Only when both uploads finish does it call publicRequest on the UI
 * thread to send the add or edit action. On success it posts event "333", closes itself and then
 * closes DiscoveryActivity through ActivityStack.
 */
package com.selnolin.meitong.activity.discovery;

import android.content.Intent;
import android.graphics.Color;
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
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.ActivityStack;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.DiscoveryDetailsVideoInfo;
import com.selnolin.meitong.domain.MessageEvent2;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.CommonUtil;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.click.SafeClickListener;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布视频界面：新视频（extras path、videoImagePath）发布或存草稿；
 * 草稿箱里的视频（extras FoundId、FImagePath、FTitle、FengMianType）编辑后发布或保存。
 * 视频和封面都上传到阿里云，已是网址的不再上传。
 */
public class PostVideoAddActivity extends BaseActivity implements View.OnClickListener {

    TextView tv_righttext, tv_shop, tv_sure;
    ImageView iv_video_show;
    EditText et_title, et_zhaiyao;

    String videoPath;       // 视频：本地路径或网址
    String videoImagePath;  // 封面：本地路径或网址
    /**
     * Non-empty only when editing a draft; it decides between the add and edit actions and whether
     * getDetailsInfo runs.
     */
    String FoundId;
    String FengMianType = "1";
    /**
     * Sent as pid. It stays "0" unless the user picks goods or the draft already links some.
     */
    String oid = "0";       // 购物商品id
    /**
     * Built in onStart, so it exists before any click can reach initUpload; it is rebuilt each
     * time the screen returns to the foreground.
     */
    OSS oss;

    @Override
    protected void onStart() {
        super.onStart();
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        oss = new OSSClient(getApplicationContext(), Api.OSS_ENDPOINT, credentialProvider, conf);
    }

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_post_video_add);
        setTitleText("发布视频");
    }

    @Override
    public void initViews() {
        videoPath = getIntent().getStringExtra("path");
        videoImagePath = getIntent().getStringExtra("videoImagePath");
        FoundId = getIntent().getStringExtra("FoundId");
        // Keeps the "1" default when the extra is missing or empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("FengMianType"))) {
            FengMianType = getIntent().getStringExtra("FengMianType");
        }
        tv_righttext = (TextView) findViewById(R.id.tv_righttext);
        iv_video_show = (ImageView) findViewById(R.id.iv_video_show);
        et_title = (EditText) findViewById(R.id.et_title);
        et_zhaiyao = (EditText) findViewById(R.id.et_zhaiyao);
        tv_shop = (TextView) findViewById(R.id.tv_shop);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
    }

    @Override
    public void initData() {
        tv_righttext.setVisibility(View.VISIBLE);
        tv_righttext.setTextColor(Color.RED);
        tv_righttext.setText("保存");
        tv_shop.setOnClickListener(this);
        // Both buttons go through dataPublicRequest and differ only in the IsDraft flag they pass.
        tv_sure.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                dataPublicRequest(1); // 1-发布 0-草稿
            }
        });
        tv_righttext.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                dataPublicRequest(0);
            }
        });
        // In draft mode, FImagePath replaces any videoImagePath extra and the summary field is
        // filled from FTitle. The title and the video path arrive later from getDetailsInfo.
        if (!TextUtils.isEmpty(FoundId)) {  //草稿箱，获取详情
            videoImagePath = getIntent().getStringExtra("FImagePath");
            et_zhaiyao.setText(getIntent().getStringExtra("FTitle"));
            getDetailsInfo();
        }
        // Draws the cover at once; for a draft with an empty FImagePath, getDetailsInfo redraws it
        // when it fills the path.
        Glide.with(this).load(videoImagePath).into(iv_video_show);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_shop) {
            startActivityForResult(new Intent(this, DiscoveryShopAddActivity.class), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 is accepted, not RESULT_OK; any other result leaves oid and the
        // goods label unchanged.
        if (requestCode == 0 && resultCode == 200 && data != null) {
            oid = data.getStringExtra("oid");
            tv_shop.setText(data.getStringExtra("shopTitle"));
        }
    }

    /**
     * 上传到阿里云（等上传完，不在主线程调用），返回文件名；网址不上传，原样返回
     */
    private String initUpload(String path, String num) throws ClientException, ServiceException {
        if (CommonUtil.isHttpUrl(path)) {
            return path;
        }
        String fileName = MyApplication.uId + "_" + System.currentTimeMillis() + num;
        oss.putObject(new PutObjectRequest("meitonghui", "app/resources/upload/" + fileName, path));
        MyUtils.log("upload success " + fileName);
        return fileName;
    }

    /**
     * 发布或保存：新视频用 W_AddFound_Video，草稿用 W_EditFound_Video
     */
    private void dataPublicRequest(int isDraft) {
        String title = et_title.getText().toString();
        // The length is checked before emptiness; each failed check returns before any dialog or
        // upload.
        if (title.length() > 30) {
            showMessage("标题最多30个字");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            showMessage("请填写标题");
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            showMessage("请选择视频");
            return;
        }
        // The dialog stays up until publicRequest answers or an upload fails; each handled path
        // after this point hides it.
        showWaitDialog(isDraft == 1 ? "正在发布,请稍候..." : "正在保存,请稍候...");
        // 封面和视频都传完才发请求；有一个传不上就不发，并告诉用户
        new Thread(() -> {
            try {
                // With no cover path, FengMian is sent empty. A cover that is already a URL, as
                // for a draft, passes through initUpload unchanged.
                String fengMian = TextUtils.isEmpty(videoImagePath) ? "" : initUpload(videoImagePath, "1");
                String videoUrl = initUpload(videoPath, "0");
                // The request and view updates go back to the main thread, using the values the
                // lambda captured.
                runOnUiThread(() -> publicRequest(isDraft, title, fengMian, videoUrl));
            } catch (ClientException | ServiceException e) {
                MyUtils.log("upload fail " + e);
                runOnUiThread(() -> {
                    hideWaitDialog();
                    MyUtils.showToast(mActivity, "上传失败");
                });
            }
        }).start();
    }

    private void publicRequest(int isDraft, String title, String fengMian, String videoUrl) {
        String appid = SpUtils.getString(this, "appid", "");
        String appsecret = SpUtils.getString(this, "appsecret", "");
        long timestamp = System.currentTimeMillis() / 1000;
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            // FoundId chooses between the add and edit actions, and FoundId itself is added only
            // for an edit.
            request.add("action", TextUtils.isEmpty(FoundId) ? Api.W_AddFound_Video : Api.W_EditFound_Video)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(timestamp, appid, appsecret, MyApplication.uId))
                    .add("timestamp", timestamp + "")
                    .add("FengMianType", FengMianType)
                    .add("pid", oid)
                    .add("title", title)
                    .add("FengMian", fengMian)
                    .add("Video_Url", videoUrl)
                    .add("IsDraft", isDraft + "") // 1-发布 0-草稿
                    .add("Abstract", et_zhaiyao.getText().toString());
            if (!TextUtils.isEmpty(FoundId)) {
                request.add("FoundId", FoundId);
            }
        } catch (Exception e) {
            // If building the request fails, the dialog is hidden and nothing is sent.
            hideWaitDialog();
            e.printStackTrace();
            return;
        }
        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                hideWaitDialog();
                MyUtils.log("W_AddFound_Video 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    MyUtils.showToast(mActivity, jsonObject.getString("msg"));
                    // Any msgcode other than 1 shows the server's msg and leaves the screen open
                    // so the user can try again.
                    if (jsonObject.getInt("msgcode") == 1) {
                        EventBus.getDefault().post(new MessageEvent2<String, Integer>("333"));  //刷新草稿箱
                        finish();
                        // This screen finishes first, then the newest DiscoveryActivity, whose
                        // finish() also closes its capture screen. If no DiscoveryActivity is
                        // open, as for a draft opened elsewhere, popOneActivity does nothing.
                        ActivityStack.getScreenManager().popOneActivity(DiscoveryActivity.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                hideWaitDialog();
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, false);
    }

    /**
     * 获取草稿箱视频详情
     */
    public void getDetailsInfo() {
        // This request carries the plain uid, with no app headers or timestamp.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.FountInfoVideo)
                .add("uid", MyApplication.uId)
                .add("FoundId", FoundId);
        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("FountInfoVideo 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObj = new JSONObject(response.get());
                    if (jsonObj.getInt("msgcode") == 1) {
                        DiscoveryDetailsVideoInfo info = ParseProtocol.parseDiscoveryDetailsVideoInfo(jsonObj.getJSONObject("data"));
                        // A draft's video is already a URL, so initUpload passes it through on
                        // submit.
                        videoPath = info.getVideo_Url();
                        // A cover from FImagePath takes priority; the server's Video_Head is used
                        // only when that extra was empty.
                        if (TextUtils.isEmpty(videoImagePath)) {
                            videoImagePath = info.getVideo_Head();
                            Glide.with(PostVideoAddActivity.this).load(videoImagePath).into(iv_video_show);
                        }
                        et_title.setText(info.getTitle());
                        // The goods link is copied only when the draft has a goods title;
                        // otherwise oid stays "0".
                        if (!TextUtils.isEmpty(info.getQ_title())) {
                            oid = info.getPid() + "";
                            tv_shop.setText(info.getQ_title());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.showToast(PostVideoAddActivity.this, "网络访问失败，请检查网络");
            }
        }, true);
    }
}
