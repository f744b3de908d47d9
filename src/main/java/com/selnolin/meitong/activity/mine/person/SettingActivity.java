/*
 * Settings screen: it shows the cache size and app version, loads server settings for the upgrade
 * fields, and routes taps to cache clearing, feedback, about, help, the upgrade check and logout.
 * Three rows are bound through SettingActivity_ViewBinding and the rest are found in initViews,
 * which must run before initData because initData writes to tv_cache_size and tv_version.
 * getSettingInfo fills verson, link and isNeed from the W_Set response in the network callback.
 * Logout clears stored login state, resets MyApplication.uId and returns MainActivity to its first
 * tab.
 */
package com.selnolin.meitong.activity.mine.person;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.MainActivity;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.dialog.DefaultHintDialog;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.utils.AtyUtils;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.click.SafeClickListener;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.tencent.bugly.beta.Beta;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by SettingActivity_ViewBinding; these must be bound before initViews attaches
     * listeners to them, or those calls fail on a null reference.
     */
    @BindView(R.id.ll_about_us)
    LinearLayout llAboutUs;
    @BindView(R.id.ll_helper)
    LinearLayout llHelper;
    @BindView(R.id.ll_update)
    LinearLayout llUpdate;
    private TextView tv_cache_size, tv_version;
    // 版本号
    private String verson;
    // 更新链接地址
    private String link;
    // 是否需要强制升级
    private boolean isNeed;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_setting);

        setTitlePadding();
        setTitleText("设置");

    }

    @Override
    public void initViews() {

        findViewById(R.id.ll_clear_cache).setOnClickListener(this);
        findViewById(R.id.ll_feedback).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);
        tv_version = (TextView) findViewById(R.id.tv_version);
        // These three rows use SafeClickListener and are handled in safeClick, while the other
        // three go through this activity's onClick switch.
        llAboutUs.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                startNewActivity(AboutUsActivity.class);
            }
        });
        llHelper.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                startNewActivity(HelpCenterActivity.class);
            }
        });
        llUpdate.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                // Set on Bugly's Beta before checkUpgrade so the check runs with this message
                // value.
                Beta.strToastYourAreTheLatestVersion = "";
                Beta.checkUpgrade();
            }
        });
    }

    @Override
    public void initData() {
        // getTotalCacheSize can throw; catching it here lets the version label and the settings
        // request below still run.
        try {
            tv_cache_size.setText(AtyUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_version.setText(AtyUtils.getVersionName(mActivity));
        getSettingInfo();
    }

    private void getSettingInfo() {
        Request<String> mRequest = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        final String appid = SpUtils.getString(mActivity, "appid", "");
        final String appsecret = SpUtils.getString(mActivity, "appsecret", "");
        // Seconds since the epoch, shared by the uid argument and the timestamp parameter.
        long currentTime = System.currentTimeMillis() / 1000;
        try {
            mRequest.add("action", Api.W_Set)
                    .addHeader("appid", appid)
                    .addHeader("appsecret", appsecret)
                    .add("uid", DESUtil.en(currentTime, appid, appsecret, MyApplication.uId))
                    .add("timestamp", currentTime + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(mActivity, mRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_Set 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject result = new JSONObject(response.get());
                    // verson, link and isNeed are only updated for msgcode 1; otherwise they keep
                    // their previous values, which are null, null and false before the first
                    // success.
                    if(result.getInt("msgcode") == 1) {
                        JSONObject data = result.getJSONObject("data");
                        JSONObject info = data.getJSONObject("info");
                        verson = info.optString("S_verson");
                        link = info.optString("S_link");
                        // optString returns an empty string for a missing key, so equals never
                        // sees null here and a missing flag gives false.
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
            case R.id.ll_clear_cache:
                mycleara();
                break;
            case R.id.ll_feedback:
                startNewActivity(FeedBackActivity.class);
                break;
            case R.id.btn_logout:
                new DefaultHintDialog(mActivity)
                        .showHintDialog("取消", "确定", "退出登录", "确定退出账户？", new DefaultHintDialog.HintDialogListener() {
                            @Override
                            public void clickConfirmButton() {

                                // Logout order: disconnect and log out of RongIM, clear the
                                // default preferences and SpUtils data, reset uId to "0", stop
                                // JPush, then switch MainActivity to tab 0 and close;
                                // MainActivity.activity must be non-null at this point.
                                RongIM.getInstance().disconnect();
                                RongIM.getInstance().logout();
                                SpUtils.getDefaultSharedPreferences(MyUtils.getContext()).edit().clear().commit();
                                SpUtils.clearData(mActivity);
                                MyApplication.uId = "0";

                                JPushInterface.stopPush(mContext);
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

    public void mycleara() {
        try {
            // Compares the formatted size string; when it already reads "0.0Byte", nothing is
            // cleared and the success toast is shown at once.
            if (TextUtils.equals(AtyUtils.getTotalCacheSize(this), "0.0Byte")) {
                AtyUtils.showShort(mActivity, "清除缓存成功~", true);
            } else {
                AtyUtils.clearAllCache(mActivity);
                // The size is read again after clearing, and the label and centred toast are
                // updated only when it now reads "0.0Byte", so a partial clear shows nothing and
                // leaves the old size on screen.
                if (TextUtils.equals(AtyUtils.getTotalCacheSize(this), "0.0Byte")) {
                    tv_cache_size.setText(AtyUtils.getTotalCacheSize(this));
                    Toast toast = Toast.makeText(mActivity, "清除缓存成功~", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
