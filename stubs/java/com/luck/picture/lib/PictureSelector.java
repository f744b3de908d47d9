// Stand-in for PictureSelector (com.luck.picture.lib), a media picker library served only for AndroidX. It hands the
// pick to the platform: forResult starts, for result, the platform's picker (ACTION_GET_CONTENT for the images or
// videos asked for, several in multiple selection) or its camera (ACTION_IMAGE_CAPTURE / ACTION_VIDEO_CAPTURE), and
// obtainMultipleResult turns what comes back (ClipData, the data URI or the camera's thumbnail) into LocalMedia whose
// paths name a readable file: a file: URI's own path, else a copy in the app's cache. It neither crops nor
// compresses, so the cut and compressed paths are that file too; the look and preview settings are taken and unused.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private static Context app;                   // whose cache picked content is copied into
    private static int max = Integer.MAX_VALUE;   // the most the pick under way may hand back
    private final Activity activity;
    private boolean camera;
    private int mimeType, maxSelectNum = 1, selectionMode = 1;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        app = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> list = new ArrayList<>();
        try {
            Bitmap thumbnail = data.getParcelableExtra("data");   // the camera's answer when no output file is given
            if (uris.isEmpty() && thumbnail != null) {
                File f = File.createTempFile("picked", ".jpg", app.getCacheDir());
                try (OutputStream out = new FileOutputStream(f)) {
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                list.add(new LocalMedia(f.getPath(), f.getPath(), f.getPath()));
            }
            for (Uri uri : uris.subList(0, Math.min(uris.size(), max))) {
                String path = "file".equals(uri.getScheme()) ? uri.getPath() : copy(uri);
                list.add(new LocalMedia(path, path, path));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static String copy(Uri uri) throws IOException {
        File f = File.createTempFile("picked", null, app.getCacheDir());
        try (InputStream in = app.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(f)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return f.getPath();
    }

    public PictureSelector openGallery(int mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public PictureSelector openCamera(int mimeType) {
        this.mimeType = mimeType;
        camera = true;
        return this;
    }

    public PictureSelector theme(int styleId) {
        return this;
    }

    public PictureSelector maxSelectNum(int n) {
        maxSelectNum = n;
        return this;
    }

    public PictureSelector minSelectNum(int n) {
        return this;
    }

    public PictureSelector imageSpanCount(int n) {
        return this;
    }

    public PictureSelector selectionMode(int mode) {
        selectionMode = mode;   // 1 single, 2 multiple
        return this;
    }

    public PictureSelector previewImage(boolean enable) {
        return this;
    }

    public PictureSelector previewVideo(boolean enable) {
        return this;
    }

    public PictureSelector enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelector isCamera(boolean enable) {
        return this;
    }

    public PictureSelector isZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelector enableCrop(boolean enable) {
        return this;
    }

    public PictureSelector isDragFrame(boolean enable) {
        return this;
    }

    public PictureSelector compress(boolean enable) {
        return this;
    }

    public PictureSelector previewEggs(boolean enable) {
        return this;
    }

    public PictureSelector withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelector hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelector isGif(boolean enable) {
        return this;
    }

    public PictureSelector freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public PictureSelector circleDimmedLayer(boolean enable) {
        return this;
    }

    public PictureSelector showCropFrame(boolean show) {
        return this;
    }

    public PictureSelector showCropGrid(boolean show) {
        return this;
    }

    public PictureSelector openClickSound(boolean enable) {
        return this;
    }

    public PictureSelector selectionMedia(List<LocalMedia> selected) {
        return this;
    }

    public PictureSelector minimumCompressSize(int kb) {
        return this;
    }

    public void forResult(int requestCode) {
        boolean video = mimeType == PictureMimeType.ofVideo();
        max = camera || selectionMode != 2 ? 1 : maxSelectNum;
        Intent pick = camera ? new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_GET_CONTENT).setType(video ? "video/*" : "image/*")
                .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        activity.startActivityForResult(pick, requestCode);
    }
}
