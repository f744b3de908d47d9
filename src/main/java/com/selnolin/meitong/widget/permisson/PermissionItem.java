package com.selnolin.meitong.widget.permisson;

/**
 * One permission to ask for, with the name and icon the request dialog shows for it.
 */
public class PermissionItem {

    public String Permission;
    public String PermissionName;
    public int PermissionIconRes;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        Permission = permission;
        PermissionName = permissionName;
        PermissionIconRes = permissionIconRes;
    }
}
