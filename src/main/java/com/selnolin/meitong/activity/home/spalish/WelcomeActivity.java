/*
 * Splash screen that waits until four runtime permissions are held, then starts a one-second
 * countdown and, at the same time, asks the server for settings to check for a forced update. The
 * flags waitOver and checkOver form a gate. Whichever of the timer and the settings reply finishes
 * second calls next(), which records the first open and hands over to WelcomeAdvertisingActivity.
 * While permissions are missing, onResume shows a permission dialog instead. A forced update to a
 * newer version shows an update dialog whose callback closes the screen without going on.
 */
package com.selnolin.meitong.activity.home.spalish;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.LogFxs;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.TimeUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.utils.verison.UpdateManager;
import com.selnolin.meitong.utils.verison.VersupdateDialog;
import com.selnolin.meitong.widget.PermissionsChecker;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.permisson.HiPermission;
import com.selnolin.meitong.widget.permisson.PermissionCallback;
import com.selnolin.meitong.widget.permisson.PermissionItem;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    /**
     * Checked in every onResume; getQuanxian asks for the same four permissions with a label and
     * an icon each.
     */
    static final String[] PERMISSIONS = new String[]{
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * 手机状态
     */
    public static final String PERMISSION_READ_PHONE_STATE = android.Manifest.permission.READ_PHONE_STATE;
    /**
     * 相机
     */
    public static final String PERMISSION_CAMERA = android.Manifest.permission.CAMERA;
    /**
     * GPS服务
     */
    public static final String PERMISSION_ACCESS_FINE_LOCATION = android.Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * 读写内存卡
     */
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Handed to TimeUtils as the view for the splash countdown.
     */
    @BindView(R.id.tv_welcome_timer)
    TextView tvTimer;

    private TimeUtils time;
    private WelcomeActivity mActivity;
    private PermissionsChecker mPermissionsChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so views inflated during creation use it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        mPermissionsChecker = new PermissionsChecker(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // 缺少权限时, 申请权限
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            getQuanxian();
        } else {
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                getQuanxian();
            } else {// 全部权限都已获取
                // Fullscreen is applied only once all permissions are held, so the permission
                // dialog shows over a normal window.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getSettingInfo();
                SharedPreferences get = getSharedPreferences(
                        "FIRSTOPEN_KEY_SP2", Activity.MODE_PRIVATE);
                String isFirst = get
                        .getString("isfist", "");

                time = new TimeUtils(mActivity, 1000, 1000, tvTimer);
                time.start();

                // One-shot task after 1000 ms that runs on the Timer's own thread, not the main
                // thread.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // waitOver is set before checkOver is read, so a settings reply that lands
                        // later sees it and calls next() itself.
                        waitOver = true;
                        if (checkOver) {
                            next();
                        }
                    }
                }, 1000);
            }
        }

    }

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_welcome);
        mActivity = this;
    }

    //版本跟新
    private Timer timer;
    /**
     * Set by the timer and by the settings callback respectively; next() runs only once both are
     * true.
     */
    private boolean waitOver, checkOver;

    /**
     * Posts the W_Set action with appid and appsecret headers read from SpUtils. Every reply path
     * sets checkOver, except the one that shows the forced-update dialog.
     */
    private void getSettingInfo() {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(mActivity, "appid", "");
        String appsecret = SpUtils.getString(mActivity, "appsecret", "");
        // Unix seconds. The same value goes into the encrypted uid and the timestamp field, so the
        // two match.
        long time = System.currentTimeMillis() / 1000;
        // If encryption throws, the trace is printed and the request is still sent with action and
        // headers but no uid or timestamp.
        try {
            request.add("action", Api.W_Set)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(time, appid, appsecret, MyApplication.uId))
                    .add("timestamp", time + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_Set 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject js = new JSONObject(response.get());
                    // A missing msgcode throws JSONException, which the catch below treats like
                    // any non-success reply and proceeds.
                    if (js.getInt("msgcode") == 1) {
                        JSONObject jsData = js.getJSONObject("data");
                        JSONObject info = jsData.getJSONObject("info");
                        String S_verson = info.optString("S_verson");
                        String S_link = info.optString("S_link");
                        // optString gives "" for a missing key, so the update is forced only when
                        // the value is exactly "1".
                        boolean forceUpdate = "1".equals(info.optString("S_Qz_shengji"));//强制跟新
                        if (!TextUtils.isEmpty(S_verson)) {
                            // A newer version that is not forced, say server 2.0 with S_Qz_shengji
                            // "0", shows no dialog and startup goes on as normal.
                            if (isUpdate(S_verson) && forceUpdate) {
                                new VersupdateDialog(mActivity, S_verson, S_link, forceUpdate)
                                        .setCallBack(new DialogCallback() {
                                            @Override
                                            public void onCallBack(int position, Object... obj) {
                                                // Any dialog callback finishes the splash, and
                                                // checkOver stays false, so next() is never reached.
                                                finish();
                                            }
                                        })
                                        .show();
                            } else {
                                checkOver = true;
                                if (waitOver) {
                                    next();
                                }
                            }
                        } else {
                            checkOver = true;
                            if (waitOver) {
                                next();
                            }
                        }
                    } else {
                        checkOver = true;
                        if (waitOver) {
                            next();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    checkOver = true;
                    if (waitOver) {
                        next();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A network failure still lets startup continue, so the splash does not stall on
                // the server.
                checkOver = true;
                if (waitOver) {
                    next();
                }
            }
        }, false);
    }

    /**
     * @param S_verson (服务器版本 )
     * @return 发现新版本
     */
    public boolean isUpdate(String S_verson) {
        // Versions are compared part by part when the strings differ, so server "1.10" is newer
        // than local "1.9" and "1.2.3" newer than "1.2". A part that is not a number throws, the
        // exception is swallowed, and the result is false.
        String now_versionName = MyUtils.getVersionName(mActivity);
        // Concatenating with "" turns a null local version into "null", so equals cannot throw.
        // Identical strings skip the comparison and return false.
        boolean flag = false;
        if (!("" + now_versionName).equals(S_verson)) {
            try {
                if (UpdateManager.isNewer(now_versionName, S_verson)) {
                    flag = true;
                }
            } catch (Exception e) {

            }
        }
        return flag;
    }

    @Override
    public void initViews() {

    }


    /**
     * commit() writes the "isfist" marker synchronously before the next screen starts.
     * overridePendingTransition(0, 0) removes the switch animation, and finish() keeps the splash
     * off the back stack.
     */
    private void next() {
        //一打开
        getSharedPreferences(
                "FIRSTOPEN_KEY_SP2", Activity.MODE_PRIVATE).edit().putString("isfist", "123")
                .commit();
        startActivity(new Intent(mActivity, WelcomeAdvertisingActivity.class));

        overridePendingTransition(0, 0);
        finish();//关闭当前页面
    }

    @Override
    public void initData() {


    }

    /**
     * The callbacks only log or toast and do not continue startup. It goes on only from a later
     * onResume that finds all four permissions granted.
     */
    private void getQuanxian() {
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE, "电话权限", R.drawable.permission_phone));
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "位置信息", R.drawable.permission_location));
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "拍摄照片", R.drawable.permission_camera));
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "文件内容", R.drawable.permission_storage));
        HiPermission.create(this)
                .title("亲爱的用户")
                .permissions(permissionItems)
                .msg("为了您能正常使用此款软件\n 请允许获取以下权限")
                .animStyle(R.style.PermissionAnimScale)
                .style(R.style.PermissionDefaultBlueStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        LogFxs.i(TAG, "onClose");
                        // The application context is used so the toast does not depend on this
                        // activity still being shown.
                        Toast.makeText(MyApplication.getContext(), "用户关闭权限申请", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        LogFxs.i(TAG, "onDeny");
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        LogFxs.i(TAG, "onGuarantee");
                    }
                });
    }
}
