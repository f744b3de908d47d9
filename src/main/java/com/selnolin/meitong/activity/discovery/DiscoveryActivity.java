package com.selnolin.meitong.activity.discovery;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnolin.meitong.R;
import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.framework.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布界面：上方是拍摄界面 DiscoveryEdit2Activity，下方切换 相册 / 拍照 / 视频。
 * 拍照、视频通过 MessageEvent 225 / 226 切换拍摄模式，相册先发 224 停止预览，再选图片去发布图文。
 * 发布成功后由 PostPhotoAddActivity / PostVideoAddActivity 关闭本界面。
 */
public class DiscoveryActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_ALBUM = 188;

    LocalActivityManager localActivityManager;
    TextView tv_album, tv_photo, tv_video;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_discovery);
        localActivityManager = new LocalActivityManager(this, true);
        localActivityManager.dispatchCreate(null);
    }

    @Override
    public void initViews() {
        tv_album = (TextView) findViewById(R.id.tv_album);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_video = (TextView) findViewById(R.id.tv_video);
        Window window = localActivityManager.startActivity("edit", new Intent(this, DiscoveryEdit2Activity.class));
        ((FrameLayout) findViewById(R.id.fl_content)).addView(window.getDecorView());
    }

    @Override
    public void initData() {
        tv_album.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        tv_video.setOnClickListener(this);
        selectTab(tv_photo);
    }

    @Override
    public void onClick(View v) {
        selectTab(v);
        switch (v.getId()) {
            case R.id.tv_album:
                EventBus.getDefault().post(new MessageEvent(224));
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_white_style)
                        .maxSelectNum(9)
                        .minSelectNum(1)
                        .selectionMode(2)
                        .isCamera(false)
                        .forResult(REQUEST_ALBUM);
                break;
            case R.id.tv_photo:
                EventBus.getDefault().post(new MessageEvent(225));
                break;
            case R.id.tv_video:
                EventBus.getDefault().post(new MessageEvent(226));
                break;
            default:
                break;
        }
    }

    private void selectTab(View tab) {
        for (TextView tv : new TextView[]{tv_album, tv_photo, tv_video}) {
            tv.setTextColor(tv == tab ? getResources().getColor(R.color.themeColor) : Color.WHITE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        if (selectList.size() <= 0) {
            return;
        }
        ArrayList<String> imageList = new ArrayList<>();
        for (LocalMedia media : selectList) {
            imageList.add(media.getPath());
        }
        Intent intent = new Intent(this, PostPhotoAddActivity.class);
        intent.putStringArrayListExtra("imageList", imageList);
        intent.putParcelableArrayListExtra("mediaList", new ArrayList<>(selectList));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        localActivityManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        localActivityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localActivityManager.dispatchDestroy(isFinishing());
    }
}
