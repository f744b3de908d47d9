/*
 * Offers three ways to start a post: pick 1 to 9 images from the gallery and send them to
 * PostPhotoAddActivity, or open DiscoveryEdit2Activity in photo or video mode. The chosen mode is
 * stored in captureMode before the capture screen starts. An application-wide lifecycle callback
 * posts that mode as a MessageEvent on the capture screen's first resume, then resets it to 0 so
 * later resumes post nothing. The same callback remembers the capture screen so that finish() can
 * close it as well, and forgets it once it is destroyed. The callback is registered in
 * onCreateThisActivity and unregistered in onDestroy.
 */
package com.selnolin.meitong.activity.discovery;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
 * 发布界面：相册（选图片去发布图文）、拍照、视频。拍照和视频打开拍摄界面 DiscoveryEdit2Activity，
 * 它一显示就收到 MessageEvent 225（拍照模式）或 226（录像模式）。
 * 本界面关闭时（发布成功后 PostPhotoAddActivity / PostVideoAddActivity 关闭它）拍摄界面也一起关闭。
 */
public class DiscoveryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the gallery; onActivityResult ignores results that carry any other code.
     */
    private static final int REQUEST_ALBUM = 188;

    /** 225 拍照模式，226 录像模式；拍摄界面显示后发出，发出后为 0 */
    int captureMode = 0;
    /**
     * Most recently resumed capture screen. finish() closes it along with this screen. It is set
     * back to null on destroy, so an activity that is already gone is never finished again.
     */
    Activity captureActivity;

    /**
     * Registered on the Application, so it sees the lifecycle of every activity, not only this
     * one; only the resume and destroy events are used.
     */
    private final Application.ActivityLifecycleCallbacks captureCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            if (activity instanceof DiscoveryEdit2Activity) {
                captureActivity = activity;
                // Posting on resume rather than at startActivity means the capture screen already
                // exists to receive the event. Resetting to 0 stops a second post when that screen
                // resumes again after a screen on top of it closes.
                if (captureMode != 0) {
                    EventBus.getDefault().post(new MessageEvent(captureMode));
                    captureMode = 0;
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == captureActivity) {
                captureActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_discovery);
        setTitleText("发布");
        setTitlePadding();
        // Must stay paired with the unregister in onDestroy, otherwise the Application keeps
        // calling into this activity after it is gone.
        getApplication().registerActivityLifecycleCallbacks(captureCallbacks);
    }

    @Override
    public void initViews() {
        findViewById(R.id.tv_album).setOnClickListener(this);
        findViewById(R.id.tv_photo).setOnClickListener(this);
        findViewById(R.id.tv_video).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_album:
                // Multi-select (mode 2) of 1 to 9 images with no camera tile; the result comes
                // back to onActivityResult under REQUEST_ALBUM.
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
                openCapture(225);
                break;
            case R.id.tv_video:
                openCapture(226);
                break;
            default:
                break;
        }
    }

    /**
     * The mode is stored before startActivity so it is already set when the capture screen's first
     * onResume reaches the callback.
     */
    private void openCapture(int mode) {
        captureMode = mode;
        startActivity(new Intent(this, DiscoveryEdit2Activity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing intent all return here without
        // navigating, and this screen stays open.
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        if (selectList.size() <= 0) {
            return;
        }
        // The paths go as a string list and the full LocalMedia list goes as parcelables, so the
        // next screen gets both forms of the same selection.
        ArrayList<String> imageList = new ArrayList<>();
        for (LocalMedia media : selectList) {
            imageList.add(media.getPath());
        }
        Intent intent = new Intent(this, PostPhotoAddActivity.class);
        intent.putStringArrayListExtra("imageList", imageList);
        intent.putParcelableArrayListExtra("mediaList", new ArrayList<>(selectList));
        startActivity(intent);
    }

    /**
     * Overridden so that every close of this screen, including the one ActivityStack triggers
     * after a successful post, also closes the open capture screen.
     */
    @Override
    public void finish() {
        if (captureActivity != null) {
            captureActivity.finish();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(captureCallbacks);
        super.onDestroy();
    }
}
