/*
 * Builds a post from a title, a cover image, up to nine carousel images, an optional linked goods
 * item and a list of body sections, each holding one image and one text. Pickers and the goods
 * screen return their picks through onActivityResult, keyed by request code. selectType and
 * positon tell it whether a single pick goes to the cover or to a body section. A submit either
 * creates a post, or edits the one named by the FoundId extra when that is non-empty. Both paths
 * queue asynchronous uploads of local images through initUploadImg and put the returned object
 * names into the form without waiting for the uploads to finish. A success reply posts an EventBus
 * event and closes this screen and DiscoveryActivity.
 */
package com.selnolin.meitong.activity.discovery;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.fm.openinstall.OpenInstall;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.ActivityStack;
import com.selnolin.meitong.adapter.recycleview.ImageRclAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.dialog.DefaultHintDialog;
import com.selnolin.meitong.domain.DiscoveryDetailsInfo;
import com.selnolin.meitong.domain.DiscoveryZhaiyaoInfo;
import com.selnolin.meitong.domain.MessageEvent2;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.AtyUtils;
import com.selnolin.meitong.utils.CommonUtil;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.StringUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.click.SafeClickListener;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布图文界面
 */

public class PostPhotoAddActivity extends BaseActivity implements View.OnClickListener {

    ImageView iv_back;
    LinearLayout ll_root;
    TextView tv_righttext;
    RecyclerView rcl_images;
    ImageRclAdapter imageRclAdapter;
    LinearLayout ll_post_add;
    TextView tv_add,tv_sure;
    EditText et_title, et_zhaiyao;
    ImageView iv_image_show,iv_delete;
    View rl_image_add;
    /**
     * Set once in onCreateThisActivity to the screen width minus 20dp, the same width the cover
     * preview is sized to.
     */
    int widthssssssss;

    List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Shared by reference with ImageRclAdapter, which gets it at construction, so an add followed
     * by notifyDataSetChanged refreshes the strip. It can hold local paths (new picks) and http
     * URLs (draft images). The multi-pick limit and the check in case 188 cap it at 9.
     */
    List<String> imagePathList = new ArrayList<>();  //上传图片地址集合
    List<String> intentPhotos = new ArrayList<>();
    /**
     * Kept index-aligned with the child views of ll_post_add: entry i belongs to child i. Every
     * add and remove below touches both at the same index, and the sync loops read get(i) for
     * child i, so their lengths must match.
     */
    List<DiscoveryZhaiyaoInfo> discoveryZhaiyaoInfoList = new ArrayList<>();
    /**
     * Either a local path or an http URL. An empty string means no cover, which
     * setViewVisibleChange shows by hiding the preview and the delete icon.
     */
    String imageZhaiyaoPath;  //封面图片地址
    /**
     * Read in onActivityResult to send a single-image pick either to the cover or to the body
     * section at positon.
     */
    int selectType = 1;       // 1-封面 2-正文
    /**
     * Index of the body section whose add area was tapped last. It is set just before the
     * uncropped picker opens, so the result lands on that section.
     */
    int positon = 0;
    /**
     * Sent as pid. "0" means no goods is linked; picking goods or loading a draft with a goods
     * title replaces it.
     */
    String oid = "0";   //购物商品id
    DiscoveryDetailsInfo discoveryDetailsInfo;
    /**
     * FengMian_Type only sets the first radio state and preview size. A non-empty FoundId switches
     * both submit buttons to the edit request.
     */
    String FengMian_Type,FoundId = "";
    List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * radio_selecttype picks the crop ratio (1 gives 3:4, 2 gives 4:3). FengMianType is the value
     * sent to the server. The radio listener changes both together.
     */
    private int radio_selecttype = 1;
    private String FengMianType="1";
    /**
     * Both are built in onStart. initUploadImg dereferences oss, so the client has to exist before
     * any submit.
     */
    OSSPlainTextAKSKCredentialProvider credentialProvider;
    OSS oss;

    /**
     * Makes an object name of uId, "_", the current millis and num, with no separator before num.
     * For example, uId 42, millis 1000 and num "3" give "42_10003". It then queues the local file
     * for upload and returns that name at once, so the caller gets the name before the upload has
     * finished or failed.
     */
    private String initUploadImg(String imgPath,String num){
        String imgUrl;
        MyUtils.log("initUploadImg"+imgPath);
        String FileName = MyApplication.uId+"_"+System.currentTimeMillis()
                +num;
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("meitonghui", "app/resources/upload/"+FileName, imgPath);

        // The bucket and the "app/resources/upload/" prefix are fixed, and the file is read from
        // imgPath. asyncPutObject returns immediately; success is only logged.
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
                MyUtils.log("111111111ERRORrequest"+request+"clientExcepion"+clientExcepion+"serviceException"+serviceException);
                // The SDK calls onFailure on a background thread, so the toast is posted to the UI
                // thread.
                runOnUiThread(() -> MyUtils.showToast(mActivity, "图片上传失败"));
            }
        });

        // Only the bare object name is returned, without bucket or prefix. The server receives it
        // as the image value.
        imgUrl = FileName;
        return imgUrl;
    }


    /**
     * Builds a fresh credential provider, config and client each time the screen becomes visible,
     * replacing the previous oss instance.
     */
    @Override
    protected void onStart() {
        super.onStart();
        credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_OSS_ACCESS_KEY_ID","YOUR_OSS_ACCESS_KEY_SECRET");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        oss = new OSSClient(getApplicationContext(), Api.OSS_ENDPOINT, credentialProvider, conf);

    }

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_post_photo_add);
        setTitleText("发布笔记");
        widthssssssss=StringUtils.getScreenWidth(PostPhotoAddActivity.this)-AtyUtils.dip2px(PostPhotoAddActivity.this,20);
    }

    @Override
    public void initViews() {
        intentPhotos = getIntent().getStringArrayListExtra("imageList");
        FoundId = getIntent().getStringExtra("FoundId");
        mediaList = getIntent().getParcelableArrayListExtra("mediaList");
        FengMian_Type = getIntent().getStringExtra("FengMianType");
        MyUtils.log("返回的:FengMian_Type"+FengMian_Type);

        RadioGroup add_first_radio_group = (RadioGroup) findViewById(R.id.add_first_radio_group);
        RadioButton add_first_radio_btn_1 = (RadioButton) findViewById(R.id.add_first_radio_btn_1);
        RadioButton add_first_radio_btn_2 = (RadioButton) findViewById(R.id.add_first_radio_btn_2);
        add_first_radio_group.setOnCheckedChangeListener(onCheckedChangeListener);

        tv_righttext = (TextView) findViewById(R.id.tv_righttext);
        rcl_images = (RecyclerView) findViewById(R.id.rcl_images);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        ll_post_add = (LinearLayout) findViewById(R.id.ll_post_add);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        et_title = (EditText) findViewById(R.id.et_title);
        et_zhaiyao = (EditText) findViewById(R.id.et_zhaiyao);
        rl_image_add = findViewById(R.id.rl_image_add);
        iv_image_show = (ImageView) findViewById(R.id.iv_image_show);
        iv_delete=(ImageView) findViewById(R.id.iv_delete);

        // A null or empty type leaves the layout's default size and radio state. "1" makes the
        // preview about 4:3 tall (width 1060px gives height 1409). Any other value gives 0.75 of
        // the width (795). The listener was attached above, so a change of checked state here runs
        // it too.
        if(!com.yixia.camera.util.StringUtils.isEmpty(FengMian_Type)){
            if("1".equals(FengMian_Type)){
                int width = StringUtils.getScreenWidth(PostPhotoAddActivity.this)-AtyUtils.dip2px(PostPhotoAddActivity.this,20);
                int height =(int) (width*1.33);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                iv_image_show.setLayoutParams(params);
                add_first_radio_btn_1.setChecked(true);
                add_first_radio_btn_2.setChecked(false);
            }else {
                int width = StringUtils.getScreenWidth(PostPhotoAddActivity.this)-AtyUtils.dip2px(PostPhotoAddActivity.this,20);
                int height=(int) (width*0.75);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                iv_image_show.setLayoutParams(params);
                add_first_radio_btn_1.setChecked(false);
                add_first_radio_btn_2.setChecked(true);
            }
        }

        // Has to run before the addAll below, because imageRclAdapter is created inside it.
        initRclImages();
        // Intent photos go first in the carousel. Draft images fetched later by getDetailsInfo are
        // appended after them.
        if (intentPhotos != null && intentPhotos.size() > 0) {
            imagePathList.addAll(intentPhotos);
            imageRclAdapter.notifyDataSetChanged();
        }
        // Binds the add-image and delete handlers of whatever section views ll_post_add already
        // holds.
        updateZhaiyaoList();

        // The draft fetch is asynchronous. Its callback fills the title, carousel, cover and body
        // sections after this method returns.
        if (!com.yixia.camera.util.StringUtils.isEmpty(FoundId)) {  //如果是草稿箱，获取详情
            getDetailsInfo();
        }


        // Publishes with IsDraft 1, as an edit when FoundId is set and otherwise as a new post.
        tv_sure.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                if (!com.yixia.camera.util.StringUtils.isEmpty(FoundId)) {
                    dataPublicReuestSave(1); // 1-发布 0-草稿
                } else {
                    dataPublicReuest(1); // 1-发布 0-草稿
                }
                // Reported on every tap, after the submit method returns, even when its validation
                // rejected the input.
                OpenInstall.reportEffectPoint("tong_release", 1L);
            }
        });

        // Same routing as the publish button but with IsDraft 0, so the post is kept as a draft.
        tv_righttext.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View v) {
                if (!com.yixia.camera.util.StringUtils.isEmpty(FoundId)) {
                    dataPublicReuestSave(0); // 1-发布 0-草稿
                } else {
                    dataPublicReuest(0); // 1-发布 0-草稿
                }
            }
        });

    }


    /**
     * Turns the title bar's right text into the red save button and sends the fixed views' clicks
     * to onClick.
     */
    @Override
    public void initData() {
        tv_righttext.setVisibility(View.VISIBLE);
        tv_righttext.setTextColor(Color.RED);
        tv_righttext.setText("保存");
        iv_back.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        rl_image_add.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Result code 200 lets the caller tell a back exit apart, since the pickers use
                // RESULT_OK.
                setResult(200);
                finish();
                break;
            case R.id.tv_add:
                // Adds the list entry and the inflated view together to keep their indices
                // aligned. The rebind then gives the new view handlers that carry its index.
                discoveryZhaiyaoInfoList.add(new DiscoveryZhaiyaoInfo());
                View AddView = LayoutInflater.from(PostPhotoAddActivity.this).inflate(R.layout.layout_postphoto_add, ll_root, false);
                ll_post_add.addView(AddView);
                updateZhaiyaoList();
                break;
            case R.id.rl_image_add:  //封面
                selectType = 1;
                // The crop ratio matches the preview height set for the type: 3:4 for the 1.33
                // height and 4:3 for the 0.75 height.
                if(radio_selecttype==1){
                    initPhotoPickerSingle(3,4);
                }else {
                    initPhotoPickerSingle(4,3);
                }
                break;
            case R.id.iv_delete:
                // Clearing the path is enough: setViewVisibleChange then hides the preview and the
                // delete icon, and the submit validation will ask for a cover.
                imageZhaiyaoPath="";
                setViewVisibleChange();
                break;
            default:
                break;
        }
    }

    /**
     * 设置封面图布局的展示隐藏
     */
    private void setViewVisibleChange() {
        // Uses the same emptiness check as the submit validation, so a visible preview means a
        // cover will be accepted.
        if(!com.yixia.camera.util.StringUtils.isEmpty(imageZhaiyaoPath)){
            iv_image_show.setVisibility(View.VISIBLE);
            iv_delete.setVisibility(View.VISIBLE);
            Glide.with(PostPhotoAddActivity.this).load(imageZhaiyaoPath).into(iv_image_show);
        }else{
            iv_image_show.setVisibility(View.GONE);
            iv_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the same 200 result as the back icon in onClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(200);
        finish();
    }

    /**
     * The carousel scrolls sideways. The adapter's callbacks handle adding images, opening the
     * goods screen and unlinking the goods.
     */
    public void initRclImages() {
        LinearLayoutManager manager = new LinearLayoutManager(PostPhotoAddActivity.this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcl_images.setLayoutManager(manager);
        rcl_images.setNestedScrollingEnabled(false);
        imageRclAdapter = new ImageRclAdapter(PostPhotoAddActivity.this, imagePathList);
        rcl_images.setAdapter(imageRclAdapter);
        imageRclAdapter.setOnViewClickListener(new ImageRclAdapter.OnViewClickListener() {
            @Override
            public void onDeleteViewClick(View view) {
            }

            @Override
            public void onAddViewClick(View view) {  // 添加图片--多选
                // Only the free slots are offered: with 6 images the picker allows at most 3 more.
                initPhotoPickerMultiple(9 - imagePathList.size());
            }

            @Override
            public void onShopViewClick(View view) {
                // Request code 0. The goods screen answers with result code 200, which
                // onActivityResult reads for oid and shopTitle.
                Intent intent = new Intent(PostPhotoAddActivity.this, DiscoveryShopAddActivity.class);
                startActivityForResult(intent, 0);
            }

            @Override
            public void onShopDetailsClick(View view) {
                // Only a confirm unlinks the goods, by resetting the adapter title and oid to "0".
                // A cancel keeps both.
                new DefaultHintDialog(mActivity).showHintDialog("取消", "确定"
                        , "删除选中商品", "确定删除？", new DefaultHintDialog.HintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        imageRclAdapter.setShopTitle("添加我的商品");
                        oid = "0";
                    }

                    @Override
                    public void clickCancelButton() {
                    }
                });
            }
        });
    }

    /**
     * 更新摘要
     */
    private void updateZhaiyaoList() {

        // Handlers capture itemIndex by value, so this must run again after every insert or
        // removal. For example, after deleting index 1 of 3, the old index 2 becomes child 1, and
        // the rebind makes its delete remove entry 1.
        for (int i = 0; i < ll_post_add.getChildCount(); i++) {
            View ll_items = ll_post_add.getChildAt(i);


            View rl_view_add = ll_items.findViewById(R.id.rl_view_add);
            // These locals shadow the cover fields; they find the views inside this section's own
            // layout.
            ImageView iv_image_show = (ImageView) ll_items.findViewById(R.id.iv_image_show);
            EditText et_zhaiyao = (EditText) ll_items.findViewById(R.id.et_zhaiyao);
            ImageView iv_delete = (ImageView) ll_items.findViewById(R.id.iv_delete);

            final int itemIndex = i;
            rl_view_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both are set before the picker opens, because onActivityResult for code 666
                    // reads them to find the target section.
                    positon = itemIndex;
                    selectType = 2;
                    initPhotoPickerSingle_No();
                }
            });

            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry and the view at the same index, then rebinds so that the
                    // later sections' handlers get their new indices.
                    discoveryZhaiyaoInfoList.remove(itemIndex);
                    ll_post_add.removeViewAt(itemIndex);
                    updateZhaiyaoList();
                }
            });

        }
    }

    //内容选择器--不裁剪
    public void initPhotoPickerSingle_No(){
        // Single pick without cropping for a body section. Its result comes back as request code
        // 666 and is read through getPath.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(9)  //最大数量
                .minSelectNum(1)  // 最小选择数量
                .imageSpanCount(2)  //每行显示个数
                .selectionMode(1)    // 单选或多选
                .previewImage(true)   // 是否可预览图片
                .previewVideo(false)  //是否可预览视频
                .enablePreviewAudio(false)  //是否可播放音频
                .isCamera(false)  // 是否显示拍照按钮
                .isZoomAnim(false)  //图片列表点击 缩放效果 默认true
                .enableCrop(false)  // 是否裁剪
                .isDragFrame(false)  // 是否可拖动裁剪框(固定)
                .compress(true)  // 是否压缩
                .previewEggs(true) //预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选择)
                .withAspectRatio(5, 3)
                .hideBottomControls(false)  //是否显示uCrop工具栏
                .isGif(false)  //是否显示gif图片
                .freeStyleCropEnabled(false)  //裁剪框是否可拖拽
                .circleDimmedLayer(false)  //是否圆形裁剪
                .showCropFrame(false)  //是否显示裁剪矩形边框
                .showCropGrid(false)  //是否显示裁剪矩形网格
                .openClickSound(false)  // 拍照或录音点击声音
                .forResult(666);//结果回调onActivityResult code
    }


    //对封面图进行裁剪
    public void initPhotoPickerSingle(int x,int y) {
        // Single pick with a fixed x:y crop for the cover. Its result comes back as request code
        // 1, where the cropped file is read through getCutPath.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(9)  //最大数量
                .minSelectNum(1)  // 最小选择数量
                .imageSpanCount(2)  //每行显示个数
                .selectionMode(1)    // 单选或多选
                .previewImage(true)   // 是否可预览图片
                .previewVideo(false)  //是否可预览视频
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(false)
                .enableCrop(true)
                .isDragFrame(false)
                .compress(true)
                .previewEggs(true)
                .withAspectRatio(x, y) //裁剪比例
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .forResult(1);
    }


    // 图片选择器--多选
    private void initPhotoPickerMultiple(int selectNum) {
        // Multi-pick for the carousel, limited to selectNum. Its result comes back as request code
        // 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(selectNum)
                .minSelectNum(1)  // 最小选择数量
                .imageSpanCount(2)  //每行显示个数
                .selectionMode(2)    // 单选或多选
                .previewImage(true)   // 是否可预览图片
                .previewVideo(true)  //是否可预览视频
                .enablePreviewAudio(true)
                .isCamera(false)  // 是否显示拍照按钮
                .isZoomAnim(false) //图片列表点击 缩放效果 默认true
                .enableCrop(false)
                .compress(true)
                .previewEggs(true) //预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选择)
                .withAspectRatio(5, 3)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .forResult(188);
    }

    /**
     * Pickers answer with RESULT_OK and the goods screen with 200. Both are routed by request
     * code, and any other result code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent returns before any state changes, so a pick that comes back without data
        // leaves everything as it was.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Cropped result. The cut path is used, so the cover matches the ratio chosen
                    // on the radio group.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() <= 0) {
                        return;
                    }
                    List<String> lists = new ArrayList<>();
                    for (LocalMedia medias : selectList) {
                        Log.i("图片-----》", medias.getCutPath());
                        lists.add(medias.getCutPath());
                    }
                    // The preview is resized for the current radio type before loading, in case
                    // the type changed since the last resize.
                    if (selectType == 1) {  //封面图
                        if(radio_selecttype==1){
                            int width = StringUtils.getScreenWidth(PostPhotoAddActivity.this)-AtyUtils.dip2px(PostPhotoAddActivity.this,20);
                            int height=(int) (width*1.33);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                            iv_image_show.setLayoutParams(params);
                        }else {
                            int width = StringUtils.getScreenWidth(PostPhotoAddActivity.this)-AtyUtils.dip2px(PostPhotoAddActivity.this,20);
                            int height=(int) (width*0.75);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                            iv_image_show.setLayoutParams(params);
                        }
                        // Only the first pick is used; the picker is in single mode.
                        imageZhaiyaoPath = lists.get(0);
                        Glide.with(PostPhotoAddActivity.this).load(lists.get(0)).into(iv_image_show);
                        setViewVisibleChange();
                    } else {
                        // The section view and the list entry at positon both get the image. The
                        // view shows it, and the entry feeds jsonZhaiyaoInfo at submit.
                        ImageView iv_image_show = (ImageView) ll_post_add.getChildAt(positon).findViewById(R.id.iv_image_show);
                        iv_image_show.setVisibility(View.VISIBLE);
                        ImageView iv_delete = (ImageView) ll_post_add.getChildAt(positon).findViewById(R.id.iv_delete);
                        iv_delete.setVisibility(View.VISIBLE);
                        Glide.with(PostPhotoAddActivity.this).load(lists.get(0)).into(iv_image_show);
                        discoveryZhaiyaoInfoList.get(positon).setImgs(lists.get(0));
                    }
                    break;
                // Uncropped single pick. It uses the original path and follows the same
                // cover/section routing as case 1.
                case 666:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() <= 0) {
                        return;
                    }
                    List<String> lists10 = new ArrayList<>();
                    for (LocalMedia medias : selectList) {
                        lists10.add(medias.getPath());
                    }
                    if (selectType==1) {  //封面图
                        imageZhaiyaoPath = lists10.get(0);
                        Glide.with(PostPhotoAddActivity.this).load(imageZhaiyaoPath).into(iv_image_show);
                        setViewVisibleChange();
                    } else {
                        ImageView iv_image_show = (ImageView) ll_post_add.getChildAt(positon).findViewById(R.id.iv_image_show);
                        iv_image_show.setVisibility(View.VISIBLE);
                        ImageView iv_delete = (ImageView) ll_post_add.getChildAt(positon).findViewById(R.id.iv_delete);
                        iv_delete.setVisibility(View.VISIBLE);
                        Glide.with(PostPhotoAddActivity.this).load(lists10.get(0)).into(iv_image_show);
                        discoveryZhaiyaoInfoList.get(positon).setImgs(lists10.get(0));
                    }
                    break;
                // Appends until the carousel holds 9. For example, 7 existing and 3 picked: only
                // the first 2 are added.
                case 188: //图片多选
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() <= 0) {
                        return;
                    }
                    List<String> lists1 = new ArrayList<>();
                    for (LocalMedia medias : selectList) {
                        lists1.add(medias.getPath());
                    }
                    for (int i = 0; i < lists1.size(); i++) {
                        if (imagePathList.size() < 9) {
                            imagePathList.add(lists1.get(i));
                        }
                    }
                    imageRclAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        } else if (resultCode == 200) {
            switch (requestCode) {
                case 0:
                    // The goods screen returns the id to send as pid and the title shown on the
                    // adapter's goods entry.
                    oid = data.getStringExtra("oid");
                    String shopTitle = data.getStringExtra("shopTitle");
                    imageRclAdapter.setShopTitle(shopTitle);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 发布或保存新建的图文，所有图片都上传到阿里云
     */
    private synchronized void dataPublicReuest(int intDraft) {
        // The dialog opens before validation, so every early return below hides it again. Checks
        // run in order: title of at most 30 characters, at least one carousel image, non-empty
        // title, then a cover.
        showWaitDialog(intDraft==1?"正在发布,请稍候...":"正在保存,请稍候...");
        String title = et_title.getText().toString();
        String zhaiyao = et_zhaiyao.getText().toString();
        if(title.length()>30){
            hideWaitDialog();
            showMessage("填写更多内容，请添加正文");
            return;
        }
        if(imagePathList.size()<=0){
            hideWaitDialog();
            showMessage("请添加轮播");
            return;
        }
        if (com.yixia.camera.util.StringUtils.isEmpty(title)) {
            hideWaitDialog();
            showMessage("请填写标题");
            return;
        }
        if (com.yixia.camera.util.StringUtils.isEmpty(imageZhaiyaoPath)) {
            hideWaitDialog();
            showMessage("请选择封面");
            return;
        }
        // 封面本地路径保留，重试时可再次上传
        String fengMian=initUploadImg(imageZhaiyaoPath,"1");
        // The cover upload above is queued before this body check, so a rejection here still
        // leaves it queued. Each call to jsonZhaiyaoInfo also queues uploads for the local section
        // images under new names. This check and the Artile field below each start their own set.
        if("请添加图片".equals(jsonZhaiyaoInfo())){
            hideWaitDialog();
            showMessage("请添加正文图片");
            return;
        }

        // 在这里要对集合中的数据重新设置
        for (int i = 0; i < ll_post_add.getChildCount(); i++) {
            // Copies each section's current text into its list entry. The setImgs call writes back
            // the same value, so only the text changes. Child i must have entry i.
            View ll_items = ll_post_add.getChildAt(i);
            EditText et_zhaiyao = (EditText) ll_items.findViewById(R.id.et_zhaiyao);
            DiscoveryZhaiyaoInfo discoveryZhaiyaoInfo = discoveryZhaiyaoInfoList.get(i);
            discoveryZhaiyaoInfoList.get(i).setImgs(discoveryZhaiyaoInfo.getImgs());
            discoveryZhaiyaoInfoList.get(i).setText(et_zhaiyao.getText().toString());
        }
        // All calls share one endpoint; the "action" field picks the operation.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(PostPhotoAddActivity.this, "appid", "");
        String appsecret = SpUtils.getString(PostPhotoAddActivity.this, "appsecret", "");
        // The timestamp in seconds is sent in the clear and also goes into DESUtil.en with appid
        // and appsecret to encode the uid.
        long timestamp = System.currentTimeMillis() / 1000;
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the object names with commas, with none after the last one. For example, uId 42
        // and millis 1000 for two images give "42_10000,42_10001"; the index suffix keeps names
        // distinct within one millisecond.
        if (imagePathList.size() > 0) {  //多图上传
            for (int i = 0; i < imagePathList.size(); i++) {
                if (i < imagePathList.size() - 1) {
                    stringBuilder.append(initUploadImg(imagePathList.get(i), i + ""));
                    stringBuilder.append(",");
                } else {
                    stringBuilder.append(initUploadImg(imagePathList.get(i), i + ""));
                }
            }
        }
        // If building the request throws, the dialog is hidden but the request is still queued
        // below.
        try {
            request.add("action", Api.W_AddFound_Text)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(timestamp, appid, appsecret, MyApplication.uId))
                    .add("timestamp", timestamp + "")
                    .add("FengMianType", FengMianType+"")
                    .add("imgs", stringBuilder.toString()) // 这个传字符串，用，号隔开
                    .add("pid", oid)
                    .add("title", title)
                    .add("FengMian", fengMian+"")  // 封面上传阿里云后的文件名
                    .add("IsDraft", intDraft+"") // 1-发布 0-草稿
                    .add("Abstract", zhaiyao)
                    .add("Artile", jsonZhaiyaoInfo());
        } catch (Exception e) {
            hideWaitDialog();
            e.printStackTrace();
        }
        // The server's msg is shown as a toast on every reply. Only msgcode 1 refreshes the drafts
        // through the "333" event and closes this screen and DiscoveryActivity.
        CallServer.getRequestInstance().add(PostPhotoAddActivity.this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                hideWaitDialog();
                MyUtils.log("W_AddFound_Text 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    MyUtils.showToast(mActivity, jsonObject.getString("msg"));
                    if (jsonObject.getInt("msgcode") == 1) {
                        EventBus.getDefault().post(new MessageEvent2("333"));  //刷新草稿箱
                        finish();
                        ActivityStack.getScreenManager().popOneActivity(DiscoveryActivity.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                hideWaitDialog();
                // A transport failure keeps the screen and all entered data, so the user can
                // submit again.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, false);
    }

    /**
     * 编辑已有图文（草稿）：已改动的图片上传，网络地址的图片不用再次上传
     */
    private void dataPublicReuestSave(int isDraft) {
        // This check runs before any other validation and before the dialog. It calls
        // jsonZhaiyaoInfo, which already queues uploads for local section images.
        if("请添加图片".equals(jsonZhaiyaoInfo())){
            showMessage("请添加正文图片");
            return;
        }
        // Turns on NoHttp's debug logging for this and later requests.
        Logger.setDebug(true);
        String title = et_title.getText().toString();
        String zhaiyao = et_zhaiyao.getText().toString();
        // This return shows a message without touching the dialog. The hideWaitDialog calls in the
        // later returns come before the dialog has been shown at the showWaitDialog call below.
        if(title.length()>30){
            showMessage("填写更多内容，请添加正文");
            return;
        }
        if(imagePathList.size()<=0){
            hideWaitDialog();
            showMessage("请添加轮播");
            return;
        }
        if (com.yixia.camera.util.StringUtils.isEmpty(title)) {
            hideWaitDialog();
            showMessage("请填写标题");
            return;
        }
        if (com.yixia.camera.util.StringUtils.isEmpty(imageZhaiyaoPath)) {
            hideWaitDialog();
            showMessage("请选择封面");
            return;
        }
        // Shown only after all validation has passed, unlike dataPublicReuest.
        showWaitDialog();
        // 在这里要对集合中的数据重新设置
        for (int i = 0; i < ll_post_add.getChildCount(); i++) {
            View ll_items = ll_post_add.getChildAt(i);
            EditText et_zhaiyao = (EditText) ll_items.findViewById(R.id.et_zhaiyao);
            DiscoveryZhaiyaoInfo discoveryZhaiyaoInfo = discoveryZhaiyaoInfoList.get(i);
            discoveryZhaiyaoInfoList.get(i).setImgs(discoveryZhaiyaoInfo.getImgs());
            discoveryZhaiyaoInfoList.get(i).setText(et_zhaiyao.getText().toString());
        }
        // Same request shape as the create path, with the edit action and FoundId added.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(PostPhotoAddActivity.this, "appid", "");
        String appsecret = SpUtils.getString(PostPhotoAddActivity.this, "appsecret", "");
        long timestamp = System.currentTimeMillis() / 1000;
        StringBuilder stringBuilder = new StringBuilder();
        // Draft images that are already http URLs pass through unchanged; local paths are uploaded
        // and replaced by object names. For example, an http URL U followed by a local path gives
        // "U,42_10001".
        if (imagePathList.size() > 0) {  //多图上传
            for (int i = 0; i < imagePathList.size(); i++) {
                if (i < imagePathList.size() - 1) {
                    String url = imagePathList.get(i);
                    if(CommonUtil.isHttpUrl(url)){
                        stringBuilder.append(url);
                        stringBuilder.append(",");
                    }else {
                        stringBuilder.append(initUploadImg(imagePathList.get(i), i + ""));
                        stringBuilder.append(",");
                    }
                } else {
                    String url = imagePathList.get(i);
                    if(CommonUtil.isHttpUrl(url)){
                        stringBuilder.append(url);
                    }else {
                        stringBuilder.append(initUploadImg(imagePathList.get(i), i + ""));
                    }
                }
            }
        }
        //imageZhaiyaoPath 的照片上传到阿里云
        String fengMian = imageZhaiyaoPath;
        // A cover that is still the draft's URL (from the FImagePath extra) is sent as is. A newly
        // picked local cover is uploaded with suffix "1".
        if(!CommonUtil.isHttpUrl(fengMian)){
            fengMian=initUploadImg(fengMian,"1");
        }
        try {
            // FoundId identifies the post being edited. The other fields match the create request.
            request.add("action", Api.W_EditFound_Text)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(timestamp, appid, appsecret, MyApplication.uId))
                    .add("timestamp", timestamp + "")
                    .add("FengMianType", FengMianType)
                    .add("imgs", stringBuilder.toString()) // 这个传字符串，用，号隔开
                    .add("pid", oid) // 选取的商品id
                    .add("FoundId", FoundId)
                    .add("title", title)
                    .add("FengMian", fengMian)
                    .add("IsDraft", isDraft+"") // 1 - 发布 ； 0 - 草稿
                    .add("Abstract", zhaiyao)
                    .add("Artile", jsonZhaiyaoInfo());
        } catch (Exception e) {
            hideWaitDialog();
            e.printStackTrace();
        }
        // Same success handling as the create path. Only the failure message differs.
        CallServer.getRequestInstance().add(PostPhotoAddActivity.this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                hideWaitDialog();
                MyUtils.log("W_EditFound_Text 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    MyUtils.showToast(mActivity, jsonObject.getString("msg"));
                    if (jsonObject.getInt("msgcode") == 1) {
                        EventBus.getDefault().post(new MessageEvent2("333"));  //刷新草稿箱
                        finish();
                        ActivityStack.getScreenManager().popOneActivity(DiscoveryActivity.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                hideWaitDialog();
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "保存失败，请重新操作，您可以尝试wifi网络环境下操作，更容易成功哦.");
            }
        }, false);
    }

    /**
     * 把摘要信息变为json
     */
    private String jsonZhaiyaoInfo() {
        // Produces a JSON array of {imgs, text} objects in section order. An empty list gives
        // "[]", which passes the callers' check.
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < discoveryZhaiyaoInfoList.size(); i++) {
                String path = discoveryZhaiyaoInfoList.get(i).getImgs();
                JSONObject jsonObject = new JSONObject();
                // Returns the sentinel that both submit methods compare against as soon as one
                // section has no image. Anything built so far is discarded.
                if(com.yixia.camera.util.StringUtils.isEmpty(path)){
                    return "请添加图片";
                }

                // Http URLs are kept, while local paths are uploaded now with the section index as
                // suffix. Each call therefore uploads them again under new millis-based names.
                if(CommonUtil.isHttpUrl(path)){
                    jsonObject.put("imgs", path);
                }else {
                    jsonObject.put("imgs", initUploadImg(path,i+""));
                }
                // The text comes from the list entry, so it reflects the EditTexts only after a
                // sync loop has run. The validation call happens before that loop, but it only
                // checks images.
                jsonObject.put("text", discoveryZhaiyaoInfoList.get(i).getText());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException is only logged, and the array built so far is still returned.
        return jsonArray.toString();
    }

    /**
     * 获取草稿箱详情
     */
    public void getDetailsInfo() {
        // Fetches the draft named by FoundId. Here uid is sent plain, without the timestamp
        // encoding used by the submit requests.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            request.add("action", Api.FountInfoText)
                    .add("uid", MyApplication.uId) // 用户id
                    .add("FoundId", FoundId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(PostPhotoAddActivity.this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                hideWaitDialog();
                MyUtils.log("FountInfoText 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObj = new JSONObject(response.get());
                    if (jsonObj.getInt("msgcode") == 1) {
                        discoveryDetailsInfo = ParseProtocol.parseDiscoveryDetailsInfo(jsonObj.getJSONObject("data"));
                        // Server images are appended after any images passed in the intent.
                        imagePathList.addAll(discoveryDetailsInfo.getImgList()); //轮播图集合
                        et_title.setText(discoveryDetailsInfo.getTitle());
                        String q_title = discoveryDetailsInfo.getQ_title();
                        // A non-empty goods title means a goods item is linked, so its pid becomes
                        // oid. Otherwise the adapter gets the default add label and oid keeps its
                        // value.
                        if(!com.yixia.camera.util.StringUtils.isEmpty(q_title)){
                            oid = discoveryDetailsInfo.getPid()+"";
                        }else {
                            q_title = "添加我的商品";
                        }
                        imageRclAdapter.setShopTitle(q_title);
                        imageRclAdapter.notifyDataSetChanged();
                        // The cover and the abstract come from the launching intent's FImagePath
                        // and FTitle extras, not from this response.
                        imageZhaiyaoPath=getIntent().getStringExtra("FImagePath");
                        et_zhaiyao.setText(getIntent().getStringExtra("FTitle"));
                        setViewVisibleChange();
                        List<DiscoveryDetailsInfo.BodyBean> items = new ArrayList<>();
                        items.addAll(discoveryDetailsInfo.getBody());
                        // Only a non-empty body replaces the section views. New entries are
                        // appended to discoveryZhaiyaoInfoList one per inflated view, keeping
                        // views and entries paired by index.
                        if (items.size() > 0) {
                            ll_post_add.removeAllViews();
                            for (int i = 0; i < items.size(); i++) {
                                View AddView = LayoutInflater.from(PostPhotoAddActivity.this).inflate(R.layout.layout_postphoto_add, ll_root, false);
                                ll_post_add.addView(AddView);
                                discoveryZhaiyaoInfoList.add(new DiscoveryZhaiyaoInfo(items.get(i).getEachBodyImg(), items.get(i).getEachBodyText()));
                            }
                            // Performs the same handler binding as updateZhaiyaoList and also
                            // fills each view with its entry's text and image.
                            for (int i = 0; i < ll_post_add.getChildCount(); i++) {
                                final int itemIndex = i;
                                View ll_items = ll_post_add.getChildAt(i);
                                final EditText et_zhaiyao = (EditText) ll_items.findViewById(R.id.et_zhaiyao);
                                et_zhaiyao.setText(discoveryZhaiyaoInfoList.get(i).getText());
                                ImageView iv_image_show = (ImageView) ll_items.findViewById(R.id.iv_image_show);
                                iv_image_show.setVisibility(View.VISIBLE);
                                ImageView iv_delete = (ImageView) ll_items.findViewById(R.id.iv_delete);
                                iv_delete.setVisibility(View.VISIBLE);
                                Glide.with(PostPhotoAddActivity.this).load(discoveryZhaiyaoInfoList.get(i).getImgs()).into(iv_image_show);
                                View rl_view_add = ll_items.findViewById(R.id.rl_view_add);
                                rl_view_add.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        positon = itemIndex;
                                        selectType = 2;
                                        initPhotoPickerSingle_No();
                                    }
                                });
                                // Removes the paired entry and view, then calls updateZhaiyaoList
                                // to rebind the remaining sections with shifted indices.
                                iv_delete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        discoveryZhaiyaoInfoList.remove(itemIndex);
                                        ll_post_add.removeViewAt(itemIndex);
                                        updateZhaiyaoList();
                                    }
                                });
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                hideWaitDialog();
                MyUtils.showToast(PostPhotoAddActivity.this, "网络访问失败，请检查网络");
            }
        }, true);
    }
    /**
     * Changing the cover type discards the current cover, because it was cropped for the other
     * ratio; the next pick then uses the matching crop.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = (group, checkedId) -> {

        switch (checkedId){
            case R.id.add_first_radio_btn_1:
                radio_selecttype=1;
                FengMianType ="1";
                int width1 = StringUtils.getScreenWidth(PostPhotoAddActivity.this)-AtyUtils.dip2px(PostPhotoAddActivity.this,20);
                // A width of 1060px gives 1409 here (about 3:4). The second case uses 0.75, giving
                // 795 (4:3).
                int height1=(int) (width1*1.33);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width1, height1);
                iv_image_show.setLayoutParams(params1);
                imageZhaiyaoPath="";
                setViewVisibleChange();
                break;
            case R.id.add_first_radio_btn_2:
                radio_selecttype=2;
                FengMianType ="2";
                int width11 = StringUtils.getScreenWidth(PostPhotoAddActivity.this)-AtyUtils.dip2px(PostPhotoAddActivity.this,20);
                int height11=(int) (width11*0.75);
                RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(width11, height11);
                iv_image_show.setLayoutParams(params11);
                imageZhaiyaoPath="";
                setViewVisibleChange();
                break;
            default:
                break;
        }
    };



}
