package com.selnolin.meitong.widget.permisson;

/**
 * The answers to a {@link HiPermission} request.
 */
public interface PermissionCallback {

    /** the user closed the request dialog without asking */
    void onClose();

    /** every permission is granted */
    void onFinish();

    /** the permission at {@code position} of the asked ones was refused */
    void onDeny(String permission, int position);

    /** the permission at {@code position} of the asked ones was granted */
    void onGuarantee(String permission, int position);
}
