/*
 * One shared instance collects the manifest permissions not yet granted, asks for them in one
 * system request, and queues the caller's action. When the answers come back,
 * notifyPermissionsChange gives one outcome to every queued action and empties the queue. Both
 * methods synchronize on the instance, so the queue is not changed in the middle of a loop.
 */
package com.selnolin.meitong.permission;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the manifest's permissions that are not granted yet; the answers (handed on by
 * BaseActivity.onRequestPermissionsResult) go to the waiting actions.
 */
public class PermissionsManager {
    private static final PermissionsManager instance = new PermissionsManager();
    private final List<PermissionsResultAction> pending = new ArrayList<>();

    public static PermissionsManager getInstance() {
        return instance;
    }

    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        try {
            // GET_PERMISSIONS fills requestedPermissions with the manifest's uses-permission
            // entries. It is null when there are none.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // When nothing is missing, including after a failed lookup, the action runs at once and is
        // never queued.
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        pending.add(action);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
    }

    /** Hands the answers to the waiting actions. */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        // An empty results array, which marks an interrupted request, keeps the actions queued for
        // a later answer.
        if (pending.isEmpty() || results.length == 0) {
            return;
        }
        String denied = null;
        // The first refused entry decides the outcome. For example, answers {granted, denied,
        // denied} report only the second permission.
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                denied = permissions[i];
                break;
            }
        }
        // Every queued action gets the same outcome, even one queued by an earlier request.
        for (PermissionsResultAction action : pending) {
            if (denied == null) {
                action.onGranted();
            } else {
                action.onDenied(denied);
            }
        }
        pending.clear();
    }
}
