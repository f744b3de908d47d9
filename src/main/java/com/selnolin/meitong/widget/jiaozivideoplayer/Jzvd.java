package com.selnolin.meitong.widget.jiaozivideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * A video player view on the platform's VideoView: a cover picture ({@link #thumbImageView}) until
 * the video starts, a tap to pause or go on, a "全屏" button that shows it over the whole screen
 * (the back key leaves full screen through {@link #backPress()}). One player plays at a time; its
 * position is kept per URL when it is released, and it goes on from there.
 */
public class Jzvd extends FrameLayout {

    private static final String PREFS = "JZVD_PROGRESS";

    /** the player now playing (or last played) */
    protected static Jzvd CURRENT_JZVD;
    /** the player now shown over the whole screen */
    private static Jzvd FULLSCREEN_JZVD;
    static int textureViewRotation;
    static int videoImageDisplayType;

    public ImageView thumbImageView;
    protected final VideoView videoView;
    protected final TextView fullscreenButton;
    protected String url;
    protected boolean fullscreen;
    /** released while it played: goes on when its screen comes back */
    private boolean resumeWanted;
    /** the video played to its end */
    private boolean completed;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff000000);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullscreenButton = new TextView(context);
        fullscreenButton.setText("全屏");
        fullscreenButton.setTextColor(0xffffffff);
        fullscreenButton.setPadding(24, 16, 24, 16);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        fullscreenButton.setOnClickListener(v -> {
            if (fullscreen) {
                exitFullscreen();
            } else {
                enterFullscreen();
            }
        });
        videoView.setOnCompletionListener(mp -> {
            completed = true;
            saveProgress(getContext(), url, 0);
            thumbImageView.setVisibility(VISIBLE);
            onCompletion();
        });
        thumbImageView.setOnClickListener(v -> startVideo());
        videoView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
            return true;
        });
    }

    /** the video to play, its title and the screen it starts on (0: in its place) */
    public void setUp(String url, String title, int screen) {
        this.url = url;
        if (screen == 1) {
            enterFullscreen();
        }
    }

    public void startVideo() {
        if (url == null) {
            return;
        }
        if (CURRENT_JZVD != null && CURRENT_JZVD != this) {
            CURRENT_JZVD.release();
        }
        CURRENT_JZVD = this;
        completed = false;
        videoView.setRotation(textureViewRotation);
        LayoutParams lp = (LayoutParams) videoView.getLayoutParams();
        lp.width = videoImageDisplayType == 1 ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        videoView.setLayoutParams(lp);
        thumbImageView.setScaleType(videoImageDisplayType == 1 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        final int saved = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(url, 0);
        videoView.setOnPreparedListener(mp -> {
            thumbImageView.setVisibility(GONE);
            if (saved > 0) {
                videoView.seekTo(saved);
            }
            videoView.start();
        });
        videoView.setVideoURI(Uri.parse(url));
    }

    /** called when the video played to its end */
    protected void onCompletion() {
    }

    /** stops the player, keeping its position */
    protected void release() {
        resumeWanted = videoView.isPlaying();
        if (url != null && !completed && videoView.getCurrentPosition() > 0) {
            saveProgress(getContext(), url, videoView.getCurrentPosition());
        }
        videoView.stopPlayback();
        thumbImageView.setVisibility(VISIBLE);
    }

    protected void enterFullscreen() {
        Activity activity = findActivity(getContext());
        if (fullscreen || activity == null || getParent() == null) {
            return;
        }
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        release();
        normalParent.removeView(this);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreen = true;
        FULLSCREEN_JZVD = this;
        fullscreenButton.setText("退出全屏");
        if (resumeWanted) {
            resumeWanted = false;
            startVideo();
        }
    }

    protected void exitFullscreen() {
        if (!fullscreen) {
            return;
        }
        release();
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        fullscreen = false;
        FULLSCREEN_JZVD = null;
        fullscreenButton.setText("全屏");
        if (resumeWanted) {
            resumeWanted = false;
            startVideo();
        }
    }

    /** leaves full screen; true when there was one to leave (the back key is then used up) */
    public static boolean backPress() {
        if (FULLSCREEN_JZVD != null && FULLSCREEN_JZVD.fullscreen) {
            FULLSCREEN_JZVD.exitFullscreen();
            return true;
        }
        return false;
    }

    /** stops every player, keeping its position for later */
    public static void releaseAllVideos() {
        if (CURRENT_JZVD != null) {
            CURRENT_JZVD.release();
        }
    }

    /** the player that was playing when released on pause goes on from where it stopped */
    public static void goOnPlayOnResume() {
        if (CURRENT_JZVD != null && CURRENT_JZVD.resumeWanted && CURRENT_JZVD.isAttachedToWindow()) {
            CURRENT_JZVD.resumeWanted = false;
            CURRENT_JZVD.startVideo();
        }
    }

    /** forgets the position kept for this URL (all of them for null) */
    public static void clearSavedProgress(Context context, String url) {
        if (url == null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
        } else {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(url).apply();
        }
    }

    /** the rotation (degrees) of the picture of the players started from now on */
    public static void setTextureViewRotation(int rotation) {
        textureViewRotation = rotation;
    }

    /** 0: the whole picture fits in the player; 1: the picture fills the player's width */
    public static void setVideoImageDisplayType(int type) {
        videoImageDisplayType = type;
    }

    private static void saveProgress(Context context, String url, int position) {
        if (url != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(url, position).apply();
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
