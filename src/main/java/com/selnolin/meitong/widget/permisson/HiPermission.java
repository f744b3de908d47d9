/*
 * Collects a title, a message, permission items and optional styles through chained setters;
 * checkMutiPermission then keeps only the items not yet granted. If none are missing, or the API
 * level is below 23, it calls onFinish straight away without any dialog or per-permission
 * callback. Otherwise a dialog lists the missing items: its close link reports onClose, and its
 * button adds a RequestFragment with no view. That fragment asks the system in onCreate, reports
 * each answer and then removes itself.
 */
package com.selnolin.meitong.widget.permisson;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for several runtime permissions at once: a dialog first tells the user what each missing
 * permission is for (icon and name), then its button asks the system for them and the
 * {@link PermissionCallback} hears the answer for each. Permissions already granted are not asked.
 */
public class HiPermission {

    /**
     * The code the fragment sends its request with; onRequestPermissionsResult ignores any answer
     * that carries another code.
     */
    private static final int REQUEST_CODE = 0x4850;

    private final Activity mActivity;
    private String mTitle = "";
    private String mMsg = "";
    /**
     * Empty by default, so a builder that never calls permissions() goes straight to onFinish.
     */
    private List<PermissionItem> mItems = new ArrayList<>();
    /**
     * For both style fields, 0 means not set; showDialog then keeps the default window animation
     * and the Activity's own theme.
     */
    private int mAnimStyle;
    private int mStyle;

    private HiPermission(Context context) {
        // The context must be an Activity, because the cast throws ClassCastException for any
        // other Context; the dialog and the fragment transaction both need it.
        mActivity = (Activity) context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission title(String title) {
        mTitle = title;
        return this;
    }

    public HiPermission msg(String msg) {
        mMsg = msg;
        return this;
    }

    public HiPermission permissions(List<PermissionItem> items) {
        mItems = items;
        return this;
    }

    /** the window animation style of the dialog */
    public HiPermission animStyle(int animStyle) {
        mAnimStyle = animStyle;
        return this;
    }

    /** a theme overlay for the dialog */
    public HiPermission style(int style) {
        mStyle = style;
        return this;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        List<PermissionItem> missing = new ArrayList<>();
        for (PermissionItem item : mItems) {
            if (ContextCompat.checkSelfPermission(mActivity, item.Permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(item);
            }
        }
        // Apps below API 23 get their permissions at install time, so there is nothing to ask
        // there.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < 23) {
            callback.onFinish();
            return;
        }
        showDialog(missing, callback);
    }

    private void showDialog(final List<PermissionItem> missing, final PermissionCallback callback) {
        Context context = mStyle != 0 ? new ContextThemeWrapper(mActivity, mStyle) : mActivity;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(40, 30, 40, 30);
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.parseColor("#999999"));
        close.setGravity(Gravity.END);
        root.addView(close);
        TextView title = new TextView(context);
        title.setText(mTitle);
        title.setTextSize(18);
        title.setTextColor(Color.parseColor("#333333"));
        root.addView(title);
        TextView msg = new TextView(context);
        msg.setText(mMsg);
        msg.setTextColor(Color.parseColor("#666666"));
        msg.setPadding(0, 20, 0, 20);
        root.addView(msg);
        LinearLayout row = new LinearLayout(context);
        for (PermissionItem item : missing) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(context);
            icon.setImageResource(item.PermissionIconRes);
            cell.addView(icon, new LinearLayout.LayoutParams(90, 90));
            TextView name = new TextView(context);
            name.setText(item.PermissionName);
            name.setTextColor(Color.parseColor("#333333"));
            cell.addView(name);
            // Each cell has zero width and weight 1, so the cells share the row equally; for
            // example, three missing items take a third of the width each.
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        Button go = new Button(context);
        go.setText("开启");
        root.addView(go);
        dialog.setContentView(root);
        // With the dialog not cancelable, the back key and outside taps cannot close it, so it
        // ends only through the close link (onClose) or the button (the request).
        dialog.setCancelable(false);
        if (mAnimStyle != 0 && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(mAnimStyle);
        }
        close.setOnClickListener(v -> {
            dialog.dismiss();
            callback.onClose();
        });
        go.setOnClickListener(v -> {
            dialog.dismiss();
            request(missing, callback);
        });
        dialog.show();
    }

    private void request(List<PermissionItem> missing, PermissionCallback callback) {
        // The positions later passed to onDeny and onGuarantee index this array, which holds the
        // missing items, not the full list given to permissions().
        String[] permissions = new String[missing.size()];
        for (int i = 0; i < permissions.length; i++) {
            permissions[i] = missing.get(i).Permission;
        }
        RequestFragment fragment = new RequestFragment();
        // These fields are set directly instead of through arguments, so a fragment that the
        // system re-creates has them null.
        fragment.callback = callback;
        fragment.permissions = permissions;
        // The fragment has no view and is found by its tag; adding it is what leads to its
        // onCreate, and that is where the request goes out.
        mActivity.getFragmentManager().beginTransaction().add(fragment, "HiPermission").commitAllowingStateLoss();
    }

    /** a fragment without a view that asks the system and hears its answer */
    public static class RequestFragment extends Fragment {
        PermissionCallback callback;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // re-created by the system after the request was made: nobody to answer any more
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            // Starts true only if every asked permission has an answer; an empty result gives
            // false. For example, with two asked and the second refused, the calls are
            // onGuarantee(p0, 0) and onDeny(p1, 1), with no onFinish.
            boolean all = grantResults.length > 0 && grantResults.length == permissions.length;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGuarantee(permissions[i], i);
                } else {
                    all = false;
                    callback.onDeny(permissions[i], i);
                }
            }
            if (all) {
                callback.onFinish();
            }
            // The fragment removes itself after any answer carrying its code, including one with
            // no grants.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
