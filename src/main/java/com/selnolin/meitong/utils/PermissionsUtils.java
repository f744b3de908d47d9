/*
 * One shared instance checks a set of runtime permissions and reports the result through a single
 * stored callback. chekPermissions stores the callback, then either passes at once or asks the
 * system only for the missing permissions under a fixed request code. It passes at once below
 * Android 6.0 or when all permissions are already granted. The activity must forward its
 * onRequestPermissionsResult here, and that answer is a denial if the result array is empty or any
 * entry is not granted. Starting a new check before the previous answer arrives replaces the
 * stored callback.
 */
package com.selnolin.meitong.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：检查并申请一组权限，结果经 IPermissionsResult 回调
 * （页面要在 onRequestPermissionsResult 里转给 onRequestPermissionsResult）
 */
public class PermissionsUtils {

    private static final int REQUEST_CODE = 1001;
    private static PermissionsUtils instance;
    /**
     * Callback of the latest check; it is replaced on each chekPermissions call and read when the
     * system's answer is forwarded.
     */
    private IPermissionsResult permissionsResult;

    private PermissionsUtils() {
    }

    public static PermissionsUtils getInstance() {
        if (instance == null) {
            instance = new PermissionsUtils();
        }
        return instance;
    }

    public void chekPermissions(Activity context, String[] permissions, IPermissionsResult permissionsResult) {
        this.permissionsResult = permissionsResult;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionsResult.passPermissons();
            return;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            permissionsResult.passPermissons();
        } else {
            ActivityCompat.requestPermissions(context, denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        // Answers with another request code belong to other requests of the same activity, so they
        // are ignored.
        if (requestCode != REQUEST_CODE || permissionsResult == null) {
            return;
        }
        // The system delivers empty arrays when the request is interrupted, and that counts as a
        // denial.
        if (grantResults.length == 0) {
            permissionsResult.forbitPermissons();
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionsResult.forbitPermissons();
                return;
            }
        }
        permissionsResult.passPermissons();
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }
}
