/*
 * Settings screen: it shows the cache size and installed version name, routes row taps to other
 * screens, clears the cache, offers a version update and logs out. On start it fetches the W_Set
 * settings and keeps the server's version, link and force-update flag in fields, which the update
 * row reads later. Until that reply arrives, or if it fails, the version stays null and the row
 * only shows a toast. Logout, after confirmation, ends the RongIM session, wipes stored
 * preferences, resets the user id to "0" and sends the main screen back to its first fragment.
 */
package com.selnolin.meitong.activity.person;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selnolin.meitong.API.Api;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.MainActivity;
import com.selnolin.meitong.application.MyApplication;
import com.selnolin.meitong.dialog.DefaultHintDialog;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.nohttp.CallServer;
import com.selnolin.meitong.nohttp.HttpListener;
import com.selnolin.meitong.utils.AtyUtils;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.utils.verison.VersupdateDialog;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_cache_size, tv_version;
    private String verson, link; // 服务器返回的版本号和更新链接
    /**
     * True only when the server's S_Qz_shengji is exactly "1"; any other value, or a missing
     * field, leaves it false.
     */
    private boolean isNeed;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_setting);
        setTitlePadding();
        setTitleText("设置");
    }

    @Override
    public void initViews() {
        findViewById(R.id.ll_about_us).setOnClickListener(this);
        findViewById(R.id.ll_helper).setOnClickListener(this);
        findViewById(R.id.ll_clear_cache).setOnClickListener(this);
        findViewById(R.id.ll_update).setOnClickListener(this);
        findViewById(R.id.ll_feedback).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);

        tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);
        tv_version = (TextView) findViewById(R.id.tv_version);
    }

    @Override
    public void initData() {
        // Reading the cache size can throw. The exception is only printed, so the rest of setup,
        // including the settings request, still runs.
        try {
            tv_cache_size.setText(AtyUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_version.setText(AtyUtils.getVersionName(mActivity));
        getSettingInfo();
    }

    private void getSettingInfo() {
        // This request is built the same way as the other W_Set calls: appid and appsecret
        // headers, a uid encoded with the seconds timestamp, and that same timestamp as a field.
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
                    // The fields are overwritten only when msgcode is 1. A parse error or any
                    // other code keeps the previous values, which start as null.
                    if (object.getInt("msgcode") == 1) {
                        JSONObject jData = object.getJSONObject("data");
                        JSONObject info = jData.getJSONObject("info");

                        verson = info.optString("S_verson");
                        link = info.optString("S_link");
                        isNeed = info.optString("S_Qz_shengji").equals("1");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络");
            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_about_us:
                startNewActivity(AboutUsActivity.class);
                break;
            case R.id.ll_helper:
                startNewActivity(HelpCenterActivity.class);
                break;
            case R.id.ll_clear_cache:
                mycleara();
                break;
            case R.id.ll_update:
                // TextUtils.isEmpty covers both null, before any reply, and the empty string that
                // optString returns when S_verson is missing. The dialog opens whenever a version
                // is known, without comparing it to the installed one.
                if (TextUtils.isEmpty(verson)) {
                    MyUtils.showToast(mActivity, "暂无版本更新信息");
                } else {
                    VersupdateDialog dialog = new VersupdateDialog(mActivity, verson, link, isNeed);
                    // Any callback from the dialog, whatever its type, closes this screen.
                    dialog.setCallBack(new DialogCallback() {
                        @Override
                        public void onCallBack(int type, Object... callbackObj) {
                            finish();
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.ll_feedback:
                startNewActivity(FeedBackActivity.class);
                break;
            case R.id.btn_logout:
                DefaultHintDialog hintDialog = new DefaultHintDialog(mActivity);
                hintDialog.showHintDialog("取消", "确定",
                        "退出登录", "确定退出账户？", new DefaultHintDialog.HintDialogListener() {
                            @Override
                            public void clickConfirmButton() {
                                // Disconnects from and logs out of RongIM before any local data is
                                // wiped.
                                RongIM.getInstance().disconnect();
                                RongIM.getInstance().logout();

                                // Both the default SharedPreferences and SpUtils' own store are
                                // cleared. commit writes synchronously, so the data is gone before
                                // the screen closes.
                                SharedPreferences sp = SpUtils.getDefaultSharedPreferences(MyUtils.getContext());
                                sp.edit().clear().commit();

                                SpUtils.clearData(mActivity);

                                // After this, later requests pass "0" to DESUtil.en as the uid.
                                MyApplication.uId = "0";

                                // Switches the main screen, reached through its static field, to
                                // fragment 0 before settings closes.
                                MainActivity.activity.toOrtherFragment(0);

                                finish();
                            }

                            @Override
                            public void clickCancelButton() {

                            }
                        });
                break;
        }
    }

    //清除缓存
    public void mycleara() {
        try {
            // Compares the formatted size text with "0.0Byte", so an already empty cache just
            // shows the success message without clearing.
            if (TextUtils.equals(AtyUtils.getTotalCacheSize(this), "0.0Byte")) {
                AtyUtils.showShort(mActivity, "清除缓存成功~", true);
            } else {
                AtyUtils.clearAllCache(mActivity);
                // The label and the toast update only when re-reading the size gives "0.0Byte"
                // after clearing; if some cache remains, nothing is shown.
                if (TextUtils.equals(AtyUtils.getTotalCacheSize(this), "0.0Byte")) {
                    tv_cache_size.setText(AtyUtils.getTotalCacheSize(this));
                    Toast toast = Toast.makeText(mActivity, "清除缓存成功~", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
