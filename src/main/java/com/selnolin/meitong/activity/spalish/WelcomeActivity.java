/*
 * Splash screen that waits at least two seconds, and also waits for the W_Set settings check,
 * before opening the main screen. A countdown in the timer label and a Timer task run alongside
 * the request. Each side sets its own flag and calls next() only when the other flag is already
 * set, so whichever finishes last moves on. When the server reports a newer version with a forced
 * upgrade, the update dialog is shown instead and checkOver is never set, so the main screen is
 * not opened; the dialog's callback closes the splash.
 */
package com.selnolin.meitong.activity.spalish;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.TextView;

import com.selnolin.meitong.API.Api;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.MainActivity;
import com.selnolin.meitong.application.MyApplication;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.nohttp.CallServer;
import com.selnolin.meitong.nohttp.HttpListener;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.TimeUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.utils.verison.UpdateManager;
import com.selnolin.meitong.utils.verison.VersupdateDialog;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {

    TextView tvTimer;

    private TimeUtils time;
    private Timer timer;
    /**
     * waitOver is set by the Timer after 2000 ms and checkOver by the settings reply; next() runs
     * only once both are true.
     */
    private boolean waitOver;
    private boolean checkOver;
    private WelcomeActivity mActivity;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_welcome);
        tvTimer = (TextView) findViewById(R.id.tv_timer);
        mActivity = this;
    }

    @Override
    public void initViews() {
        SharedPreferences mSharedPreferences = getSharedPreferences("FIRSTOPEN_KEY_SP2", 0);
        String isfist = mSharedPreferences.getString("isfist", "");

        time = new TimeUtils(mActivity, 2000, 1000, tvTimer);
        time.start();

        timer = new Timer();
        // Example: if the reply arrives at 500 ms, it only sets checkOver, and this task calls
        // next() at 2000 ms. If the reply arrives at 3000 ms, this task only sets waitOver, and
        // the reply calls next().
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                waitOver = true;
                if (checkOver) {
                    next();
                }
            }
        }, 2000);
    }

    private void next() {
        SharedPreferences mSharedPreferences = getSharedPreferences("FIRSTOPEN_KEY_SP2", 0);
        // Stores "123" under isfist before leaving; commit writes it synchronously.
        mSharedPreferences.edit().putString("isfist", "123").commit();

        startActivity(new Intent(mActivity, MainActivity.class));
        finish();
    }

    @Override
    public void initData() {
        getSettingInfo();
    }

    private void getSettingInfo() {
        Request<String> mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        String appid = SpUtils.getString(mActivity, "appid", "");
        String appsecret = SpUtils.getString(mActivity, "appsecret", "");
        long time = System.currentTimeMillis() / 1000;
        try {
            mRequest.add("action", Api.W_Set)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(time, appid, appsecret, MyApplication.uId))
                    .add("timestamp", time + "");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_Set 返回的:" + response.responseCode() + "\n数据：：" + response.get());

                try {
                    JSONObject object = new JSONObject(response.get());
                    if (object.getInt("msgcode") == 1) {
                        JSONObject jData = object.getJSONObject("data");
                        JSONObject info = jData.getJSONObject("info");

                        String verson = info.optString("S_verson");
                        String link = info.optString("S_link");
                        boolean isNeed = info.optString("S_Qz_shengji").equals("1");

                        // An empty version means there is nothing to compare, so the splash
                        // proceeds as it does for any outcome that doesn't block.
                        if (TextUtils.isEmpty(verson)) {
                            checkOver = true;
                            if (waitOver) {
                                next();
                            }
                        } else {
                            // Both conditions are needed to block. A newer version that isn't
                            // forced, or a forced flag with an equal or older version, falls
                            // through to the else branch and continues.
                            if (isUpdate(verson) && isNeed) {
                                VersupdateDialog dialog = new VersupdateDialog(mActivity, verson, link, isNeed);
                                dialog.setCallBack(new DialogCallback() {
                                    @Override
                                    public void onCallBack(int type, Object... callbackObj) {
                                        // Whatever type the dialog reports, the splash is closed;
                                        // next() is never called from here.
                                        finish();
                                    }
                                });
                                dialog.show();
                            } else {
                                checkOver = true;
                                if (waitOver) {
                                    next();
                                }
                            }
                        }
                    } else {
                        // A msgcode other than 1, a parse error and a network failure each count
                        // as a finished check, so a bad reply never keeps the user on the splash.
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
                checkOver = true;
                if (waitOver) {
                    next();
                }
            }
        }, true);
    }

    /**
     * Returns true only when both versions parse part by part and the server's is larger, e.g.
     * installed "1.9" and server "1.10" gives true. Equal strings return false. A string with a
     * part that is not a number, such as "1.2a", returns false.
     */
    public boolean isUpdate(String serviceCode) {
        boolean flag = false;
        String versonName = MyUtils.getVersionName(mActivity);

        // The version name is concatenated with "" so that a null name becomes text and compares
        // unequal instead of throwing.
        if (!(versonName + "").equals(serviceCode)) {
            // 版本号不相同
            try {
                if (UpdateManager.isNewer(versonName, serviceCode)) {// 版本号升级了
                    flag = true;
                }
            } catch (Exception e) {
                flag = false;
            }
        }
        return flag;
    }
}
