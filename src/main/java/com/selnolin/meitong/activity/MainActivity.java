package com.selnolin.meitong.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.HomePageNewFragment;
import com.selnolin.meitong.activity.home.bean.ListPupilBean;
import com.selnolin.meitong.activity.home.login.LoginActivity;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.domain.MessageEvent;
import com.selnolin.meitong.fragment.FragmentCarGood;
import com.selnolin.meitong.fragment.FragmentDiscovery;
import com.selnolin.meitong.fragment.FragmentMe;
import com.selnolin.meitong.fragment.FragmentMessage;
import com.selnolin.meitong.fragment.FragmentShop;
import com.selnolin.meitong.framework.BaseActivity;
import com.selnolin.meitong.permission.PermissionsManager;
import com.selnolin.meitong.permission.PermissionsResultAction;
import com.selnolin.meitong.utils.AtyUtils;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.SpUtils;
import com.selnolin.meitong.utils.encry.DESUtil;
import com.selnolin.meitong.widget.click.SafeClickListener;
import com.selnolin.meitong.widget.dialogview.CaptureAnimView;
import com.selnolin.meitong.widget.flingswipe.SwipeFlingAdapterView;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.utils.DemoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private FragmentManager fm = getSupportFragmentManager();
    private HomePageNewFragment fragmentHome;
    private FragmentDiscovery fragmentDiscovery;
    private FragmentMessage fragmentThird;
    private FragmentCarGood fragmentForth;
    private FragmentMe fragmentMe;
    private FragmentShop fragmentShop;
    private int selectPosition = 0;
    private ImageView ivTab1, ivTab2, ivTab3, ivTab4, ivTab5;
    ImageView ivMainTab3;
    private TextView tv1, tv2, tv3, tv4, tv5;
    private int i;
    List<ListPupilBean> dataList = new ArrayList<>();
    private TextView tvOvalCount3;

    /**
     * 判断是否融聊聊已登录
     */
    public boolean isLoginChat;

    @Override
    protected void onResume() {
        super.onResume();
        // A logged-out user (uId empty or "0") left on tab 2, 3 or 5 is sent back to home on
        // resume.
        if (TextUtils.isEmpty(MyApplication.uId) || "0".equals(MyApplication.uId)) {
            if (which == 2 || which == 3 || which == 5) {
                toOrtherFragment(0);
            }
        }

        getChatNoreadCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared before teardown. unregister pairs with the register call
        // in onCreateThisActivity.
        activity = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        wakeUpAdapter = null;
    }

    @SuppressLint("StaticFieldLeak")
    public static MainActivity activity;

    @SuppressLint({"InlinedApi", "ApplySharedPref"})
    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_main);
        // Holds the live instance in a static field so other classes can reach it. onDestroy
        // clears it.
        activity = MainActivity.this;

        tvOvalCount3 = (TextView) findViewById(R.id.tv_oval_count3);
        tvOvalCount3.setVisibility(View.GONE);

        setPos();

        // 权限申请
        requestPermissions();

        SharedPreferences pref = getSharedPreferences("FIRSTOPEN_KEY_SP2", Context.MODE_PRIVATE);
        // Writes the first-open marker on every creation of this activity.
        pref.edit().putString("isfist", "123").commit();

        // 已登录且聊聊未连接时连接融云
        if (isLoginChat || TextUtils.isEmpty(MyApplication.uId) || "0".equals(MyApplication.uId)) {
        } else {
            String token = SpUtils.getString(mActivity, "U_token", "");
            connect(token);
        }

        EventBus.getDefault().register(this);


        // Wake-up data is checked on launch and again in onNewIntent for intents delivered to an
        // existing instance.
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);


        MyUtils.log("\u5c0f\u7c73\u7684id\u4e3a\uff1a" + MiPushClient.getRegId(getApplicationContext()));

        MiPushClient.getRegId(getApplicationContext());


    }

    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            Log.e("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        OpenInstall.getWakeUp(intent, wakeUpAdapter);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        switch (messageEvent.type) {
            // Event 1 connects to RongIM with the stored token, and event 2 refreshes the unread
            // badge.
            case 1: {
                // 融云登录
                String token = SpUtils.getString(mActivity, "U_token", "");
                connect(token);
            }
            break;
            case 2: {
                // 获取融云未读消息
                getChatNoreadCount();

            }
            break;
            case 1003:
                SharedPreferences pref = getSharedPreferences("time", Context.MODE_PRIVATE);

                // With no stored time the default 0 is not today, so the first 1003 event loads
                // the list. The time is written after every 1003 event, so a full load comes from
                // this event at most once per day.
                boolean today = DateUtils.isToday(pref.getLong("time", 0));

                MyUtils.log("111111111111ggg\uff1a" + today);
                if (!today) {
                    initInterFace(true);
                }

                SharedPreferences time = getSharedPreferences("time", Context.MODE_PRIVATE);
                time.edit().putLong("time", System.currentTimeMillis()).apply();
                break;
        }
    }

    /**
     * 聊聊：获取融云未读消息
     */
    private void getChatNoreadCount() {
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            /**
             * 回调方法,返回未读消息数
             * @param integer 未读消息数
             */
            @Override
            public void onSuccess(Integer integer) {
                setRedRound4(integer);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On failure the badge is shown as zero unread.
                setRedRound4(0);
            }
        });
    }


    /**
     * 请求清单中声明的全部权限
     */
    @TargetApi(23)
    private void requestPermissions() {
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                Log.i("Permissions", "All permissions have been granted");
            }

            @Override
            public void onDenied(String permission) {
                Log.i("Permissions", "Permission " + permission + " has been denied");
            }
        });
    }

    private void setPos() {
        ViewTreeObserver observer = tvOvalCount3.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the margin is set only once, after the first
                // layout pass.
                tvOvalCount3.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                RelativeLayout.LayoutParams ivLP = (RelativeLayout.LayoutParams) tvOvalCount3.getLayoutParams();
                // The right margin is one twenty-second of the window width, using integer
                // division: 1080 px gives 49 px.
                ivLP.rightMargin = MyUtils.getWindowWidth(MainActivity.this) / 22;
                tvOvalCount3.setLayoutParams(ivLP);
            }
        });
    }


    public void setRedBackground() {
        if (which == 2) {
            tvOvalCount3.setBackgroundResource(R.drawable.rect_oval_9999ff);
        } else {
            tvOvalCount3.setBackgroundResource(R.drawable.rect_ovalred);
        }
    }

    private PopupWindow popupWindow;

    @SuppressLint("SetTextI18n")
    public void setRedRound4(int num) {

        // Counts below 1 are treated as zero.
        if (num < 1) {
            num = 0;
        }
        setRedBackground();
        DemoUtils.show(mActivity, num);
        if (num != 0) {
            // Both branches leave the badge view hidden. The count still reaches the launcher icon
            // through DemoUtils.show and is set as the badge text.
            tvOvalCount3.setVisibility(View.GONE);
            // Counts above 99 are shown as "99+", e.g. 150 becomes "99+".
            if (num > 99) {
                tvOvalCount3.setText("99+");
                AtyUtils.setOvalPadding(mActivity, tvOvalCount3, num);
            } else {
                tvOvalCount3.setText(num + "");
                AtyUtils.setOvalPadding(mActivity, tvOvalCount3, num);
            }
        } else {
            tvOvalCount3.setVisibility(View.GONE);
        }
    }


    @Override
    public void initViews() {
        getIntent();

        LinearLayout ll1 = (LinearLayout) findViewById(R.id.ll_tab1);
        LinearLayout ll2 = (LinearLayout) findViewById(R.id.ll_tab2);
        ivMainTab3 = (ImageView) findViewById(R.id.iv_main_tab3);
        LinearLayout ll4 = (LinearLayout) findViewById(R.id.ll_tab4);
        LinearLayout ll5 = (LinearLayout) findViewById(R.id.ll_tab5);
        ivTab1 = (ImageView) findViewById(R.id.iv_tab1);
        ivTab2 = (ImageView) findViewById(R.id.iv_tab2);
        ivTab3 = (ImageView) findViewById(R.id.iv_tab3);
        ivTab4 = (ImageView) findViewById(R.id.iv_tab4);
        ivTab5 = (ImageView) findViewById(R.id.iv_tab5);

        tv1 = (TextView) findViewById(R.id.tv_tab1);
        tv2 = (TextView) findViewById(R.id.tv_tab2);
        tv3 = (TextView) findViewById(R.id.tv_tab3);
        tv4 = (TextView) findViewById(R.id.tv_tab4);
        tv5 = (TextView) findViewById(R.id.tv_tab5);

        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ivMainTab3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        ll5.setOnClickListener(this);

        setTabSelection(0);
    }

    private void initInterFace(boolean isTrue) {
        Request request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);

        try {
            request//
                    .add("action", "tong_list")//
                    .add("userid", MyApplication.uId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("tong_list \u8fd4\u56de\u7684:" + response.responseCode() + "\n\u6570\u636e\uff1a\uff1a" + response.get());

                try {
                    JSONObject json = new JSONObject(response.get());
                    if (json.getInt("msgcode") == 1) {
                        if (isTrue) {
                            MyUtils.log("\u503c\u503cisTrue\u4e3a\uff1a+" + isTrue);
                            dataList.clear();
                            dataList.addAll(ParseProtocol.parseListPupilInfo(json.getJSONArray("data")));
                            // The first successful load (selectPosition still 0) opens the popup
                            // through popupHandler after 10 ms. Later loads build it right away.
                            // Either way selectPosition becomes 1 below.
                            if (selectPosition == 0) {
                                popupHandler.sendEmptyMessageDelayed(0, 10);
                            } else {
                                initPopPupil(ivTab1);
                                MyUtils.log("\u503c\u503cisTrue2222\u4e3a\uff1a+" + isTrue);
                            }
                        } else {
                            // This is the refill path, used after a swipe. Only the first card of
                            // the response is appended, to the end of the deck.
                            dataList.add(ParseProtocol.parseListPupilInfo(json.getJSONArray("data")).get(0));
                        }
                        selectPosition = 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.showToast(mActivity, "\u6570\u636e\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
            }
        }, false);
    }

    /**
     * Returns the display's height divided by its width, e.g. 2160 / 1080 = 2.0. The value depends
     * on the current orientation.
     */
    private float get2() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        Log.e("\u65b9\u6cd52", width + " , " + height);
        return (float) height / (float) width;
    }

    @SuppressLint("HandlerLeak")
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    initPopPupil(ivTab1);
                }
                break;
            }
        }
    };

    private boolean isTong = true;

    private void initPopPupil(View rootView) {
        isTong = true;

        View popupView = getLayoutInflater().inflate(R.layout.dialog_pop_pupil, null, false);

        popupWindow = getPopupWindow(popupView);
        isPupil = 1;

        MyUtils.log("1111111111111111ping:::" + get2());

        // 按屏幕高宽比调整卡片高度
        if (get2() < 1.78) {
            // get2() is height over width in pixels, so a 1920x1080 screen gives 1.78 and lands in
            // the 34 band, and 2340x1080 gives 2.17 and lands in the 55 band. ITEM_SMALL_HIGH is
            // static, so the value chosen here applies to every SwipeFlingAdapterView. A ratio of
            // 2.5 or more matches no branch and keeps whatever value was set before.
            SwipeFlingAdapterView.ITEM_SMALL_HIGH = 34;
        } else if (get2() > 1.77 && get2() < 1.89) {
            SwipeFlingAdapterView.ITEM_SMALL_HIGH = 38;
        } else if (get2() > 1.89 && get2() < 1.91) {
            SwipeFlingAdapterView.ITEM_SMALL_HIGH = 40;
        } else if (get2() > 1.91 && get2() < 2.01) {
            SwipeFlingAdapterView.ITEM_SMALL_HIGH = 45;
        } else if (get2() > 2.01 && get2() < 2.1) {
            SwipeFlingAdapterView.ITEM_SMALL_HIGH = 47;
        } else if (get2() > 2.1 && get2() < 2.5) {
            SwipeFlingAdapterView.ITEM_SMALL_HIGH = 55;
        }

        ImageView btnPupilClose = (ImageView) popupView.findViewById(R.id.iv_dialog_pupil_close);
        final RelativeLayout rl_big_waiceng = (RelativeLayout) popupView.findViewById(R.id.rl_big_waiceng);
        // On API 21 and below, the content is pushed down by the status bar height plus 10 px.
        if (Build.VERSION.SDK_INT <= 21) {
            rl_big_waiceng.setPadding(0, AtyUtils.getStatusHeight(mActivity) + 10, 0, 0);
        }

        final CaptureAnimView mView = (CaptureAnimView) popupView.findViewById(R.id.mCap);

        // Swallows BACK while the popup content holds key focus, so BACK cannot close the card
        // view from here.
        popupView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //屏蔽返回键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });


        // A new adapter is made for each popup, over the shared dataList that swipes and refills
        // change.
        adapter = new CardAdapter(this, dataList);

        flingContainer = (SwipeFlingAdapterView) popupView.findViewById(R.id.frame);

        flingContainer.setAdapter(adapter);

        mView.setCapAnimListener(new CaptureAnimView.CaptureAnimListener() {

            @Override
            public void onCaptureAnimEnd() {
                which = 0;
                setTabSelection(0);
                popupWindow.dismiss();
            }
        });

        flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {

            @Override
            public void removeFirstObjectInAdapter() {
                // The swiped card is dropped from the head before a replacement is requested. The
                // replacement arrives later and is appended at the end, so the deck shrinks by one
                // until then.
                dataList.remove(0);

                initInterFace(false);
                adapter.notifyDataSetChanged();
            }

            long lastClickTime = 0;

            @Override
            public void onLeftCardExit(Object dataObject) {
                // Only the first swipe after the popup opens reports the OpenInstall effect
                // points. isTong is set back to true each time initPopPupil runs.
                if (isTong) {
                    MyUtils.log("\u6ed1\u52a8\uff1a+1111111");
                    OpenInstall.reportEffectPoint("tong_bang", 21);
                    OpenInstall.reportEffectPoint("tong_bang_new", 22);
                }
                isTong = false;
            }

            @Override
            public void onRightCardExit(Object dataObject) {

                if (isTong) {
                    MyUtils.log("\u6ed1\u52a8\uff1a+2222222");
                    OpenInstall.reportEffectPoint("tong_bang", 21);
                    OpenInstall.reportEffectPoint("tong_bang_new", 22);
                }
                isTong = false;

            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                MyUtils.log("\u503c\u503c\u503c\u4e3a\uff1a+" + itemsInAdapter + "\u65f6\u95f4\u4e3a\uff1a" + System.currentTimeMillis());
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                try {
                    View view = flingContainer.getSelectedView();
                    View tongzhengView = view.findViewById(R.id.item_swipe_right_indicator);
                    // A negative progress fades in the right indicator and a positive one fades in
                    // the left. At -0.4 the right indicator gets alpha 0.4 and the left gets 0.
                    // Any failure to find the views is logged and the frame is skipped.
                    tongzhengView.setAlpha(scrollProgressPercent < 0 ? -scrollProgressPercent : 0);

                    View beitongView = view.findViewById(R.id.item_swipe_left_indicator);
                    beitongView.setAlpha(scrollProgressPercent > 0 ? scrollProgressPercent : 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        adapter.setOnImageClickListening(new CardAdapter.OnImageClickListening() {
            @Override
            public void onCollectionClick(View view, int position, String tid) {

                initCollectionInterFace(tid);

                // The adapter is refreshed as soon as the request is queued, not when the result
                // comes back.
                adapter.notifyDataSetChanged();
            }
        });


        btnPupilClose.setOnClickListener(new SafeClickListener() {
            @Override
            public void safeClick(View view) {
                // Lays out and measures the card area at a fixed 690 px width and at most 1100 px
                // height, then draws it into a bitmap for the capture animation. The deck and
                // close button are hidden so only the animation view shows. When the animation
                // ends, the home tab is selected and the popup is dismissed.
                rl_big_waiceng.layout(0, 0, 690, 1100);
                int widthSpec = View.MeasureSpec.makeMeasureSpec(690, View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(1100, View.MeasureSpec.AT_MOST);
                rl_big_waiceng.measure(widthSpec, heightSpec);
                rl_big_waiceng.layout(0, 0, rl_big_waiceng.getMeasuredWidth(), rl_big_waiceng.getMeasuredHeight());

                int width = rl_big_waiceng.getWidth();
                int height = rl_big_waiceng.getHeight();

                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                rl_big_waiceng.layout(0, 0, width, height);
                rl_big_waiceng.draw(canvas);
                mView.setBitmap(bitmap);
                flingContainer.setVisibility(View.INVISIBLE);
                btnPupilClose.setVisibility(View.INVISIBLE);
                mView.setVisibility(View.VISIBLE);
                mView.beginAnim();
            }
        });

        popupWindow.setOnDismissListener(() -> {

            // Dismissal from any path, including onKeyDown, also snapshots the card area and runs
            // the capture animation. The drawing cache is read before it is turned off again.
            rl_big_waiceng.setDrawingCacheEnabled(true);

            rl_big_waiceng.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(rl_big_waiceng.getDrawingCache());

            rl_big_waiceng.setDrawingCacheEnabled(false);

            mView.setBitmap(bitmap);
            // Dismissal always returns to the home tab and removes the dimming added when the
            // popup was shown.
            which = 0;
            setTabSelection(0);
            setDarkWindow(false);
            mView.setVisibility(View.VISIBLE);
            mView.beginAnim();
        });

        // Shown full screen at the bottom of ivTab1's window, then the window is dimmed.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);


        setDarkWindow(true);
    }

    private CardAdapter adapter;
    private SwipeFlingAdapterView flingContainer;

    private void initCollectionInterFace(String tid) {
        Request request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);

        String appid = SpUtils.getString(mActivity, "appid", "");
        String appsecret = SpUtils.getString(mActivity, "appsecret", "");

        // The timestamp is in seconds, e.g. 1700000000123 ms becomes 1700000000. The same value is
        // sent as "timestamp" and used to encrypt uid, so both must come from this one variable.
        long currentTimeMillis = System.currentTimeMillis() / 1000;

        try {
            request//
                    .add("action", Api.Add_ShouChang)//
                    .addHeader("appid", appid)//
                    .addHeader("appsecret", appsecret)//
                    .add("uid", DESUtil.en(currentTimeMillis, appid, appsecret, MyApplication.uId))//
                    .add("timestamp", currentTimeMillis + "")//
                    .add("type", "0")//
                    .add("tid", tid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log(Api.Add_ShouChang + "\u8fd4\u56de\u7684:" + response.responseCode() + "\n\u6570\u636e\uff1a\uff1a" + response.get());

                JSONObject json = null;
                try {
                    json = new JSONObject(response.get());
                    MyUtils.showToast(mActivity, json.getString("msg"));
                    // Event -9 is posted for any parsable response, whatever msgcode says.
                    EventBus.getDefault().post(new MessageEvent(-9));
                    json.getInt("msgcode");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.showToast(mActivity, "\u6570\u636e\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
            }
        }, false);
    }

    private PopupWindow getPopupWindow(View popupWindowView) {
        PopupWindow popup = new PopupWindow(mContext);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setAnimationStyle(R.style.__picker_mystyle);
        // The popup takes no focus, so key events go to this activity's onKeyDown, which closes
        // the popup.
        popup.setFocusable(false);
        popup.setTouchable(true);
        popup.setOutsideTouchable(false);
        popup.setContentView(popupWindowView);

        return popup;
    }

    private void unselectImg() {
        ivTab1.setImageResource(R.drawable.main_c1);
        ivTab2.setImageResource(R.drawable.main_c2);
        ivMainTab3.setImageResource(R.mipmap.main_pupil_nomal);
        ivTab4.setImageResource(R.drawable.main_c4);
        ivTab5.setImageResource(R.drawable.main_c5);

        tv1.setTextColor(ContextCompat.getColor(mActivity, R.color.tabunSelect));
        tv2.setTextColor(ContextCompat.getColor(mActivity, R.color.tabunSelect));
        tv4.setTextColor(ContextCompat.getColor(mActivity, R.color.tabunSelect));
        tv5.setTextColor(ContextCompat.getColor(mActivity, R.color.tabunSelect));
    }

    @Override
    public void initData() {
        JPushInterface.getRegistrationID(this);
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);
        switch (v.getId()) {
            case R.id.ll_tab1:
                if (which == 0) {
                    // Tapping home while already on home posts event 1001 instead of reselecting
                    // the tab.
                    EventBus.getDefault().post(new MessageEvent(1001));
                    break;
                }
                which = 0;
                setTabSelection(0);

                break;

            case R.id.ll_tab2:
                if (which == 1) break;
                which = 1;
                setTabSelection(1);
                break;

            case R.id.iv_main_tab3:
                if (which == 2) {
                    break;
                }
                // The center button does not call setTabSelection. The popup opens from the
                // tong_list response.
                which = 2;
                unselectImg();
                setRedBackground();
                initInterFace(true);
                ivMainTab3.setImageResource(R.mipmap.main_pupil_select);
                break;

            case R.id.ll_tab4:
                // The cart and me tabs require login. Otherwise the login screen opens and the tab
                // does not change.
                if (TextUtils.isEmpty(MyApplication.uId) || MyApplication.uId.equals("0")) {
                    MyUtils.showToast(mActivity, "\u8bf7\u5148\u8fdb\u884c\u767b\u5f55");
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    return;
                }

                if (which == 3) {
                    break;
                }
                which = 3;
                setTabSelection(3);
                break;

            case R.id.ll_tab5:
                if (TextUtils.isEmpty(MyApplication.uId) || MyApplication.uId.equals("0")) {
                    MyUtils.showToast(mActivity, "\u8bf7\u5148\u8fdb\u884c\u767b\u5f55");
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    return;
                }

                if (which == 4) {
                    break;
                }
                which = 4;
                setTabSelection(4);
                break;
        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (fragmentHome != null) {
            transaction.hide(fragmentHome);
        }
        if (fragmentThird != null) {
            transaction.hide(fragmentThird);
        }
        if (fragmentShop != null) {
            transaction.hide(fragmentShop);
        }
        if (fragmentDiscovery != null) {
            transaction.hide(fragmentDiscovery);
        }
        if (fragmentForth != null) {
            transaction.hide(fragmentForth);
        }
        if (fragmentMe != null) {
            transaction.hide(fragmentMe);
        }
    }

    /**
     * Index 0 is home, 1 discovery, 2 the pupil popup, 3 cart and 4 me. Each fragment is created
     * and added to ll_container on its first selection and only shown afterwards. Every other
     * created fragment is hidden first.
     */
    public void setTabSelection(int i) {

        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);

        unselectImg();
        setRedBackground();

        switch (i) {
            case 0:
                if (fragmentHome == null) {
                    fragmentHome = new HomePageNewFragment();
                    transaction.add(R.id.ll_container, fragmentHome);
                } else {
                    transaction.show(fragmentHome);
                }
                ivTab1.setImageResource(R.drawable.main_s1);
                tv1.setTextColor(ContextCompat.getColor(mActivity, R.color.themeColor));

                break;

            case 1:
                if (fragmentDiscovery == null) {
                    fragmentDiscovery = new FragmentDiscovery();
                    transaction.add(R.id.ll_container, fragmentDiscovery);
                } else {
                    transaction.show(fragmentDiscovery);
                }
                ivTab2.setImageResource(R.drawable.main_s2);
                tv2.setTextColor(ContextCompat.getColor(mActivity, R.color.themeColor));
                break;

            case 2:
                initPopPupil(ivTab1);
                ivMainTab3.setImageResource(R.mipmap.main_pupil_select);
                break;

            case 3:
                if (fragmentForth == null) {
                    fragmentForth = new FragmentCarGood();
                    transaction.add(R.id.ll_container, fragmentForth);
                } else {
                    transaction.show(fragmentForth);
                    // Reshowing the cart reloads it. Reshowing the me tab reloads user info
                    // without a refresh flag.
                    fragmentForth.notifyCart();
                }
                ivTab4.setImageResource(R.drawable.main_s4);
                tv4.setTextColor(ContextCompat.getColor(mActivity, R.color.themeColor));
                break;

            case 4:
                if (fragmentMe == null) {
                    fragmentMe = new FragmentMe();
                    transaction.add(R.id.ll_container, fragmentMe);
                } else {
                    transaction.show(fragmentMe);
                    fragmentMe.getUserInfo(false);
                }
                ivTab5.setImageResource(R.drawable.main_s5);
                tv5.setTextColor(ContextCompat.getColor(mActivity, R.color.themeColor));
                break;

            default:
                break;
        }
        // commitAllowingStateLoss lets this run from callbacks that may fire after state has been
        // saved.
        transaction.commitAllowingStateLoss();
    }

    // 按一次是否退出程序
    public int isPupil = 0;
    long waitTime = 2000;
    long touchTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the center tab's popup is up, any key press dismisses it and goes back to home
        // before the key is handled. isPupil is set to 1 in initPopPupil.
        if (which == 2 && isPupil == 1) {
            popupWindow.dismiss();
            which = 0;
            setTabSelection(0);
        }

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            long currentTime = System.currentTimeMillis();
            // Two BACK presses within 2000 ms exit. Presses at 0 ms and 1500 ms finish the
            // activity, while presses at 0 ms and 2500 ms show the hint again and restart the
            // window.
            if ((currentTime - touchTime) >= waitTime) {
                MyUtils.showToast(mActivity, "\u518d\u6309\u4e00\u6b21\uff0c\u9000\u51fa\u7a0b\u5e8f");
                touchTime = currentTime;
            } else {
                finish();
            }
            // BACK is consumed here, so onBackPressed is not reached from this path.
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to every attached fragment. Result code 13 with data then opens
        // the login screen.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragmentList) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        if (resultCode == 13 && data != null) {
            startActivity(new Intent(mActivity, LoginActivity.class));
        }
    }

    public int which = 0;

    /**
     * which is updated before selecting, so the onClick guards see the new tab.
     */
    public void toOrtherFragment(int which) {
        this.which = which;
        setTabSelection(which);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * 连接融云服务器，仅在主进程中执行。
     *
     * @param token 从服务端获取的用户身份令牌（Token）。
     */
    private void connect(String token) {

        // Connects only in the main process, detected by the process name equalling the package
        // name.
        if (getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(getApplicationContext()))) {
            Log.e("RongIMClient", "Token==" + token);
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                /**
                 * Token 错误
                 */
                @Override
                public void onTokenIncorrect() {
                    Log.e("\u878d\u4e91\u767b\u5f55\uff1a", "Token\u8fc7\u671f");
                }

                /**
                 * 连接融云成功
                 * @param userid 当前 token 对应的用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    Log.e("TAG", "\u7528\u6237::::::" + "\u767b\u5f55\u6210\u529f" + userid);

                    RongIM.setUserInfoProvider(userId -> {

                        Log.e("TAG", "\u7528\u6237::::::" + userId);

                        // 当前登录用户直接使用本地保存的信息
                        if (userId.equals(SpUtils.getString(mActivity, "U_token", ""))) {

                            String nickname = SpUtils.getString(mActivity, "U_nick", "");
                            String logo = SpUtils.getString(mActivity, "U_head", "");
                            return new UserInfo(userId, nickname, Uri.parse(logo));
                        }

                        Request request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);

                        // -------------------请求参数-----------------------
                        JSONObject json = new JSONObject();
                        try {
                            json.put("id", userId);
                            request.add("chat", new JSONArray().put(json).toString());
                            request.add("action", "user_message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MyUtils.log("chat = " + new JSONArray().put(json).toString());

                        // Blocks until the user_message response arrives.
                        Response<String> execute = NoHttp.startRequestSync(request);
                        UserInfo userInfo = null;

                        Log.e("TAG", "\u7528\u6237\u4fe1\u606f\uff1a::::::" + execute.get());
                        try {
                            String bString = execute.get();
                            JSONObject jsonObject = new JSONObject(bString);
                            // Only the first element of "data" is used. Its "id" field becomes the
                            // UserInfo id.
                            jsonObject = jsonObject.getJSONArray("data").getJSONObject(0);
                            String nickname = jsonObject.optString("id");
                            String name = jsonObject.optString("name");
                            String logo = jsonObject.optString("logo");
                            // Relative logos get Api.BaseUrl prefixed, e.g. "/a.png" becomes
                            // Api.BaseUrl + "/a.png". Any parse failure returns null.
                            logo = logo.startsWith("http") ? logo : Api.BaseUrl + logo;
                            userInfo = new UserInfo(nickname, name, Uri.parse(logo));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return userInfo;
                    }, true);


                    // Seeds the cache with the current user's stored nick and head.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(SpUtils.getString(mActivity, "U_token", ""),
                            SpUtils.getString(mActivity, "U_nick", ""), Uri.parse(SpUtils.getString(mActivity, "U_head", ""))));

                    // Checked in onCreateThisActivity to skip a second connect.
                    isLoginChat = true;
                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("\u878d\u4e91\u767b\u5f55\uff1a", "\u767b\u5f55\u5931\u8d25\uff1a" + errorCode);

                }
            });
        }
    }

}
