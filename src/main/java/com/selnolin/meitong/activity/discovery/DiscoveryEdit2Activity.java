/*
 * Runs a full-screen camera screen that either takes a still photo or records a short video
 * through a native recorder, switching between the two modes when an EventBus event arrives. A
 * photo is taken by recording a brief clip and polling the native filter parser through myHandler
 * until it reports 100. A background task then wraps the first segment in an mp4 and saves one
 * frame as a JPEG. A video is built by recording segments into the shared mMediaObject, polling
 * the same progress, joining the segments with ffmpeg into finish.mp4, saving a thumbnail and
 * opening a player screen. initMediaRecorderState resets the controls and discards every segment,
 * so it needs mMediaRecorder and mMediaObject to exist first, which onCreateThisActivity arranges.
 */
package com.selnolin.meitong.activity.discovery;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.ActivityStack;
import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.framework.BaseActivity;
import com.yixia.camera.MediaRecorderNative;
import com.yixia.camera.VCamera;
import com.yixia.camera.model.MediaObject;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.zhaoshuang.weixinrecorded.FocusSurfaceView;
import com.zhaoshuang.weixinrecorded.SDKUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoveryEdit2Activity extends BaseActivity {

    private static final String TAG = "DiscoveryEdit2Activity";
    /**
     * Message codes for the three polling loops in myHandler; each loop reposts its own code until
     * it reaches a final state.
     */
    private static final int HANDLER_CAMERA_PHOTO = 202;
    private static final int HANDLER_EDIT_VIDEO = 201;
    private static final int HANDLER_RECORD = 200;
    private static final int REQUEST_KEY = 100;

    /**
     * Recording session returned by setOutputDirectory; syntCamera and syntVideo read its media
     * parts, and initMediaRecorderState removes them.
     */
    private MediaObject mMediaObject;
    /**
     * 最大录制时长
     */
    private int maxDuration = 16000;

    /**
     * 录制功能类
     */
    private MediaRecorderNative mMediaRecorder;

    private FocusSurfaceView svFfmpeg;
    private TextView tv_duration;

    private ImageView iv_record_photo;
    private ImageView iv_record_video;
    private TextView iv_close_ok;
    private RelativeLayout rl_bottom_video_ok;
    private TextView dialogTextView;
    private View rl_bottom_video;
    private ImageView iv_next;
    private ImageView iv_close;
    private ImageView iv_ok;
    private ImageView iv_photo;
    private ImageView iv_change_camera;
    private ImageView iv_scale;
    private ImageView iv_change_flash;
    private ImageView iv_back_close;
    private TextView ivVideoSelect;
    private RelativeLayout rl_bottom2;

    /**
     * Gets one entry, the camera type at that moment, each time video recording starts.
     */
    private List<Integer> cameraTypeList = new ArrayList<>();

    /**
     * Flash choice kept by the UI only; in photo mode it makes the shutter light the torch
     * briefly, while switching camera or entering video mode clears it.
     */
    boolean isFlash = false;

    IntentFilter filter;
    /**
     * Screen on/off receiver, registered in screenBroadcastReceiver and unregistered in onDestroy.
     */
    BroadcastReceiver mBatInfoReceiver;
    private View view_paizhao_bg;

    /**
     * Runs on the main thread, so changeActivity can touch views directly; the stored type is also
     * read by initMediaRecorderState to decide whether the video bottom bar shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(MessageEvent event) {
        message = event.type;
        changeActivity();
    }

    // 224: 录制视频, 225: 拍照模式, 226: 录像模式
    int message = 0;

    /**
     * The order matters: initUI must fill svFfmpeg before initMediaRecorder hands its holder to
     * the recorder, and initClicks needs the recorder for setTouchFocus.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreateThisActivity() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_discovery_recorded);
        SDKUtil.initSDK(this);
        initUI();
        initMediaRecorder();
        initClicks();

        screenBroadcastReceiver();
    }

    /**
     * Pauses the camera preview while the screen is off and restarts it when the screen comes on;
     * ACTION_USER_PRESENT is in the filter but matches neither branch, so it is only logged.
     */
    private void screenBroadcastReceiver() {
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        //实例化BroadcastReceiver子类 &注册receiver
        mBatInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "onReceive");
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    Log.d(TAG, "screen on");
                    // mMediaRecorder is set to null in onDestroy, so a late broadcast must not
                    // call into it.
                    if (mMediaRecorder != null) {
                        mMediaRecorder.startPreview();
                    }
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    Log.d(TAG, "screen off");
                    if (mMediaRecorder != null) {
                        mMediaRecorder.stopPreview();
                    }
                }
            }
        };
        Log.d(TAG, "registerReceiver");
        //注册BroadcastReceiver
        registerReceiver(mBatInfoReceiver, filter);
    }

    /**
     * Reapplied on every focus gain, so the screen goes back to full-screen with the navigation
     * bar hidden after another window has taken focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    // 布局位于状态栏下方
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            // 全屏
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            // 隐藏导航栏
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Applies the mode stored in message: 224 only stops the preview and clears the flash flag
     * without touching the UI; 225 and 226 each reset state, restart the preview and prepare the
     * recorder, then show the photo or video shutter.
     */
    private void changeActivity() {
        switch (message) {
            case 224:
                isFlash = false;
                mMediaRecorder.stopPreview();
                break;
            case 225:
                mMediaRecorder.stopPreview();
                // message is already updated here, so the reset shows or hides rl_bottom_video for
                // the new mode.
                initMediaRecorderState();
                mMediaRecorder.startPreview();
                mMediaRecorder.prepare();
                iv_record_photo.setVisibility(View.VISIBLE);
                iv_record_video.setVisibility(View.GONE);
                isVideoData = false;
                iv_scale.setVisibility(View.GONE);
                iv_change_flash.setVisibility(View.VISIBLE);
                rl_bottom_video.setVisibility(View.GONE);
                iv_ok.setVisibility(View.GONE);
                view_paizhao_bg.setVisibility(View.VISIBLE);
                // In photo mode the flash choice survives, so the icon is redrawn to match it.
                if (isFlash) {
                    iv_change_flash.setImageResource(R.mipmap.record_flash_open_white);
                } else {
                    iv_change_flash.setImageResource(R.mipmap.record_flash_close_white);
                }
                break;
            case 226:
                mMediaRecorder.stopPreview();
                initMediaRecorderState();
                mMediaRecorder.startPreview();
                mMediaRecorder.prepare();
                iv_record_photo.setVisibility(View.GONE);
                iv_record_video.setVisibility(View.VISIBLE);
                isVideoData = true;
                iv_scale.setVisibility(View.GONE);
                iv_change_flash.setVisibility(View.GONE);
                iv_ok.setVisibility(View.VISIBLE);
                view_paizhao_bg.setVisibility(View.GONE);
                // The flash button is hidden in video mode, so an active torch is switched off
                // here and the flag is cleared.
                if (isFlash) {
                    mMediaRecorder.changeFlash("off");
                    iv_change_flash.setImageResource(R.mipmap.record_flash_close_white);
                    isFlash = false;
                }
                break;
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    /**
     * Must run after setContentView; every other method relies on the views it looks up.
     */
    private void initUI() {
        svFfmpeg = (FocusSurfaceView) findViewById(R.id.sv_ffmpeg);
        rl_bottom2 = (RelativeLayout) findViewById(R.id.rl_bottom2);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_change_flash = (ImageView) findViewById(R.id.iv_change_flash);
        iv_change_camera = (ImageView) findViewById(R.id.iv_change_camera);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        iv_scale = (ImageView) findViewById(R.id.iv_scale);
        iv_back_close = (ImageView) findViewById(R.id.iv_back_close);
        rl_bottom_video = findViewById(R.id.rl_bottom_video);
        ivVideoSelect = (TextView) findViewById(R.id.iv_video_select);
        iv_ok = (ImageView) findViewById(R.id.iv_ok);
        iv_close_ok = (TextView) findViewById(R.id.iv_close_ok);
        rl_bottom_video_ok = (RelativeLayout) findViewById(R.id.rl_bottom_video_ok);
        iv_record_photo = (ImageView) findViewById(R.id.iv_record_photo);
        iv_record_video = (ImageView) findViewById(R.id.iv_record_video);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        view_paizhao_bg = findViewById(R.id.view_paizhao_bg);
    }

    private void initClicks() {
        // surface的触摸缩放和单击对焦功能，这里不关注缩放可以不设置
        svFfmpeg.setTouchFocus(mMediaRecorder);

        // Ignored in video mode. When flash is chosen, the torch stays lit for 600 ms around the
        // capture. The shutter records a short clip, starts the HANDLER_CAMERA_PHOTO poll 50 ms
        // later and stays disabled until initMediaRecorderState re-enables it.
        iv_record_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isVideoData) {
                    if (isFlash) {
                        mMediaRecorder.changeFlash("torch");
                        myHandler.postDelayed(new Runnable() {
                            public void run() {
                                mMediaRecorder.changeFlash("off");
                            }
                        }, 600);
                    }
                    dialogTextView = showProgressDialog();
                    dialogTextView.setText("正在抓取屏幕, 请保持静止");
                    mMediaRecorder.startRecord();
                    myHandler.sendEmptyMessageDelayed(HANDLER_CAMERA_PHOTO, 50);
                    iv_record_photo.setClickable(false);
                }
            }
        });
        // Toggles recording: the first tap starts it and begins the one-second duration ticks, and
        // the second tap stops it and shows the confirm bar.
        iv_record_video.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isRecord) {
                    tv_duration.setVisibility(View.VISIBLE);
                    mMediaRecorder.startRecord();
                    myHandler.sendEmptyMessageDelayed(HANDLER_RECORD, 50);
                    cameraTypeList.add(mMediaRecorder.getCameraType());
                    isRecord = true;
                } else {
                    mMediaRecorder.stopRecord();
                    isRecord = false;
                    rl_bottom_video_ok.setVisibility(View.VISIBLE);
                }
            }
        });
        // In photo mode it sends a one-item list holding the saved photo path to
        // PostPhotoAddActivity under request 111; in both modes it then stops the preview and
        // resets state.
        iv_next.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if (!isVideoData) {
                    List<String> imagePathList = new ArrayList<>();
                    imagePathList.add(imagePath);
                    Intent intent = new Intent(DiscoveryEdit2Activity.this, PostPhotoAddActivity.class);
                    // The cast holds because imagePathList was created as an ArrayList.
                    intent.putStringArrayListExtra("imageList", (ArrayList<String>) imagePathList);
                    startActivityForResult(intent, 111);
                }
                mMediaRecorder.stopPreview();

                initMediaRecorderState();
            }
        });
        // Starts building the final video from the recorded segments.
        iv_ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                videoFinish();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                initMediaRecorderState();
            }
        });
        // Discards the recorded video and returns to a fresh capture state.
        iv_close_ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                isVideoData = false;
                initMediaRecorderState();
            }
        });

        // Only flips the flag and icon; the torch itself is driven when the photo shutter is
        // pressed.
        iv_change_flash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isFlash) {
                    iv_change_flash.setImageResource(R.mipmap.record_flash_close_white);
                    isFlash = false;
                } else {
                    iv_change_flash.setImageResource(R.mipmap.record_flash_open_white);
                    isFlash = true;
                }
            }
        });

        // After switching camera the torch is turned off and the flag cleared, so the icon and the
        // new camera agree.
        iv_change_camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMediaRecorder.switchCamera();
                if (isFlash) {
                    iv_change_flash.setImageResource(R.mipmap.record_flash_close_white);
                    mMediaRecorder.changeFlash("off");
                    isFlash = false;
                }
            }
        });

        iv_scale.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        iv_back_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the video picker, passing type 1.
        ivVideoSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(DiscoveryEdit2Activity.this, DiscoveryVideoSelectionActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * Created on the main thread, so its polling loops and their view updates run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Stops any clip still recording, then polls the parser: 100 starts syntCamera, -1
                // reports failure and resets, and any other value schedules another check after 10
                // ms. For example, 40 shows the editing text and checks again 10 ms later.
                case HANDLER_CAMERA_PHOTO:
                    if (mMediaRecorder.getRecordState()) {
                        mMediaRecorder.stopRecord();
                    }
                    int result = UtilityAdapter.FilterParserAction("", 5);
                    if (result == 100) {
                        syntCamera();
                    } else if (result == -1) {
                        closeProgressDialog();
                        Toast.makeText(getApplicationContext(), "照片拍摄失败", Toast.LENGTH_SHORT).show();
                        initMediaRecorderState();
                    } else {
                        dialogTextView.setText("照片编辑中");
                        myHandler.sendEmptyMessageDelayed(HANDLER_CAMERA_PHOTO, 10);
                    }
                    break;
                // Same polling as the photo case but every 20 ms, with the value shown as a
                // percentage; a return of 60 reads "视频编译中 60%".
                case HANDLER_EDIT_VIDEO:
                    int ret = UtilityAdapter.FilterParserAction("", 5);
                    if (dialogTextView != null) {
                        dialogTextView.setText("视频编译中 " + ret + "%");
                    }

                    if (ret == 100) {
                        syntVideo();
                    } else if (ret == -1) {
                        closeProgressDialog();
                        Toast.makeText(getApplicationContext(), "视频合成失败", Toast.LENGTH_SHORT).show();
                    } else {
                        myHandler.sendEmptyMessageDelayed(HANDLER_EDIT_VIDEO, 20);
                    }
                    break;
                // Ticks once a second while recording, showing whole seconds: a duration of 3500
                // ms shows "3s". iv_ok stays disabled until the first tick after isRecord turns
                // false, which re-enables it and ends the loop.
                case HANDLER_RECORD:
                    if (isRecord) {
                        iv_ok.setClickable(false);
                        if (mMediaObject.getDuration() <= maxDuration) {
                            tv_duration.setText(mMediaObject.getDuration() / 1000 + "s");
                            myHandler.sendEmptyMessageDelayed(HANDLER_RECORD, 1000);
                        } else {
                            // Past maxDuration (16000 ms), recording stops by itself and the video
                            // is built just as if iv_ok had been tapped.
                            mMediaRecorder.stopRecord();
                            videoFinish();
                            isRecord = false;

                        }
                    } else {
                        iv_ok.setClickable(true);
                    }
                    break;
            }
        }
    };
    /**
     * Path of the saved photo, written by syntCamera's background thread and read by the iv_next
     * handler.
     */
    private String imagePath;
    /**
     * True only while video mode is active; photo capture and the iv_next upload check it.
     */
    private boolean isVideoData;
    /**
     * Recording flag shared by the record button, the HANDLER_RECORD ticks and onPause.
     */
    boolean isRecord = false;
    String videoPath;

    /**
     * Returns the controls to the capture state and deletes every recorded segment, so the next
     * recording or photo starts from an empty mMediaObject.
     */
    private void initMediaRecorderState() {
        isVideoData = false;
        iv_record_photo.setClickable(true);
        iv_photo.setVisibility(View.GONE);
        tv_duration.setText("0s");
        tv_duration.setVisibility(View.GONE);
        iv_ok.setClickable(false);
        rl_bottom2.setVisibility(View.GONE);
        rl_bottom_video_ok.setVisibility(View.GONE);

        if (isVideoData) {
            rl_bottom_video.setVisibility(View.VISIBLE);
        } else {
            rl_bottom_video.setVisibility(View.GONE);
        }
        // rl_bottom_video ends up visible only when the last mode event was 226, the video mode.
        if (message == 226) {
            rl_bottom_video.setVisibility(View.VISIBLE);
        } else {
            rl_bottom_video.setVisibility(View.GONE);
        }
        // Iterates over a copy, so removePart can change mMediaObject's own part list without
        // disturbing the loop.
        LinkedList<MediaObject.MediaPart> parts = new LinkedList<>();
        parts.addAll(mMediaObject.getMediaParts());
        for (MediaObject.MediaPart part : parts) {
            mMediaObject.removePart(part, true);
        }

    }

    /**
     * Keeps the dialog's text view so the HANDLER_EDIT_VIDEO poll can show progress, and starts
     * that poll at once.
     */
    private void videoFinish() {
        dialogTextView = showProgressDialog();
        myHandler.sendEmptyMessage(HANDLER_EDIT_VIDEO);
    }

    /**
     * Builds finish.mp4 in three ffmpeg passes: each part becomes i.mp4, each mp4 becomes i.ts,
     * then all ts files are concatenated. With two parts: 0.mp4 and 1.mp4, then 0.ts and 1.ts,
     * then concat:0.ts|1.ts into finish.mp4. Only the last pass's result is checked.
     */
    @SuppressLint("StaticFieldLeak")
    private void syntVideo() {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                if (dialogTextView != null) {
                    dialogTextView.setText("视频合成中");
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                List<String> mp4List = new ArrayList<>();
                for (int i = 0; i < mMediaObject.getMediaParts().size(); i++) {
                    MediaObject.MediaPart mediaPart = mMediaObject.getMediaParts().get(i);
                    String filename = i + ".mp4";
                    String mp4Path = SDKUtil.VIDEO_PATH + "/" + filename;
                    List<String> s = new ArrayList<>();
                    s.add(mediaPart.mediaPath);
                    ts2Mp4(s, mp4Path);
                    mp4List.add(mp4Path);
                }
                List<String> tsList = new ArrayList<>();
                for (int i = 0; i < mp4List.size(); i++) {
                    String mp4ToTsPath = mp4List.get(i);
                    String filename = i + ".ts";
                    String mp4Path = SDKUtil.VIDEO_PATH + "/" + filename;
                    mp4ToTs(mp4ToTsPath, mp4Path);
                    tsList.add(mp4Path);
                }
                // On failure the path is emptied, so the cleanup below keeps no file and
                // onPostExecute reports the failure.
                String videoPathFinishFile = SDKUtil.VIDEO_PATH + "/finish.mp4";
                boolean b = ts2Mp4(tsList, videoPathFinishFile);
                if (!b) {
                    videoPathFinishFile = "";
                }
                // Removes every file under VIDEO_PATH except finish.mp4, intermediates included;
                // the thumbnail is written afterwards, so it survives.
                deleteDirRoom(new File(SDKUtil.VIDEO_PATH), videoPathFinishFile);
                if (b) {
                    getVideoImagePath(videoPathFinishFile);
                }
                return videoPathFinishFile;
            }

            @Override
            protected void onPostExecute(String s) {
                closeProgressDialog();
                if (!TextUtils.isEmpty(s)) {
                    rl_bottom2.setVisibility(View.VISIBLE);
                    rl_bottom_video.setVisibility(View.GONE);
                    videoPath = s;
                    Intent intent = new Intent(DiscoveryEdit2Activity.this, VideoPlayActivity.class);
                    intent.putExtra("path", videoPath);
                    intent.putExtra("videoImagePath", videoPathImage);
                    startActivity(intent);
                    if (mMediaRecorder != null) {
                        mMediaRecorder.stopPreview();
                    }
                    initMediaRecorderState();
                } else {
                    Toast.makeText(getApplicationContext(), "视频合成失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    String videoPathImage;

    /**
     * Grabs the frame at 1 microsecond, which is the start of the video, and saves it as a JPEG at
     * quality 90 under a fixed name, so each new video overwrites it. When no frame is returned,
     * videoPathImage keeps its earlier value.
     */
    private void getVideoImagePath(String filePath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(filePath);
        Bitmap bitmap = media.getFrameAtTime(1);
        try { media.release(); } catch (java.io.IOException e) { e.printStackTrace(); }  // release() throws IOException since API 29
        if (bitmap != null) {
            try {
                videoPathImage = SDKUtil.VIDEO_PATH + "/" + "videoImagePath.jpg";
                FileOutputStream fout = new FileOutputStream(videoPathImage);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
                fout.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the first recorded segment into a photo: it wraps the segment in cameraPhoto.mp4 with
     * a one-input concat, takes a representative frame and saves it as a JPEG at quality 80 under
     * a timestamped name.
     */
    @SuppressLint("StaticFieldLeak")
    private void syntCamera() {
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                String path = mMediaObject.getMediaParts().getFirst().mediaPath;
                List<String> s = new ArrayList<>();
                s.add(path);
                String Video_Path = SDKUtil.VIDEO_PATH + "/cameraPhoto.mp4";
                ts2Mp4(s, Video_Path);

                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(Video_Path);
                Bitmap bitmap1 = media.getFrameAtTime();
                try { media.release(); } catch (java.io.IOException e) { e.printStackTrace(); }  // release() throws IOException since API 29
                // imagePath is assigned even when no frame came back, though no file is written
                // then.
                imagePath = SDKUtil.VIDEO_PATH + "/" + System.currentTimeMillis() + ".jpg";
                if (bitmap1 != null) {
                    try {
                        FileOutputStream fout = new FileOutputStream(imagePath);
                        bitmap1.compress(Bitmap.CompressFormat.JPEG, 80, fout);
                        fout.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Keeps only the new photo, so cameraPhoto.mp4 and every other file in the folder
                // are removed.
                deleteDirRoom(new File(SDKUtil.VIDEO_PATH), imagePath);
                return bitmap1;
            }

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A null bitmap means no frame could be read, so the photo is reported as failed
                // and the capture state is reset.
                closeProgressDialog();
                if (bitmap != null) {
                    rl_bottom2.setVisibility(View.VISIBLE);
                    iv_photo.setVisibility(View.VISIBLE);
                    iv_photo.setImageBitmap(bitmap);
                    rl_bottom_video.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getApplicationContext(), "照片拍摄失败", Toast.LENGTH_SHORT).show();
                    initMediaRecorderState();
                }
            }

        }.execute();
    }

    /**
     * 递归删除目录下的文件，保留路径等于 path 的文件
     */
    public static void deleteDirRoom(File file, String path) {
        // Only files are deleted, never directories. The kept file must match by exact absolute
        // path, so an empty path keeps nothing.
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (File file1 : files) {
                deleteDirRoom(file1, path);
            }
        } else {
            if (file.exists()) {
                if (!file.getAbsolutePath().equals(path)) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Copies the streams without re-encoding and rewrites the H.264 stream into Annex B form so it
     * can be muxed as MPEG-TS; the ffmpeg return code is ignored.
     */
    public void mp4ToTs(String path, String tsPath) {
        String input = " " + path;
        String output = " " + tsPath;
        UtilityAdapter.FFmpegRun("", "ffmpeg -i" + input + " -c copy -bsf:v h264_mp4toannexb -f mpegts" + output);
    }


    /**
     * Builds one command such as "ffmpeg -i concat:x.ts|y.ts -c copy -bsf:a aac_adtstoasc -y out",
     * trimming the trailing "|". -y overwrites an existing output. Returns true only when
     * FFmpegRun returns 0.
     */
    public boolean ts2Mp4(List<String> pathList, String tsPath) {
        StringBuilder cmd = new StringBuilder("ffmpeg");
        cmd.append(" -i");
        String inputPath = "concat:";
        for (String s : pathList) {
            inputPath += s;
            inputPath += "|";
        }
        inputPath = inputPath.substring(0, inputPath.length() - 1);
        cmd.append(" " + inputPath);
        cmd.append(" -c");
        cmd.append(" copy");
        cmd.append(" -bsf:a");
        cmd.append(" aac_adtstoasc");
        cmd.append(" -y");
        cmd.append(" " + tsPath);
        int run = UtilityAdapter.FFmpegRun("", cmd.toString());
        return run == 0;
    }

    /**
     * The timestamp key gives each session its own output under the cache path. The holder is set
     * before prepare, and the filter parser is freed and re-initialised before myHandler starts
     * polling it.
     */
    private void initMediaRecorder() {
        mMediaRecorder = new MediaRecorderNative();

        String key = String.valueOf(System.currentTimeMillis());
        mMediaObject = mMediaRecorder.setOutputDirectory(key,
                VCamera.getVideoCachePath());

        // 设置视频预览
        mMediaRecorder.setSurfaceHolder(svFfmpeg.getHolder());
        mMediaRecorder.prepare();
        /**
         * 切换当前滤镜
         */
        UtilityAdapter.freeFilterParser();
        UtilityAdapter.initFilterParser();
    }

    /**
     * Restarts the preview only when the screen is on; otherwise the ACTION_SCREEN_ON receiver
     * restarts it later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm.isScreenOn()) {
            mMediaRecorder.startPreview();
        }
    }

    /**
     * Stops recording and the preview; clearing isRecord makes a pending HANDLER_RECORD tick
     * re-enable iv_ok and stop ticking.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMediaRecorder.stopRecord();
        isRecord = false;
        mMediaRecorder.stopPreview();
        iv_change_flash.setImageResource(R.mipmap.record_flash_close_white);
    }

    /**
     * Resets first, so the recorded segments are discarded before the screen closes.
     */
    @Override
    public void onBackPressed() {
        DiscoveryEdit2Activity.this.initMediaRecorderState();
        DiscoveryEdit2Activity.this.finish();
    }

    /**
     * Switches the torch off and releases the recorder before clearing it. Removing all pending
     * handler messages stops the polling loops from calling the released recorder.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.finishActivity(this);
        EventBus.getDefault().unregister(this);
        mMediaRecorder.changeFlash("off");
        mMediaObject.cleanTheme();
        mMediaRecorder.prepare();
        mMediaRecorder.stopRecord();
        mMediaRecorder.release();
        mMediaRecorder = null;
        unregisterReceiver(mBatInfoReceiver);
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Reacts only to result code 200 coming back from request 111, the photo post screen, by
     * stopping the preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {
            switch (requestCode) {
                case 111:
                    mMediaRecorder.stopPreview();
                    break;

            }
        }
    }
}
