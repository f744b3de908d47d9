/*
 * Plays the video at the path extra in a loop. Cancel only finishes, returning to the screen
 * below. Next passes both paths to PostVideoAddActivity and finishes, so going back from the
 * posting screen skips this preview. Playback pauses in onPause and stops in onDestroy.
 */
package com.selnolin.meitong.activity.discovery;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.framework.BaseActivity;

/**
 * 播放刚录好的视频：“重拍”回到拍摄界面，“下一步”去发布视频。
 * extras：path 视频路径，videoImagePath 视频首帧图片路径
 */
public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {

    VideoView video_view;
    String path, videoImagePath;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_video_play);
    }

    @Override
    public void initViews() {
        path = getIntent().getStringExtra("path");
        videoImagePath = getIntent().getStringExtra("videoImagePath");
        video_view = (VideoView) findViewById(R.id.video_view);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    public void initData() {
        video_view.setVideoPath(path);
        // Looping can only be set on the prepared player. start() may come before preparation,
        // because VideoView holds the request until the player is ready.
        video_view.setOnPreparedListener(mp -> mp.setLooping(true));
        video_view.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_next:
                Intent intent = new Intent(this, PostVideoAddActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("videoImagePath", videoImagePath);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        video_view.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        video_view.stopPlayback();
    }
}
