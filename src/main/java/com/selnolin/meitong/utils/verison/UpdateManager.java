/*
 * Checks the server version against the installed versionName and downloads the new APK on a
 * background thread. Progress, success and failure are posted to a main-thread Handler, so the
 * notification, toast and installer start run on the UI thread. The download goes to update.apk in
 * the external files directory, or the internal one if that is unavailable, and replaces any
 * earlier file of that name. On success the notification is removed and the package installer
 * opens the file; on failure the notification is removed and a toast is shown.
 */
package com.selnolin.meitong.utils.verison;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SystemUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 描述：版本比较与新版安装包下载（通知栏显示进度，下载完成后打开安装）
 */
public class UpdateManager {

    private static final int NOTIFICATION_ID = 1024;
    private final Context context;
    /**
     * Bound to the main looper so that runnables posted from the download thread run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * 版本名不同时按点分的各段数字比较，如本地 "1.9"、服务器 "1.10"；解析不了的算没有新版本
     *
     * @param version 服务器版本
     * @return 是否有新版本
     */
    public boolean isUpdate(String version) {
        String current = SystemUtil.getVersionName(context);
        // "" + current turns a null version name into "null". Equal names mean no update, and they
        // are not parsed.
        if (("" + current).equals(version)) {
            return false;
        }
        try {
            // A non-numeric segment such as "1.2-beta" throws NumberFormatException, and a null
            // server version throws in split; both end as "no update".
            return isNewer(current, version);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 逐段比较点分的版本号，缺的段算 0：如 "1.10" 比 "1.9" 新，"1.0.1" 比 "1.0" 新；有一段不是数字就抛异常
     */
    public static boolean isNewer(String current, String version) {
        String[] now = current.split("\\.");
        String[] server = version.split("\\.");
        // Examples: "1.9" vs "1.10" has an equal first segment, then 9 < 10, so true. "2.0" vs
        // "1.9" gives 2 > 1, so false. "1.0" vs "1.0.0" pads the missing segment with 0 and ends
        // equal, so false.
        for (int i = 0; i < Math.max(now.length, server.length); i++) {
            int a = i < now.length ? Integer.parseInt(now[i]) : 0;
            int b = i < server.length ? Integer.parseInt(server[i]) : 0;
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }

    /**
     * 后台下载安装包
     */
    public void downLoadApk(Context context, final String appUrl) {
        // The application context is used for the thread, the notification and the installer. The
        // parameter hides the context field, which this method does not use.
        final Context app = context.getApplicationContext();
        final MyNotification notification = new MyNotification(app, NOTIFICATION_ID);
        notification.showCustomizeNotification();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getExternalFilesDir returns null when external storage is unavailable, and the
                // internal files directory is used then. The fixed name means each download
                // overwrites the previous one.
                final File apk = new File(app.getExternalFilesDir(null) != null ? app.getExternalFilesDir(null) : app.getFilesDir(), "update.apk");
                HttpURLConnection conn = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    conn = (HttpURLConnection) new URL(appUrl).openConnection();
                    conn.setConnectTimeout(30000);
                    // getContentLength gives -1 when the server sends no length, and then no
                    // progress is posted, though the download still completes.
                    long total = conn.getContentLength();
                    in = conn.getInputStream();
                    out = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            // The product is computed in long so it cannot overflow int: 5 242 880
                            // of 20 971 520 bytes gives 25. One runnable is posted per buffer
                            // read, so the same percentage can be posted many times.
                            final int progress = (int) (done * 100 / total);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notification.changeProgressStatus(progress);
                                }
                            });
                        }
                    }
                    // The streams are closed before the success post, so the file is complete
                    // before the installer reads it. The finally block closes them again, which
                    // closeQuietly tolerates.
                    out.close();
                    in.close();
                    conn.disconnect();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notification.removeNotification();
                            // The notification is removed before the installer starts; both run on
                            // the main thread.
                            install(app, apk);
                        }
                    });
                } catch (final Exception e) {
                    // Any failure, such as a bad URL, a network error or a storage error, ends in
                    // the toast below; a partly written update.apk is not deleted.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notification.removeNotification();
                            MyUtils.showToast(app, "下载失败，请稍后重试");
                        }
                    });
                } finally {
                    closeQuietly(out);
                    closeQuietly(in);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Swallows close errors, so cleanup in finally cannot replace the outcome already reported.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    private void install(Context context, File apk) {
        // Android 7.0 起安装程序只收 content://：经 FileProvider 交出安装包，并许它读取
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        // The authority packageName + ".fileprovider" must match a FileProvider declared by the
        // app, or getUriForFile throws.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
