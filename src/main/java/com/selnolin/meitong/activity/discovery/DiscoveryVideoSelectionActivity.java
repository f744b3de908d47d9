/*
 * Has no layout of its own: onCreateThisActivity opens the gallery for exactly one video, and
 * onActivityResult decides what happens next. For a picked video it saves a frame as a JPEG cover
 * in the cache directory and starts PostVideoAddActivity with both paths. On every result,
 * including a cancel, it then finishes itself.
 */
package com.selnolin.meitong.activity.discovery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnolin.meitong.R;
import com.selnolin.meitong.framework.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 从相册选一个视频，取首帧做封面，然后去发布视频；取消选择时直接关闭。
 */
public class DiscoveryVideoSelectionActivity extends BaseActivity {

    private static final int REQUEST_VIDEO = 189;

    @Override
    public void onCreateThisActivity() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_white_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .selectionMode(1)
                .previewVideo(true)
                .isCamera(false)
                .forResult(REQUEST_VIDEO);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must hold; if any fails nothing starts and the screen simply closes
        // below.
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && data != null) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                String path = selectList.get(0).getPath();
                Intent intent = new Intent(this, PostVideoAddActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("videoImagePath", getVideoImagePath(path));
                startActivity(intent);
            }
        }
        // Runs for every result, so backing out of the picker leaves no empty screen behind.
        finish();
    }

    /**
     * 视频首帧存成 jpg，返回它的路径；取不到时返回 null
     */
    private String getVideoImagePath(String videoPath) {
        // Takes the frame at time 1 (microseconds, per MediaMetadataRetriever) and writes it at
        // JPEG quality 90 to a fixed name in the cache directory, so each call overwrites the
        // previous cover. A missing frame or any IO or runtime error returns null, so the posting
        // screen can receive a null cover path.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            Bitmap bitmap = media.getFrameAtTime(1);
            if (bitmap == null) {
                return null;
            }
            File file = new File(getCacheDir(), "videoImagePath.jpg");
            FileOutputStream fout = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
            fout.close();
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            // release runs in finally, so the retriever is freed on every path, including the
            // early null return.
            try {
                media.release();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
