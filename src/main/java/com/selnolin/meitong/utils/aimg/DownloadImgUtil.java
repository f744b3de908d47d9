/*
 * Downloads an image with an HTTP GET and writes its bytes to a local .jpg file named after the
 * URL. downloadImageByUrl asks getImgFile for the target file, and getImgFile asks getSavePath for
 * the folder. That folder is "xyplay" on external storage when it is mounted, or under the app's
 * internal files directory otherwise. The outcome is reported only as a boolean, and errors are
 * printed rather than thrown.
 */
package com.selnolin.meitong.utils.aimg;

import android.os.Environment;

import com.selnolin.meitong.utils.MD5;
import com.selnolin.meitong.utils.MyUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImgUtil {
    /**
     * Returns true once the whole response body has been copied. Any exception yields false after
     * being printed, for example a bad URL, a timeout, an error status that makes getInputStream
     * throw, or a failed write; bytes already written stay in the file.
     */
    public static boolean downloadImageByUrl(String str) {
        HttpURLConnection openConnection = null;
        InputStream inputStream = null;
        OutputStream fileOutputStream = null;
        try {
            openConnection = (HttpURLConnection) new URL(str).openConnection();
            // Only the connect phase is limited to 30 s; no read timeout is set here, so reads use
            // the connection's default.
            openConnection.setConnectTimeout(30000);
            openConnection.setRequestMethod("GET");
            // getContentLength is -1 when the server sends no length; the value is only logged and
            // is never used to size or check the copy.
            System.out.println("长度 :" + openConnection.getContentLength());
            inputStream = openConnection.getInputStream();
            byte[] buffer = new byte[1024];
            // FileOutputStream truncates an existing file, so any earlier file at this path is
            // replaced.
            fileOutputStream = new FileOutputStream(getImgFile(str));
            int read;
            while (true) {
                // read fills up to 1024 bytes or returns -1 at end of stream; only the first read
                // bytes are valid, which is why write is given 0..read.
                read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }

            fileOutputStream.close();
            inputStream.close();
            openConnection.disconnect();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // streams are closed again on every path, errors on close are ignored
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e2) {
            }
            if (openConnection != null) {
                openConnection.disconnect();
            }
        }
    }

    /**
     * Creates the folder if it is absent (the mkdirs result is not checked) and names the file
     * MD5.GetMD5Code(url) + ".jpg"; the file itself is created later by the stream.
     */
    public static File getImgFile(String str) {
        File file = new File(getSavePath());
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file.getAbsolutePath() + "/" + MD5.GetMD5Code(str) + ".jpg");
    }

    public static String getSavePath() {
        if (ExistSDCard()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/xyplay/";
        }
        return MyUtils.getContext().getFilesDir().getAbsolutePath() + "/xyplay/";
    }

    private static boolean ExistSDCard() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals("mounted");
    }
}
