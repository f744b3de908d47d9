package com.selnolin.meitong.framework;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.selnolin.meitong.R;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.dialog.DialogControl;
import com.selnolin.meitong.permission.PermissionsManager;
import com.selnolin.meitong.utils.AtyUtils;

/**
 * The screens' base. onCreate runs onCreateThisActivity (set the content view), binds the views
 * (ButterKnife), then initViews and initData. The title bar in the content view has the ids
 * rl_title (padded below the status bar by setTitlePadding), tv_title (setTitleText) and iv_back
 * (closes the screen unless the screen sets its own listener).
 */
public abstract class BaseActivity extends AppCompatActivity implements DialogControl {
    public Activity mActivity;
    public Context mContext;
    public Activity mContextActivity;
    public Application myApp;
    /** The empty state over the content, made by emptyLayoutAdd. */
    public EmptyLayout emptyLayout;
    private ProgressDialog waitDialog;
    private Dialog progressDialog;

    public abstract void onCreateThisActivity();

    public abstract void initViews();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        mContextActivity = this;
        myApp = getApplication();
        ((MyApplication) myApp).list_activities.add(this);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        onCreateThisActivity();
        // Set before binding, so that a click handler the screen binds to iv_back replaces it.
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        hideWaitDialog();
        closeProgressDialog();
        ((MyApplication) myApp).list_activities.remove(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /** Pads the title bar down by the status bar's height (the status bar is see-through). */
    public void setTitlePadding() {
        View title = findViewById(R.id.rl_title);
        if (title != null && Build.VERSION.SDK_INT >= 21) {
            title.setPadding(0, AtyUtils.getStatusHeight(this), 0, 0);
        }
    }

    public void setTitleText(String text) {
        TextView title = (TextView) findViewById(R.id.tv_title);
        if (title != null) {
            title.setText(text);
        }
    }

    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public ProgressDialog showWaitDialog() {
        return showWaitDialog(R.string.loading);
    }

    @Override
    public ProgressDialog showWaitDialog(int resid) {
        return showWaitDialog(getString(resid));
    }

    @Override
    public ProgressDialog showWaitDialog(String message) {
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
            waitDialog.setCanceledOnTouchOutside(false);
        }
        waitDialog.setMessage(message);
        if (!isFinishing()) {
            waitDialog.show();
        }
        return waitDialog;
    }

    @Override
    public void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /** Shows a progress dialog whose text the caller sets and updates through the returned view. */
    public TextView showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.dialog);
            progressDialog.setContentView(R.layout.dialog_progress_text);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
        return (TextView) progressDialog.findViewById(R.id.tv_progress_text);
    }

    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Lays the empty state (showing "loading") over the content below the title bar, whatever the
     * content's own layout.
     */
    public void emptyLayoutAdd() {
        emptyLayout = new EmptyLayout(this);
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup) findViewById(android.R.id.content)).addView(emptyLayout, lp);
        View title = findViewById(R.id.rl_title);
        if (title != null) {
            title.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (lp.topMargin != bottom) {
                        lp.topMargin = bottom;
                        emptyLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                emptyLayout.setLayoutParams(lp);
                            }
                        });
                    }
                }
            });
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startNewActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /** Dims the screen behind a popup (true) or lights it again (false). */
    public void setDarkWindow(boolean dark) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = dark ? 0.5f : 1f;
        getWindow().setAttributes(lp);
    }

    /** Whether the device shows an on-screen navigation bar. */
    public boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }
}
