/*
 * Shows a user's discovery profile: a header with avatar, name and four counters, above a two-tab
 * pager of works and drafts. initViews binds the views, registers with EventBus and wires the
 * top-right button, and initData wires the counter clicks and starts the first fetch.
 * getMyFoundInfo posts one request per call; each successful reply refreshes the header, and only
 * the first builds the two fragments and the pager. A MessageEvent of type 66666 triggers another
 * fetch. The top-right button leads, after login and permission checks, to DiscoveryActivity.
 */
package com.selnolin.meitong.activity.discovery;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.login.LoginActivity;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.dialog.DiscoveryZanDialog;
import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.domain.MyDiscoryInfo;
import com.selnolin.meitong.fragment.FragmentDiscoveryDraft;
import com.selnolin.meitong.fragment.FragmentDiscoveryShop;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.framework.BaseFragmentContainer;
import com.selnolin.meitong.utils.AtyUtils;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.widget.CircularImage;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.scrollablelayout.ScrollableLayout;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryMyShopActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Switches its scroll target to the fragment on the selected page, so scrolling inside a tab
     * and the header scroll stay in step.
     */
    ScrollableLayout sl_root;
    private TabLayout tabLayout;
    public ViewPager vp_view;
    String[] TABTITLES = new String[]{"作品","草稿"};
    /**
     * Stays empty until the first successful fetch, then holds exactly two entries whose indexes
     * match the tab indexes used by the adapter and the page listener.
     */
    List<BaseFragmentContainer> fragments = new ArrayList<BaseFragmentContainer>();

    CircularImage iv_center;
    TextView tv_guanzhu_count,tv_fensi_count,tv_zan_count,tv_shoucang_count;
    View ll_guanzhu,ll_fensi,ll_collection,ll_zan;
    ImageView iv_rightimg;

    /**
     * Read from the launching Intent and sent with every fetch; both fragments also receive it.
     */
    String uid;
    String uname;
    String uLogo;
    /**
     * Starts false and is set true after the first reply with msgcode 1. It guards the one-time
     * creation of the fragments so later refreshes only update the header.
     */
    private boolean is_first;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {

        if (event.type == 66666) { //刷新数据
            getMyFoundInfo();
        }
    }

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_discovery_my_shop);
        setTitlePadding();// 设置上边距
    }

    @Override
    public void initViews() {
        // Paired with the unregister in onDestroy; without that call EventBus would keep
        // delivering events to a destroyed activity.
        EventBus.getDefault().register(this);

        uid = getIntent().getStringExtra("uid");
        sl_root = (ScrollableLayout) findViewById(R.id.sl_root);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        vp_view = (ViewPager) findViewById(R.id.vp_content);

        iv_center = (CircularImage) findViewById(R.id.iv_center);
        tv_guanzhu_count = (TextView) findViewById(R.id.tv_guanzhu_count);
        tv_fensi_count = (TextView) findViewById(R.id.tv_fensi_count);
        tv_zan_count = (TextView) findViewById(R.id.tv_zan_count);
        tv_shoucang_count = (TextView) findViewById(R.id.tv_shoucang_count);

        ll_guanzhu = findViewById(R.id.ll_guanzhu);
        ll_fensi = findViewById(R.id.ll_fensi);
        ll_collection = findViewById(R.id.ll_collection);
        ll_zan = findViewById(R.id.ll_zan);
        iv_rightimg = (ImageView)findViewById(R.id.iv_rightimg);
        iv_rightimg.setVisibility(View.VISIBLE);
        iv_rightimg.setImageResource(R.mipmap.ico_mth);
        iv_rightimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id or "0" counts as not logged in. The user is sent to LoginActivity
                // and the permission request is skipped.
                if (TextUtils.isEmpty(MyApplication.uId) || MyApplication.uId.equals("0")) {
                    MyUtils.showToast(DiscoveryMyShopActivity.this,"请先进行登录");
                    startActivity(new Intent(DiscoveryMyShopActivity.this, LoginActivity.class));
                    return;
                }
                getPermissions();
            }
        });
    }

    @Override
    public void initData() {
        ll_guanzhu.setOnClickListener(this);
        ll_fensi.setOnClickListener(this);
        ll_collection.setOnClickListener(this);
        ll_zan.setOnClickListener(this);

        getMyFoundInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_guanzhu:
                startActivity(new Intent(this,DiscoveryMyGuanzhuActivity.class));
                break;
            case R.id.ll_fensi:
                startActivity(new Intent(this,DiscoveryMyFensiActivity.class));
                break;
            case R.id.ll_collection:
                startActivity(new Intent(this,DiscoveryMyCollectionActivity.class));
                break;
            case R.id.ll_zan:
                // Passes the count shown on screen, so the dialog shows whatever the last
                // successful fetch wrote there.
                DiscoveryZanDialog dialog = new DiscoveryZanDialog(this,tv_zan_count.getText().toString());
                dialog.show();
                break;
        }
    }

    /**
     * Must run only after both fragments are in the list, because it reads fragments.get(0) and
     * the adapter reports two pages.
     */
    private void initPager() {
        // Posted so the indicator is adjusted after the tab layout has been laid out.
        tabLayout.post(() -> AtyUtils.setTabLayoutIndicator(tabLayout, 70, 70));
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        vp_view.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        vp_view.setOffscreenPageLimit(2);
        vp_view.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vp_view));
        tabLayout.setupWithViewPager(vp_view);
        vp_view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                sl_root.getHelper().setCurrentScrollableContainer(fragments.get(position));
            }
        });

        // onPageSelected does not fire for the page shown at first, so the first scroll target is
        // set here by hand.
        sl_root.getHelper().setCurrentScrollableContainer(fragments.get(0));
    }

    // 获取我的发现信息
    public void getMyFoundInfo() {
        // Each call builds a new POST request to Api.IP, so repeated refreshes never share request
        // state.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            request.add("action", Api.W_MyFound)
                    .add("uid", uid)
                    .add("index", "1")
                    .add("IsDraft", "1")
            ;
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(DiscoveryMyShopActivity.this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // Logs the HTTP response code and raw body before parsing, so a malformed reply
                // can still be seen.
                MyUtils.log("W_User_center 返回的:" + response.responseCode() + "\n数据：：" + response.get());

                try {
                    JSONObject obj = new JSONObject(response.get());

                    // Any msgcode other than 1 leaves the header and pager untouched and shows no
                    // message.
                    if (obj.getInt("msgcode") == 1) {
                        MyDiscoryInfo info = ParseProtocol.parseMyDiscoryInfo(obj.getJSONObject("data"));
                        setTitleText(info.getUname());
                        Glide.with(DiscoveryMyShopActivity.this)
                                .load(info.getULogo())
                                .into(iv_center);
                        // Prefixing with an empty string makes the argument a String, so the
                        // CharSequence setText overload is used, not the one that takes a resource
                        // id.
                        tv_guanzhu_count.setText("" + info.getFocusCount());
                        tv_fensi_count.setText(""+info.getFunsCount());
                        tv_zan_count.setText(""+info.getPraise());
                        tv_shoucang_count.setText(""+info.getCollectCount());

                        // First success: is_first is false, so the fragments are created with the
                        // name and logo just received and the pager is built. Later successes:
                        // is_first is true, so only the header changes.
                        if (!is_first) {
                            uname = info.getUname();
                            uLogo = info.getULogo();
                            fragments.add(FragmentDiscoveryShop.newInstance(0,uid,uname,uLogo));
                            fragments.add(FragmentDiscoveryDraft.newInstance(1,uid));
                            initPager();
                        }
                        // Placed outside the branch, but it still only runs inside the msgcode-1
                        // case, so a failed first reply lets a later fetch build the pager.
                        is_first = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Only transport failures reach here. A reply that is not valid JSON is caught
                // above and only printed.
                MyUtils.showToast(DiscoveryMyShopActivity.this, "网络访问失败，请检查网络");
            }
        },true);
    }

    private class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the two titles, not from the list size, so the titles and
            // the fragments list must stay the same length.
            return TABTITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TABTITLES[position];
        }
    }

    private void getPermissions() {
        // Below API 23 permissions are granted at install, so DiscoveryActivity opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            // If any of the three permissions is missing, all three are requested together under
            // GET_PERMISSION_REQUEST.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
                        , Manifest.permission.CAMERA}, GET_PERMISSION_REQUEST);
            } else {
                startActivity(new Intent(this, DiscoveryActivity.class));
            }
        } else {
            startActivity(new Intent(this, DiscoveryActivity.class));
        }
    }
    /**
     * Matched in onRequestPermissionsResult to recognise the reply to the request made in
     * getPermissions.
     */
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case GET_PERMISSION_REQUEST:
                // Each result index matches the order requested in getPermissions: storage, audio,
                // camera.
                if (grantResults.length >= 1) {
                    // 统计被拒绝的权限数
                    int i = 0;
                    if (!(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                        i++;
                    }
                    if (!(grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                        i++;
                    }
                    if (!(grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                        i++;
                    }
                    // Example: results of granted, denied, granted give i = 1, so a toast points
                    // the user to settings instead of opening DiscoveryActivity.
                    if (i==0) {
                        startActivity(new Intent(this, DiscoveryActivity.class));
                    } else {
                        Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
