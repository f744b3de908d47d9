package com.selnolin.meitong.permission;

/**
 * What to do once asked permissions are answered: onGranted when all were granted, onDenied for
 * the first one refused.
 */
public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
