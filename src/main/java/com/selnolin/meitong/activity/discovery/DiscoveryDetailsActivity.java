/*
 * Shows the detail page of one post, named by the FoundId extra, and lets the viewer set or unset
 * IsFocus on its owner, toggle the post's collection mark, comment and share. The uid extra picks
 * the loader: "0" calls getDetailsInfoWeb, which renders an HTML body in the WebView, and any
 * other value calls getDetailsInfo, which renders a list of body items. Both loaders fill the same
 * header views and comment list and seed the local state (IsFocus, collectionCount, shareCount)
 * that later toggle and share responses update in place. EventBus is registered in
 * onCreateThisActivity and unregistered in onDestroy; an "updateCommentList" event reloads only
 * the comments, and each toggle posts an event carrying clickPosition. initAdapter must run before
 * anything touches webView or lvListZhaiyao, because that is where both are looked up.
 */
package com.selnolin.meitong.activity.discovery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.GoodsDetailsActivty;
import com.selnolin.meitong.activity.home.login.LoginActivity;
import com.selnolin.meitong.adapter.listview.DiscoveryDetailsCommentAdapter;
import com.selnolin.meitong.adapter.listview.DiscoveryDetailsZhaiyaoAdapter;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.dialog.PreviewPhotoDialog;
import com.selnolin.meitong.dialog.ShareDialog;
import com.selnolin.meitong.domain.CommentListBean;
import com.selnolin.meitong.domain.DiscoveryDetailsInfo;
import com.selnolin.meitong.domain.MessageEvent2;
import com.selnolin.meitong.framework.BaseSwipeActivity;
import com.selnolin.meitong.utils.DesUtils;
import com.selnolin.meitong.utils.DialogHelp;
import com.selnolin.meitong.utils.GlideApp;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.StringUtils;
import com.selnolin.meitong.utils.WebUtils;
import com.selnolin.meitong.utils.aimg.ImageSizeUtil;
import com.selnolin.meitong.widget.CircularImage;
import com.selnolin.meitong.widget.MyHeightListView;
import com.selnolin.meitong.widget.ScrollListView;
import com.selnolin.meitong.widget.nohttp.CallServer;
import com.selnolin.meitong.widget.nohttp.HttpListener;
import com.selnolin.meitong.widget.protocol.ParseProtocol;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物蓬 详情页
 */

public class DiscoveryDetailsActivity extends BaseSwipeActivity {
    /**
     * Post id sent as "FoundId" in the detail, collection and share requests and passed on to the
     * comment screen.
     */
    String FoundId;
    /**
     * Owner id from the Intent; "0" selects the HTML variant, and the value is sent as ToUid in
     * guanzhuRequest. It must be supplied, because the header click and onEventMessage call
     * uid.equals.
     */
    String uid;
    String uname;
    String uLogo;
    /**
     * Defaults to 0 when the extra is absent; it is echoed in every EventBus post so that
     * receivers know which row the change belongs to.
     */
    int clickPosition;
    /**
     * Backs discoveryAdapter and is changed in place, so every change must be followed by
     * notifyDataSetChanged.
     */
    List<CommentListBean> commentList = new ArrayList<>();
    DiscoveryDetailsCommentAdapter discoveryAdapter;
    /**
     * Stays null until the first response with msgcode 1; the click handlers that read it check
     * for null first.
     */
    DiscoveryDetailsInfo discoveryDetailsInfo;
    private ScrollListView lv_list;
    TextView tv_group_name;
    TextView tv_guanzhu;
    private View ll_user;
    CircularImage iv_center;
    BGABanner sy_banner;
    TextView tv_d_title;
    TextView tv_q_title;
    TextView tv_price;
    TextView tv_old_price;
    ImageView iv_q_logo;
    TextView tv_see_count;
    TextView tv_share_count;
    TextView tv_zan_count;
    TextView tv_comment_count;
    TextView tv_title;
    TextView tv_shop_details;
    /**
     * 0 means not set and shows the red style; any other value shows the gray style and makes the
     * button ask for confirmation before sending the toggle.
     */
    int IsFocus;
    /**
     * Local copy of the collection count, seeded by a full load and then changed by ±1 on each
     * toggle response instead of being reloaded.
     */
    int collectionCount = 0;
    /**
     * Local share count, seeded by a full load and incremented after each share the server
     * accepts.
     */
    int shareCount = 0;
    MyHeightListView lvListZhaiyao;
    View fl_shop_show;
    private View rl_title;
    private ImageView iv_back;
    /**
     * Timer subscription from initZhaiyaosAdapter; each call overwrites it, and the timer disposes
     * itself after its last tick.
     */
    private Disposable mDisposable;
    /**
     * Body items collected from full loads; it becomes the zhaiyao adapter's backing list.
     */
    List<DiscoveryDetailsInfo.BodyBean> bodyBeanList = new ArrayList<>();

    /**
     * Registers with EventBus here so that the unregister in onDestroy pairs with it.
     * getStringExtra returns null for absent keys, so uname and uLogo may be null when shown.
     */
    @Override
    public void onCreateThisActivity() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_discovery_details);
        FoundId = getIntent().getStringExtra("FoundId");
        uid = getIntent().getStringExtra("uid");
        uname = getIntent().getStringExtra("uname");
        uLogo = getIntent().getStringExtra("uLogo");
        clickPosition = getIntent().getIntExtra("clickPosition", 0);
        setTitlePadding();
        setTitleText("详情");
    }

    /**
     * Finds the header views, then calls initAdapter, which locates webView and lvListZhaiyao; the
     * branch below touches both views, so that call must stay before it.
     */
    @Override
    public void initViews() {
        setTitlePadding();
        ll_user = findViewById(R.id.ll_user);
        lv_list = (ScrollListView) findViewById(R.id.lv_list);
        rl_title = findViewById(R.id.rl_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        iv_center = (CircularImage) findViewById(R.id.iv_center);
        tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu);
        tv_group_name.setText(uname);
        // Falls back to the placeholder drawable when uLogo is null or fails to load.
        GlideApp.with(this).load(uLogo).error(getResources().getDrawable(R.drawable.image_placeholder)).into(iv_center);
        initAdapter();
        // The constant is compared first, so a null uid falls into the else branch instead of
        // throwing.
        if ("0".equals(uid)) {
            getDetailsInfoWeb(true);
            // Only one of the two body views is visible: the WebView for the HTML variant, or the
            // list for the item variant.
            webView.setVisibility(View.VISIBLE);
            lvListZhaiyao.setVisibility(View.GONE);
        } else {
            getDetailsInfo(true);
            webView.setVisibility(View.GONE);
            lvListZhaiyao.setVisibility(View.VISIBLE);
        }
        initWebView();
    }

    /**
     * Configures the WebView for server HTML: a wide viewport with overview mode scales the page
     * to the screen width, SINGLE_COLUMN reflows text, and LOAD_NO_CACHE fetches every resource
     * fresh on each load.
     */
    public void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setSupportZoom(false); // 禁止缩放,禁止后双击缩放也没有了
        webView.getSettings().setBuiltInZoomControls(false);// 这个和上面的缩放控件开关对应,控制有没有页面上的缩放按钮
        webView.getSettings().setUseWideViewPort(true);// 自适应的关键
        webView.getSettings().setLoadWithOverviewMode(true);
        // 这个两个的作用就是适应手机的屏幕大小
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 支持内容重新布局
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不加载缓存内容
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super, so the swipe base class's own back handling is
        // skipped.
        finish();
    }

    /**
     * Wires the IsFocus button and the owner header; the remaining click handlers are set in
     * initAdapter.
     */
    @Override
    public void initData() {
        tv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing uId or the value "0" counts as logged out; the same test guards each
                // action that needs an account, and it opens the login screen instead.
                if (TextUtils.isEmpty(MyApplication.uId) || "0".equals(MyApplication.uId)) {
                    MyUtils.showToast(DiscoveryDetailsActivity.this, "请先进行登录");
                    startActivity(new Intent(DiscoveryDetailsActivity.this, LoginActivity.class));
                } else {
                    // When IsFocus is already set, a confirm dialog runs guanzhuRequest; when it
                    // is 0 the request goes out at once. Either way the new state comes from the
                    // server response.
                    if (IsFocus != 0) {
                        DialogHelp.getConfirmDialog(DiscoveryDetailsActivity.this, "提示", "是否取消该关注",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        guanzhuRequest();
                                        dialog.cancel();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                }).create().show();
                    } else {
                        guanzhuRequest();
                    }
                }
            }
        });
        ll_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Viewing one's own post opens DiscoveryMyShopActivity with the account id; any
                // other owner opens DiscoveryOtherShopActivity with the post's uid.
                if (uid.equals(MyApplication.uId)) {
                    Intent intent = new Intent(DiscoveryDetailsActivity.this, DiscoveryMyShopActivity.class);
                    intent.putExtra("uid", MyApplication.uId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(DiscoveryDetailsActivity.this, DiscoveryOtherShopActivity.class);
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Binds the comment adapter, installs the scroll listener that restyles the title bar, looks
     * up the remaining header and body views (webView among them) and attaches their click
     * handlers.
     */
    private void initAdapter() {
        discoveryAdapter = new DiscoveryDetailsCommentAdapter(this, commentList);
        lv_list.setAdapter(discoveryAdapter);
        setListViewScrollListener();

        lvListZhaiyao = (MyHeightListView) findViewById(R.id.lv_list_zhaiyao);
        sy_banner = (BGABanner) findViewById(R.id.sy_banner);
        tv_d_title = (TextView) findViewById(R.id.tv_d_title);
        tv_q_title = (TextView) findViewById(R.id.tv_q_title);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_old_price = (TextView) findViewById(R.id.tv_old_price);
        iv_q_logo = (ImageView) findViewById(R.id.iv_q_logo);
        tv_shop_details = (TextView) findViewById(R.id.tv_shop_details);
        tv_see_count = (TextView) findViewById(R.id.tv_see_count);
        tv_share_count = (TextView) findViewById(R.id.tv_share_count);
        tv_zan_count = (TextView) findViewById(R.id.tv_zan_count);
        tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
        fl_shop_show = findViewById(R.id.fl_shop_show);
        webView = (WebView) findViewById(R.id.webView);
        // ORs the strike-through bit into the existing paint flags so the other flags are kept.
        tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // A tap on any comment row opens the full comment screen, passing the current comment
        // count as a string and the owner id from the loaded info.
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TextUtils.isEmpty(MyApplication.uId) || "0".equals(MyApplication.uId)) {
                    MyUtils.showToast(DiscoveryDetailsActivity.this, "请先进行登录");
                    startActivity(new Intent(DiscoveryDetailsActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(DiscoveryDetailsActivity.this, DiscoveryCommentActivity.class)
                            .putExtra("FoundId", FoundId)
                            .putExtra("commentCount", discoveryDetailsInfo.getCcount() + "")
                            .putExtra("uid", discoveryDetailsInfo.getUid()));
                }
            }
        });
        tv_comment_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(MyApplication.uId) || "0".equals(MyApplication.uId)) {
                    MyUtils.showToast(DiscoveryDetailsActivity.this, "请先进行登录");
                    startActivity(new Intent(DiscoveryDetailsActivity.this, LoginActivity.class));
                } else if (discoveryDetailsInfo != null) {
                    startActivity(new Intent(DiscoveryDetailsActivity.this, DiscoveryCommentActivity.class)
                            .putExtra("FoundId", FoundId)
                            .putExtra("commentCount", discoveryDetailsInfo.getCcount() + "")
                            .putExtra("uid", discoveryDetailsInfo.getUid()));
                }
            }
        });
        fl_shop_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens goods details only when the loaded info has a non-empty pid; type "0" is
                // passed with it.
                if (discoveryDetailsInfo != null && !StringUtils.isEmpty(discoveryDetailsInfo.getPid()))
                    startActivity(new Intent(DiscoveryDetailsActivity.this, GoodsDetailsActivty.class)
                            .putExtra("type", "0")
                            .putExtra("id", discoveryDetailsInfo.getPid() + ""));
            }
        });
        tv_shop_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same target and extras as the product card above.
                if (discoveryDetailsInfo != null && !StringUtils.isEmpty(discoveryDetailsInfo.getPid()))
                    startActivity(new Intent(DiscoveryDetailsActivity.this, GoodsDetailsActivty.class)
                            .putExtra("type", "0")
                            .putExtra("id", discoveryDetailsInfo.getPid() + ""));
            }
        });
        tv_zan_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(MyApplication.uId) || "0".equals(MyApplication.uId)) {
                    MyUtils.showToast(DiscoveryDetailsActivity.this, "请先进行登录");
                    startActivity(new Intent(DiscoveryDetailsActivity.this, LoginActivity.class));
                } else {
                    // The server response decides whether the mark was set or cleared; the icon
                    // and count are updated in that callback.
                    collectionRequest();
                }
            }
        });
        tv_share_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(MyApplication.uId) || "0".equals(MyApplication.uId)) {
                    MyUtils.showToast(DiscoveryDetailsActivity.this, "请先进行登录");
                    startActivity(new Intent(DiscoveryDetailsActivity.this, LoginActivity.class));
                } else if (discoveryDetailsInfo != null) {
                    // Decodes the app logo resource as the share thumbnail; share falls back to a
                    // scaled copy if this returns null.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lgo_);
                    // Shares the post's own FoundId and title; the description is a fixed string.
                    share(discoveryDetailsInfo.getFoundId(), discoveryDetailsInfo.getTitle(), "买好物，就上示例商城！", bitmap);
                }
            }
        });

    }

    /**
     * Binds the body items, then starts a one-second main-thread interval to redraw the list once
     * after a delay.
     */
    private void initZhaiyaosAdapter(List<DiscoveryDetailsInfo.BodyBean> bodyBeanList) {
        DiscoveryDetailsZhaiyaoAdapter adapter = new DiscoveryDetailsZhaiyaoAdapter(this, bodyBeanList);
        lvListZhaiyao.setAdapter(adapter);
        mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The interval emits 0 at once, 1 after 1 s and 2 after 2 s; at aLong = 2, 2 -
                    // 2 = 0, so the timer disposes itself and notifyDataSetChanged runs once,
                    // about 2 seconds after binding.
                    if ((2 - aLong) <= 0) {
                        mDisposable.dispose();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void initBanner(final List<String> imageUrls) {
        // Each page loads its URL with Glide, center-cropped and without animation, showing the
        // placeholder while loading and on error.
        sy_banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                GlideApp.with(DiscoveryDetailsActivity.this)
                        .load(model)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .centerCrop()
                        .dontAnimate()
                        .into(itemView);
            }
        });
        // The banner's setData takes a second list of tips that must match the image list in size,
        // so one empty string is added per image.
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < imageUrls.size(); i++) {
            urls.add("");
        }
        sy_banner.setData(imageUrls, urls);
        sy_banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                // A tap opens the photo preview on the full URL list at the tapped index.
                new PreviewPhotoDialog(DiscoveryDetailsActivity.this, R.style.dialog, imageUrls, position).show();
            }
        });
        // With 0 or 1 image auto-play is turned off; with 2 or more it scrolls by itself.
        if (imageUrls.size() <= 1) {
            sy_banner.setAutoPlayAble(false);
        } else {
            sy_banner.setAutoPlayAble(true);
        }
    }

    /**
     * Turns the title bar white and shows the title once the list has scrolled past a threshold,
     * and makes it transparent again below it.
     */
    private void setListViewScrollListener() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int mScreenWidth = outMetrics.widthPixels;
        final int mScreenHeigth = outMetrics.heightPixels;
        // Threshold is the screen width minus 80 dp; on a 1080 px wide screen where dp2px gives
        // 240 px for 80 dp, the bar switches at 840 px of scroll.
        final int seekHight = mScreenWidth - DesUtils.dp2px(this, 80);


        lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Maps a list position to the height and top its row had the last time it was the
            // first visible row; getScrollY sums these records.
            private SparseArray recordSp = new SparseArray(0);
            private int mCurrentfirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stored before the record update so that getScrollY sums rows up to this
                // position.
                mCurrentfirstVisibleItem = firstVisibleItem;
                // Child 0 is the first visible row; it can be null while the list has no laid-out
                // children, and then nothing is recorded or restyled.
                View firstView = view.getChildAt(0);
                if (null != firstView) {
                    ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                    if (null == itemRecord) {
                        itemRecord = new ItemRecod();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    // append stores the same record object again when one already exists, so a
                    // row's height and top always reflect its latest measurement.
                    recordSp.append(firstVisibleItem, itemRecord);
                    // Computed after the record for the current row is refreshed, so the result
                    // includes this frame's top offset.
                    int h = getScrollY();//滚动距离

                    if (h >= seekHight) {//当滚动距离大于等于指定高度时，标题栏设为白色
                        rl_title.setBackgroundColor(Color.WHITE);
                        iv_back.setImageResource(R.drawable.back2);
                        tv_title.setVisibility(View.VISIBLE);
                    } else {
                        // Below the threshold the bar is transparent, the back icon switches to
                        // its other drawable and the title is hidden.
                        rl_title.setBackgroundColor(Color.TRANSPARENT);
                        iv_back.setImageResource(R.drawable.back);
                        tv_title.setVisibility(View.GONE);
                    }
                }
            }

            // Scroll offset of the list is the heights of all rows above the first visible one
            // plus how far that row is pushed up. Example: rows 0 and 1 recorded as 500 and 300
            // px, and row 2 first visible with top -40, give 500 + 300 - (-40) = 840. A row that
            // was never first visible (skipped by a fast fling) has no record and counts as 0.
            private int getScrollY() {
                int height = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                    if (itemRecod != null)
                        height += itemRecod.height;

                }
                // A missing record for the current row counts as top 0, which adds nothing to the
                // sum.
                ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
                if (null == itemRecod) {
                    itemRecod = new ItemRecod();
                }
                return height - itemRecod.top;
            }

            // Mutable height and top of one row, both in pixels and both starting at 0.
            class ItemRecod {
                int height = 0;
                int top = 0;
            }
        });
    }

    /**
     * With isAllRequest true the response fills every header view, the body list and the comments;
     * with false only the comment count and list are replaced. It posts the FountInfoText action
     * with the account id and FoundId.
     */
    public void getDetailsInfo(final boolean isAllRequest) {
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        // A failure while adding parameters is only printed, and the request is still queued with
        // whatever was added.
        try {
            request.add("action", Api.FountInfoText)//     发现图文详情
                    .add("uid", MyApplication.uId)//          用户id
                    .add("FoundId", FoundId);//             物蓬id
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_User_center 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // Only msgcode 1 updates the page; other codes are ignored without a message,
                    // and JSON errors are only printed.
                    if (jsonObject.getInt("msgcode") == 1) {
                        discoveryDetailsInfo = ParseProtocol.parseDiscoveryDetailsInfo(jsonObject.getJSONObject("data"));
                        if (isAllRequest) {
                            // Builds the banner from the image list that the parser returns.
                            initBanner(discoveryDetailsInfo.getImgList());
                            tv_d_title.setText(discoveryDetailsInfo.getTitle());
                            if (com.yixia.camera.util.StringUtils.isEmpty(discoveryDetailsInfo.getTitle()))
                                tv_d_title.setVisibility(View.GONE);
                            tv_q_title.setText(discoveryDetailsInfo.getQ_title());
                            // The product card is shown only when Q_title is non-empty; tv_d_title
                            // is only hidden, never shown again, since it starts visible.
                            if (com.yixia.camera.util.StringUtils.isEmpty(discoveryDetailsInfo.getQ_title()))
                                fl_shop_show.setVisibility(View.GONE);
                            else fl_shop_show.setVisibility(View.VISIBLE);
                            tv_price.setText("¥" + discoveryDetailsInfo.getQ_New_price());
                            tv_old_price.setText("¥" + discoveryDetailsInfo.getQ_Old_price());
                            Glide.with(DiscoveryDetailsActivity.this).load(discoveryDetailsInfo.getQ_logo()).into(iv_q_logo);
                            tv_see_count.setText(discoveryDetailsInfo.getLooksCount() + "");
                            tv_share_count.setText(discoveryDetailsInfo.getShareCount() + "");
                            tv_zan_count.setText(discoveryDetailsInfo.getSccount() + "");
                            tv_comment_count.setText(discoveryDetailsInfo.getCcount() + "");

                            // Seeds IsFocus from the server so that the button handler knows
                            // whether to ask for confirmation.
                            IsFocus = discoveryDetailsInfo.getIsFocus();
                            if (IsFocus == 0) {
                                tv_guanzhu.setText("+关注");
                                tv_guanzhu.setBackgroundResource(R.drawable.shape_solid_red_5dp);
                                tv_guanzhu.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                tv_guanzhu.setText("已关注");
                                tv_guanzhu.setBackgroundResource(R.drawable.shape_gray_corners5_border);
                                tv_guanzhu.setTextColor(getResources().getColor(R.color.title3));
                            }
                            int collection = discoveryDetailsInfo.getIscollection();
                            // Counts are seeded here so that later toggle and share responses can
                            // change them by one without a reload.
                            collectionCount = discoveryDetailsInfo.getSccount();
                            shareCount = discoveryDetailsInfo.getShareCount();
                            // Icon 0 shows the unset collection state and any other value the set
                            // one; setBounds is needed because setCompoundDrawables draws nothing
                            // without bounds.
                            if (collection == 0) {
                                Drawable drawable = getResources().getDrawable(R.mipmap.icon_collection);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                tv_zan_count.setCompoundDrawables(drawable, null, null, null);
                            } else {
                                Drawable drawable = getResources().getDrawable(R.mipmap.icon_collection2);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                tv_zan_count.setCompoundDrawables(drawable, null, null, null);
                            }
                            // Items are appended, not replaced; the adapter and its timer are set
                            // up only when at least one item arrived.
                            bodyBeanList.addAll(discoveryDetailsInfo.getBody());
                            if (bodyBeanList.size() > 0)
                                initZhaiyaosAdapter(bodyBeanList);
                            // A full load appends comments to the list, while the refresh branch
                            // below clears the list first so that repeat loads do not duplicate
                            // rows.
                            commentList.addAll(discoveryDetailsInfo.getCommentList());
                            discoveryAdapter.notifyDataSetChanged();
                        } else {
                            commentList.clear();
                            tv_comment_count.setText(discoveryDetailsInfo.getCcount() + "");
                            commentList.addAll(discoveryDetailsInfo.getCommentList());
                            discoveryAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Any transport failure only shows a toast; the page keeps what it already shows.
                MyUtils.showToast(DiscoveryDetailsActivity.this, "网络访问失败，请检查网络");
            }
        }, true);
    }

    // 关注请求接口
    public void guanzhuRequest() {
        // Sends the owner id as ToUid; the server answers with isGuan, and that value, not a local
        // flip, becomes the new IsFocus.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.W_guanzhu)   // 关注取消关注
                .add("uid", MyApplication.uId)
                .add("ToUid", uid);         //    被关注者id

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject.getInt("msgcode") == 1) {
                        // On success the server's own msg is shown before the button is restyled.
                        MyUtils.showToast(mActivity, jsonObject.getString("msg"));
                        JSONObject info = jsonObject.getJSONObject("data");
                        IsFocus = info.getInt("isGuan");
                        if (IsFocus == 0) {
                            tv_guanzhu.setText("关注");
                            tv_guanzhu.setBackgroundResource(R.drawable.shape_solid_red_5dp);
                            tv_guanzhu.setTextColor(getResources().getColor(R.color.white));
                            // The event key plus clickPosition lets subscribers elsewhere update
                            // the matching row without a reload.
                            EventBus.getDefault().post(new MessageEvent2<String, Integer>("updateDiscoveryGuanzhuCalcle", clickPosition));

                        } else {
                            tv_guanzhu.setText("已关注");
                            tv_guanzhu.setBackgroundResource(R.drawable.shape_gray_corners5_border);
                            tv_guanzhu.setTextColor(getResources().getColor(R.color.title3));
                            EventBus.getDefault().post(new MessageEvent2<String, Integer>("updateDiscoveryGuanzhuTure", clickPosition));
                        }
                    } else MyUtils.showToast(mActivity, jsonObject.getString("msg"));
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

    // 点赞收藏请求接口
    public void collectionRequest() {
        // Sends type "0" with FoundId; the response's is_Zan says whether the mark is now set, and
        // the count is adjusted from that.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.W_Zan)   // 点赞
                .add("uid", MyApplication.uId)
                .add("FoundId", FoundId)
                .add("type", "0");

        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject.getInt("msgcode") == 1) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        int is_Zan = jsonData.getInt("is_Zan");
                        if (is_Zan == 0) {//点赞取消时 is_Zan=0     点赞时 is_Zan=1
                            // For example, a count of 12 becomes 11 when is_Zan is 0 and 13 when
                            // it is 1; the new value is written to the label after the branch.
                            collectionCount -= 1;
                            Drawable drawable = getResources().getDrawable(R.mipmap.icon_collection);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            tv_zan_count.setCompoundDrawables(drawable, null, null, null);
                            EventBus.getDefault().post(new MessageEvent2<String, Integer>("updateDiscoveryCollectionCalcle", clickPosition));


                        } else {
                            collectionCount += 1;
                            Drawable drawable = getResources().getDrawable(R.mipmap.icon_collection2);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            tv_zan_count.setCompoundDrawables(drawable, null, null, null);
                            EventBus.getDefault().post(new MessageEvent2<String, Integer>("updateDiscoveryCollectionTrue", clickPosition));
                        }
                        // Written once after either branch so that the label always matches
                        // collectionCount.
                        tv_zan_count.setText(collectionCount + "");
                    } else MyUtils.showToast(DiscoveryDetailsActivity.this, jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(DiscoveryDetailsActivity.this, "网络访问失败，请检查网络");
            }
        }, true);
    }

    /**
     * Shared by every ShareAction here; only a finished or failed share shows a toast, and start
     * and cancel are ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mActivity, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

    };


    /**
     * Maps the dialog choice to a platform: 0 QQ, 1 WeChat, 2 WeChat Moments; any other value
     * starts no share.
     */
    private void actionShare(int type, UMWeb web) {
        switch (type) {
            case 0://友盟分享代码（点击QQ）
                new ShareAction(mActivity)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
                break;
            case 1:
                new ShareAction(mActivity)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
                break;
            case 2:
                new ShareAction(mActivity)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
                break;
        }
    }


    // 分享请求接口，成功后调起分享
    public void shareRequest(final int type, final UMWeb web) {
        // Records the share on the server first; only when it answers msgcode 1 is shareCount
        // incremented and the platform share launched, so a rejected or failed request never opens
        // the share screen.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.ShareSuccess)   // 分享
                .add("uid", MyApplication.uId)
                .add("FoundId", FoundId);

        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Ssx返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject.getInt("msgcode") == 1) {
                        // The count goes up before the user finishes or cancels the platform
                        // share, so a cancelled share still counts.
                        shareCount++;
                        tv_share_count.setText(shareCount + "");
                        MyUtils.log("Ssx返回的:" + response.responseCode() + "\n数据：：" + response.get());
                        actionShare(type, web);
                    } else MyUtils.showToast(mActivity, jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(DiscoveryDetailsActivity.this, "网络访问失败，请检查网络");
            }
        }, true);
    }


    /**
     * Assigned in initAdapter and used by initViews, initWebView and the HTML loader.
     */
    WebView webView;

    // 官方的   物蓬id
    public void getDetailsInfoWeb(final boolean isAllRequest) {
        // Same flow as getDetailsInfo but posts FountInfoAdmin and parses with
        // parseDiscoveryDetailsInfo2; the body arrives as one HTML string for the WebView instead
        // of a list of items.
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            request.add("action", Api.FountInfoAdmin)//         图文详情   admin
                    .add("uid", MyApplication.uId)//          用户id
                    .add("FoundId", FoundId);//             物蓬id
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_User_center 返回的:" + response.responseCode() + "\n数据：：" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject.getInt("msgcode") == 1) {
                        discoveryDetailsInfo = ParseProtocol.parseDiscoveryDetailsInfo2(jsonObject.getJSONObject("data"));
                        if (isAllRequest) {
                            initBanner(discoveryDetailsInfo.getImgList());
                            tv_d_title.setText(discoveryDetailsInfo.getTitle());
                            if (com.yixia.camera.util.StringUtils.isEmpty(discoveryDetailsInfo.getTitle()))
                                tv_d_title.setVisibility(View.GONE);
                            tv_q_title.setText(discoveryDetailsInfo.getQ_title());
                            if (com.yixia.camera.util.StringUtils.isEmpty(discoveryDetailsInfo.getQ_title()))
                                fl_shop_show.setVisibility(View.GONE);
                            else fl_shop_show.setVisibility(View.VISIBLE);
                            tv_price.setText("¥" + discoveryDetailsInfo.getQ_New_price());
                            tv_old_price.setText("¥" + discoveryDetailsInfo.getQ_Old_price());
                            Glide.with(DiscoveryDetailsActivity.this).load(discoveryDetailsInfo.getQ_logo()).into(iv_q_logo);
                            tv_see_count.setText(discoveryDetailsInfo.getLooksCount() + "");
                            tv_share_count.setText(discoveryDetailsInfo.getShareCount() + "");
                            tv_zan_count.setText(discoveryDetailsInfo.getSccount() + "");
                            tv_comment_count.setText(discoveryDetailsInfo.getCcount() + "");

                            IsFocus = discoveryDetailsInfo.getIsFocus();
                            if (IsFocus == 0) {
                                tv_guanzhu.setText("关注");
                                tv_guanzhu.setBackgroundResource(R.drawable.shape_solid_red_5dp);
                                tv_guanzhu.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                tv_guanzhu.setText("已关注");
                                tv_guanzhu.setBackgroundResource(R.drawable.shape_gray_corners5_border);
                                tv_guanzhu.setTextColor(getResources().getColor(R.color.title3));
                            }
                            int collection = discoveryDetailsInfo.getIscollection();
                            collectionCount = discoveryDetailsInfo.getSccount();
                            shareCount = discoveryDetailsInfo.getShareCount();
                            if (collection == 0) {
                                Drawable drawable = getResources().getDrawable(R.mipmap.icon_collection);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                tv_zan_count.setCompoundDrawables(drawable, null, null, null);
                            } else {
                                Drawable drawable = getResources().getDrawable(R.mipmap.icon_collection2);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                tv_zan_count.setCompoundDrawables(drawable, null, null, null);
                            }
                            // HTML is loaded only when Info is non-empty; otherwise the WebView
                            // keeps whatever it showed before.
                            if (!com.yixia.camera.util.StringUtils.isEmpty(discoveryDetailsInfo.getInfo()))
                                WebUtils.loadData(webView, discoveryDetailsInfo.getInfo());
                            commentList.addAll(discoveryDetailsInfo.getCommentList());
                            discoveryAdapter.notifyDataSetChanged();
                        } else {
                            // A refresh replaces the comments and their count and leaves the rest
                            // of the page untouched.
                            commentList.clear();
                            tv_comment_count.setText(discoveryDetailsInfo.getCcount() + "");
                            commentList.addAll(discoveryDetailsInfo.getCommentList());
                            discoveryAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.showToast(DiscoveryDetailsActivity.this, "网络访问失败，请检查网络");
            }
        }, true);
    }

    /**
     * Description :接收消息
     * Parameters  event 事件
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(MessageEvent2<String, Integer> event) {
        // Delivered on the main thread; only the "updateCommentList" key is handled and any other
        // key is ignored.
        String what = event.getKey();
        switch (what) {
            case "updateCommentList":
                // Uses the same uid rule as initViews so that a refresh calls the same loader as
                // the first load, with isAllRequest false.
                if (uid.equals("0"))
                    getDetailsInfoWeb(false);
                else getDetailsInfo(false);

                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity and removes the EventBus subscription
        // made in onCreateThisActivity.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);

    }

    //分享操作
    private void share(final String id, final String title, final String info, final Bitmap bitmap) {

        // The dialog callback builds a web share item from the id, title, description and
        // thumbnail, then passes the chosen index to shareRequest; indexes other than 0 to 2 send
        // nothing.
        ShareDialog shareDialog = new ShareDialog(mActivity, new DialogCallback() {
            @Override
            public void onCallBack(int whichChoose, Object... params) {
                Bitmap bitmaps;
                // Without the passed bitmap, an 80 by 80 copy of the logo resource is used as the
                // thumbnail.
                if (bitmap == null)
                    bitmaps = ImageSizeUtil.getSmallBitmap(getResources(), R.drawable.lgo_, 80, 80);
                else bitmaps = bitmap;


                UMImage image = new UMImage(mActivity, bitmaps);//资源文件
                MyUtils.log("返回的:id" + id);
                // The shared page address is built by appending the post id as its id query
                // parameter.
                UMWeb web = new UMWeb("http://www.share.example/share/tzdetile.html?id=" + id);
                web.setTitle(title);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(info);//描述
                switch (whichChoose) {
                    case 0:
                        shareRequest(0, web);
                        break;

                    case 1:
                        shareRequest(1, web);
                        break;

                    case 2:
                        shareRequest(2, web);
                        break;
                }
            }
        });
        shareDialog.showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from the platform apps back to the share SDK so that shareListener gets
        // its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
