/*
 * Shows one discovery post as a video with its linked product, author and counts, and lets the
 * viewer follow the author, collect the post, open comments and share. Intent extras supply the
 * post id, author id, name, logo and list position; initViews then requests the details from one
 * of two server actions, picked by whether the author id is "0", and the success callback fills
 * the views, caches counts and follow state in fields, and starts the player. Follow and collect
 * replies update those fields and the views, then post EventBus messages carrying clickPosition so
 * another screen can mirror the change. An "updateCommentList" event triggers a lighter reload
 * that refreshes only the comment count.
 */
package com.selnolin.meitong.activity.discovery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.GoodsDetailsActivty;
import com.selnolin.meitong.activity.home.login.LoginActivity;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.dialog.DialogCallback;
import com.selnolin.meitong.dialog.ShareDialog;
import com.selnolin.meitong.domain.DiscoveryDetailsVideoInfo;
import com.selnolin.meitong.domain.MessageEvent2;
import com.selnolin.meitong.framework.BaseSwipeActivity;
import com.selnolin.meitong.utils.DialogHelp;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.aimg.ImageSizeUtil;
import com.selnolin.meitong.widget.CircularImage;
import com.selnolin.meitong.widget.JzvdStdAutoCompleteAfterFullscreen;
import com.selnolin.meitong.widget.jiaozivideoplayer.Jzvd;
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
import com.yixia.camera.util.StringUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放详情页面
 */

public class DiscoveryDetailsVideoActivity extends BaseSwipeActivity implements View.OnClickListener{

    /**
     * Must run before initViews. initViews shows uname and uLogo read here, looks up views in the
     * layout set here, and branches on uid. A missing string extra leaves its field null, and a
     * missing clickPosition falls back to 0.
     */
    @Override
    public void onCreateThisActivity() {
        // Paired with the unregister in onDestroy. Without this registration onEventMessage never
        // receives the comment update event, and the comment count would go stale after
        // commenting.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_discovery_details_video);
        // FoundId is the post id sent with the details, collect and share requests, and passed to
        // the comment screen.
        FoundId = getIntent().getStringExtra("FoundId");
        uid = getIntent().getStringExtra("uid");
        uname = getIntent().getStringExtra("uname");
        uLogo = getIntent().getStringExtra("uLogo");
        clickPosition = getIntent().getIntExtra("clickPosition",0);
    }


    /**
     * View fields are bound in initDataDetails and initViews and written by the details callbacks;
     * those callbacks assume the binding already happened.
     */
    JzvdStdAutoCompleteAfterFullscreen jzvdStdAutoCompleteAfterFullscreen;
    TextView tv_d_title;
    TextView tv_q_title;
    TextView tv_price;
    TextView tv_old_price;
    ImageView iv_q_logo;
    TextView tv_shop_details;
    View fl_shop_show;
    /**
     * uid is the post author's id. The value "0" selects the admin details action; any other value
     * selects the personal one. It is also compared with the logged-in id to choose which shop
     * screen a tap opens, and sent as ToUid when following.
     */
    String FoundId,uid,uname,uLogo;
    CircularImage iv_center;
    TextView tv_group_name;


    TextView tv_see_count,tv_share_count,tv_zan_count,tv_comment_count;
    private LinearLayout llClose;
    /**
     * Video_Url is kept after playback starts so onDestroy can clear the player's saved progress
     * for the same address.
     */
    String Video_Head,Video_Url;
    /**
     * Stays null until a details request succeeds. The comment, product and share taps check it
     * and do nothing before then, and every reload replaces it with a newly parsed object.
     */
    DiscoveryDetailsVideoInfo discoveryDetailsVideoInfo;
    TextView tv_title;

    /**
     * Binds the header, shows the author name and logo from the extras at once, binds the detail
     * views, then sends the full details request. initDataDetails has to run before the request
     * because the reply writes into the views it binds.
     */
    @Override
    public void initViews() {
        setTitlePadding();
        llClose = (LinearLayout) findViewById(R.id.ll_close);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_center = (CircularImage) findViewById(R.id.iv_center);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu);
        tv_group_name.setText(uname);
        RequestOptions options = new RequestOptions()
                .error(R.drawable.image_placeholder)
                .fitCenter()
                .centerCrop();
        Glide.with(this).load(uLogo).apply(options).into(iv_center);
        initDataDetails();
        // The same "0" test appears in onEventMessage, so both full loads and comment-count
        // reloads go to the same server action.
        if ("0".equals(uid)){
            // 获取后台视频详情信息
            getVideoDetailsInfoWeb(true);
        }else {
            // 获取个人视频详情信息
            getVideoDetailsInfo(true);
        }

        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    TextView tv_guanzhu;

    /**
     * Follow state from the server: 0 means not following and any other value means following. It
     * is seeded from the details reply and overwritten by each follow reply; the follow button's
     * tap handler reads it.
     */
    int IsFocus;
    @Override
    public void initData() {
        tv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsFocus != 0){
                    DialogHelp.getConfirmDialog(DiscoveryDetailsVideoActivity.this, "提示", "是否取消该关注", new DialogInterface.OnClickListener() {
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
                }else {
                    guanzhuRequest();
                }
            }
        });
        iv_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the author is the logged-in user, the own-shop screen opens with
                // MyApplication.uId; otherwise the other-shop screen opens with the author's uid.
                // The avatar and name handlers use the same rule.
                if (uid.equals(MyApplication.uId)){
                    Intent intent = new Intent(DiscoveryDetailsVideoActivity.this,DiscoveryMyShopActivity.class);
                    intent.putExtra("uid",MyApplication.uId);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(DiscoveryDetailsVideoActivity.this,DiscoveryOtherShopActivity.class);
                    intent.putExtra("uid",uid);
                    startActivity(intent);
                }
            }
        });

        tv_group_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uid.equals(MyApplication.uId)){
                    Intent intent = new Intent(DiscoveryDetailsVideoActivity.this,DiscoveryMyShopActivity.class);
                    intent.putExtra("uid",MyApplication.uId);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(DiscoveryDetailsVideoActivity.this,DiscoveryOtherShopActivity.class);
                    intent.putExtra("uid",uid);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Binds the video player, product block, count views and their tap handlers. The handlers read
     * discoveryDetailsVideoInfo only when tapped, so they can be attached before any data arrives.
     */
    private void initDataDetails(){
        jzvdStdAutoCompleteAfterFullscreen = (JzvdStdAutoCompleteAfterFullscreen) findViewById(R.id.videoplayer);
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

        // The strike-through bit is ORed into the existing paint flags, so other flags already set
        // stay in place and the old price appears crossed out.
        tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_comment_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged in means a non-empty uId that is not "0". Otherwise the user is sent to
                // login. This click also reads the loaded details, so before they arrive it does
                // nothing.
                if (!TextUtils.isEmpty(MyApplication.uId) && !MyApplication.uId.equals("0")) {
                    if (discoveryDetailsVideoInfo == null) return;
                    startActivity(new Intent(DiscoveryDetailsVideoActivity.this,DiscoveryCommentActivity.class)
                            .putExtra("FoundId",FoundId)
                            .putExtra("commentCount",""+discoveryDetailsVideoInfo.getCcount())
                            .putExtra("uid", discoveryDetailsVideoInfo.getUid()));
                } else {
                    MyUtils.showToast(DiscoveryDetailsVideoActivity.this,"请先进行登录");
                    startActivity(new Intent(DiscoveryDetailsVideoActivity.this, LoginActivity.class));
                }
            }
        });
        // Tapping the product block or the details text opens the goods screen with type "0" and
        // the product id from the loaded details. Before the details arrive the tap is ignored.
        fl_shop_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (discoveryDetailsVideoInfo != null)
                    startActivity(new Intent(DiscoveryDetailsVideoActivity.this, GoodsDetailsActivty.class).putExtra("type","0").putExtra("id",""+discoveryDetailsVideoInfo.getPid()));
            }
        });
        tv_shop_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (discoveryDetailsVideoInfo != null)
                    startActivity(new Intent(DiscoveryDetailsVideoActivity.this, GoodsDetailsActivty.class).putExtra("type","0").putExtra("id",""+discoveryDetailsVideoInfo.getPid()));
            }
        });

        // Collect uses the same logged-in test as comments. It does not need the loaded details
        // because the request only sends FoundId and the viewer id.
        tv_zan_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(MyApplication.uId) && !MyApplication.uId.equals("0")) {
                    collectionRequest();
                }else {
                    MyUtils.showToast(DiscoveryDetailsVideoActivity.this,"请先进行登录");
                    startActivity(new Intent(DiscoveryDetailsVideoActivity.this, LoginActivity.class));
                }
            }
        });
        // Share needs both a login and the loaded details, because it takes the post id and title
        // from them. The app logo is decoded as the thumbnail, and share() replaces it with a
        // scaled logo if decoding returns null.
        tv_share_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(MyApplication.uId) && !MyApplication.uId.equals("0")) {
                    if (discoveryDetailsVideoInfo == null) return;
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.lgo_);
                    share(discoveryDetailsVideoInfo.getFoundId(),discoveryDetailsVideoInfo.getTitle(),"买美瞳，就上美瞳汇！",bitmap);
                }else {
                    MyUtils.showToast(DiscoveryDetailsVideoActivity.this,"请先进行登录");
                    startActivity(new Intent(DiscoveryDetailsVideoActivity.this, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Only the back view id is handled here; any other id passed in is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (Jzvd.backPress()) {
                }
                break;
        }
    }

    /**
     * collectionCount mirrors the displayed collect count. It is seeded from the full details
     * reply and then moved by one on each collect reply, never re-read from the server.
     * clickPosition is the row index sent back in follow and collect events.
     */
    int collectionCount = 0;
    int clickPosition = 0;
    // 个人视频详情
    public void getVideoDetailsInfo(final boolean isAllRequest){
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            request.add("action", Api.FountInfoVideo)
                    .add("uid", MyApplication.uId)
                    .add("FoundId",FoundId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_User_center 返回的:" + response.responseCode()+"\n数据：："+response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // A msgcode of 1 means success. Any other code, and a reply that fails to
                    // parse, leaves the screen as it was and shows nothing to the user.
                    if (jsonObject.getInt("msgcode") == 1){
                        discoveryDetailsVideoInfo = ParseProtocol.parseDiscoveryDetailsVideoInfo(jsonObject.getJSONObject("data"));
                        if (isAllRequest){
                            Video_Head = discoveryDetailsVideoInfo.getVideo_Head();
                            Video_Url = discoveryDetailsVideoInfo.getVideo_Url();
                            initVideoPlay(Video_Url,Video_Head);
                            tv_d_title.setText(discoveryDetailsVideoInfo.getTitle());
                            // An empty post title hides the title line.
                            if (StringUtils.isEmpty(discoveryDetailsVideoInfo.getTitle())){
                                tv_d_title.setVisibility(View.GONE);
                            }
                            tv_q_title.setText(discoveryDetailsVideoInfo.getQ_title());
                            // The product block appears only when the product title is non-empty.
                            // The same view is the product tap target, so it disappears along with
                            // the block.
                            if (StringUtils.isEmpty(discoveryDetailsVideoInfo.getQ_title())){
                                fl_shop_show.setVisibility(View.GONE);
                            }else {
                                fl_shop_show.setVisibility(View.VISIBLE);
                            }
                            // Prices are shown exactly as the server sent them, with a yuan sign
                            // in front; the old price is already struck through by
                            // initDataDetails.
                            tv_price.setText("¥"+discoveryDetailsVideoInfo.getQ_New_price());
                            tv_old_price.setText("¥"+discoveryDetailsVideoInfo.getQ_Old_price());
                            Glide.with(DiscoveryDetailsVideoActivity.this).load(discoveryDetailsVideoInfo.getQ_logo()).into(iv_q_logo);
                            tv_see_count.setText(""+discoveryDetailsVideoInfo.getLooksCount());
                            tv_share_count.setText(""+discoveryDetailsVideoInfo.getShareCount());
                            tv_zan_count.setText(""+discoveryDetailsVideoInfo.getSccount());
                            tv_comment_count.setText(""+discoveryDetailsVideoInfo.getCcount());
                            // Follow button styling: 0 gives the red filled "关注" (follow) button,
                            // any other value gives the grey outlined "已关注" (following) button.
                            // guanzhuRequest applies the same styling.
                            IsFocus = discoveryDetailsVideoInfo.getIsFocus();
                            if (IsFocus == 0){
                                tv_guanzhu.setText("关注");
                                tv_guanzhu.setBackgroundResource(R.drawable.shape_solid_red_5dp);
                                tv_guanzhu.setTextColor(getResources().getColor(R.color.white));
                            }else {
                                tv_guanzhu.setText("已关注");
                                tv_guanzhu.setBackgroundResource(R.drawable.shape_gray_corners5_border);
                                tv_guanzhu.setTextColor(getResources().getColor(R.color.title3));
                            }

                            // A collect flag of 0 shows the white icon and any other value shows
                            // the red one. setBounds is required because setCompoundDrawables
                            // draws a drawable at the bounds it already has and does not size it.
                            int iscollection = discoveryDetailsVideoInfo.getIscollection();
                            shareCount = discoveryDetailsVideoInfo.getShareCount();
                            collectionCount = discoveryDetailsVideoInfo.getSccount();
                            if (iscollection == 0){
                                Drawable drawable = getResources().getDrawable(R.mipmap.ic_community_collect_video_white);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                tv_zan_count.setCompoundDrawables(drawable,null,null,null);
                            }else {
                                Drawable drawable = getResources().getDrawable(R.mipmap.ic_community_collect_video_red);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                tv_zan_count.setCompoundDrawables(drawable,null,null,null);
                            }
                        }else {
                            // A partial reload only refreshes the comment count from the new
                            // details.
                            tv_comment_count.setText(""+discoveryDetailsVideoInfo.getCcount());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.showToast(DiscoveryDetailsVideoActivity.this,"网络访问失败，请检查网络");
            }
        }, true);
    }

    // 关注取消关注
    public void guanzhuRequest(){
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.W_guanzhu)
                .add("uid", MyApplication.uId)
                .add("ToUid",uid);
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Dev返回的:" + response.responseCode()+"\n数据：："+response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject.getInt("msgcode") == 1){
                        JSONObject data = jsonObject.getJSONObject("data");
                        IsFocus = data.getInt("isGuan");
                        if (IsFocus == 0){
                            tv_guanzhu.setText("关注");
                            tv_guanzhu.setBackgroundResource(R.drawable.shape_solid_red_5dp);
                            tv_guanzhu.setTextColor(getResources().getColor(R.color.white));
                            EventBus.getDefault().post(new MessageEvent2<String,Integer>("updateDiscoveryGuanzhuCalcle",clickPosition));
                        }else {
                            tv_guanzhu.setText("已关注");
                            tv_guanzhu.setBackgroundResource(R.drawable.shape_gray_corners5_border);
                            tv_guanzhu.setTextColor(getResources().getColor(R.color.title3));
                            EventBus.getDefault().post(new MessageEvent2<String,Integer>("updateDiscoveryGuanzhuTure",clickPosition));
                        }
                    }else {
                        // On a non-success code the server's own msg text is shown, and the button
                        // and IsFocus stay unchanged.
                        MyUtils.showToast(mActivity,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode()+"\n数据：："+response.getException().toString());
                MyUtils.showToast(mActivity,"网络访问失败，请检查网络");
            }
        }, true);
    }

    // 收藏
    public void collectionRequest(){
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.W_Zan)
                .add("uid", MyApplication.uId)
                .add("FoundId",FoundId)
                .add("type","0");
        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Dev返回的:" + response.responseCode()+"\n数据：："+response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject.getInt("msgcode") == 1){
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data.getInt("is_Zan") == 0){
                            --collectionCount;
                            Drawable drawable = getResources().getDrawable(R.mipmap.ic_community_collect_video_white);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            tv_zan_count.setCompoundDrawables(drawable,null,null,null);
                            EventBus.getDefault().post(new MessageEvent2<String,Integer>("updateDiscoveryCollectionCalcle",clickPosition));
                        }else {
                            ++collectionCount;
                            Drawable drawable = getResources().getDrawable(R.mipmap.ic_community_collect_video_red);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            tv_zan_count.setCompoundDrawables(drawable,null,null,null);
                            EventBus.getDefault().post(new MessageEvent2<String,Integer>("updateDiscoveryCollectionTrue",clickPosition));
                        }
                        // The count text is written after either branch, so it always matches
                        // collectionCount after a successful reply.
                        tv_zan_count.setText(""+collectionCount);
                    }else {
                        MyUtils.showToast(DiscoveryDetailsVideoActivity.this,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode()+"\n数据：："+response.getException().toString());
                MyUtils.showToast(DiscoveryDetailsVideoActivity.this,"网络访问失败，请检查网络");
            }
        }, true);
    }

    // 后台视频详情
    public void getVideoDetailsInfoWeb(final boolean isAllRequest){
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        try {
            request.add("action", Api.FountInfoAdmin)
                    .add("uid", MyApplication.uId)
                    .add("FoundId",FoundId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("W_User_center 返回的:" + response.responseCode()+"\n数据：："+response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject.getInt("msgcode") == 1){
                        discoveryDetailsVideoInfo = ParseProtocol.parseDiscoveryDetailsVideoInfo(jsonObject.getJSONObject("data"));
                        if (isAllRequest){
                            Video_Head = discoveryDetailsVideoInfo.getVideo_Head();
                            Video_Url = discoveryDetailsVideoInfo.getVideo_Url();
                            initVideoPlay(Video_Url,Video_Head);
                            tv_d_title.setText(discoveryDetailsVideoInfo.getTitle());
                            if (StringUtils.isEmpty(discoveryDetailsVideoInfo.getTitle())){
                                tv_d_title.setVisibility(View.GONE);
                            }
                            tv_q_title.setText(discoveryDetailsVideoInfo.getQ_title());
                            if (StringUtils.isEmpty(discoveryDetailsVideoInfo.getQ_title())){
                                fl_shop_show.setVisibility(View.GONE);
                            }else {
                                fl_shop_show.setVisibility(View.VISIBLE);
                            }
                            tv_price.setText("¥"+discoveryDetailsVideoInfo.getQ_New_price());
                            tv_old_price.setText("¥"+discoveryDetailsVideoInfo.getQ_Old_price());
                            Glide.with(DiscoveryDetailsVideoActivity.this).load(discoveryDetailsVideoInfo.getQ_logo()).into(iv_q_logo);
                            tv_see_count.setText(""+discoveryDetailsVideoInfo.getLooksCount());
                            tv_share_count.setText(""+discoveryDetailsVideoInfo.getShareCount());
                            tv_zan_count.setText(""+discoveryDetailsVideoInfo.getSccount());
                            tv_comment_count.setText(""+discoveryDetailsVideoInfo.getCcount());
                            IsFocus = discoveryDetailsVideoInfo.getIsFocus();
                            if (IsFocus == 0){
                                tv_guanzhu.setText("关注");
                                tv_guanzhu.setBackgroundResource(R.drawable.shape_solid_red_5dp);
                                tv_guanzhu.setTextColor(getResources().getColor(R.color.white));
                            }else {
                                tv_guanzhu.setText("已关注");
                                tv_guanzhu.setBackgroundResource(R.drawable.shape_gray_corners5_border);
                                tv_guanzhu.setTextColor(getResources().getColor(R.color.title3));
                            }

                            int iscollection = discoveryDetailsVideoInfo.getIscollection();
                            shareCount = discoveryDetailsVideoInfo.getShareCount();
                            collectionCount = discoveryDetailsVideoInfo.getSccount();
                            if (iscollection == 0){
                                Drawable drawable = getResources().getDrawable(R.mipmap.ic_community_collect_video_white);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                tv_zan_count.setCompoundDrawables(drawable,null,null,null);
                            }else {
                                Drawable drawable = getResources().getDrawable(R.mipmap.ic_community_collect_video_red);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                tv_zan_count.setCompoundDrawables(drawable,null,null,null);
                            }
                        }else {
                            tv_comment_count.setText(""+discoveryDetailsVideoInfo.getCcount());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.showToast(DiscoveryDetailsVideoActivity.this,"网络访问失败，请检查网络");
            }
        }, true);
    }

    // 动态获取视频第一帧图片
    private Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(filePath);
        bitmap = retriever.getFrameAtTime();
        return bitmap;
    }


    /**
     * Sets up the player with the video address, an empty title and screen mode 0, and loads the
     * cover image into its thumbnail. It then picks the display type from the video's size and
     * finally decides, from the network type, whether to start playback.
     */
    private void initVideoPlay(String attPath,String videoHead) {
        jzvdStdAutoCompleteAfterFullscreen.setUp(attPath
                , ""
                , 0);

        // 图片url可以是网络也可以是本地
        Glide.with(this)
                .load(videoHead)
                .into(jzvdStdAutoCompleteAfterFullscreen.thumbImageView);
        // A static call, so the 90-degree texture rotation is a class-wide setting of the player
        // rather than one limited to this instance.
        Jzvd.setTextureViewRotation(90);

        //获取视频的Metadata
        MediaMetadataRetriever mFFmpeg = new MediaMetadataRetriever();
        try {
            if(attPath != null){
                HashMap<String, String> headers = null;
                headers = new HashMap();
                // The metadata fetch sends a mobile browser User-Agent header with the request for
                // the video address.
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                mFFmpeg.setDataSource(attPath, headers);
            }
            // If attPath is null no source is set, and the extract or parse fails. The exception
            // is caught below and the display type is left at its previous setting.
            String VIDEO_HEIGHT = mFFmpeg.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String VIDEO_WIDTH = mFFmpeg.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // 根据视频宽高比设置显示方式
            if (Integer.parseInt(VIDEO_WIDTH) > Integer.parseInt(VIDEO_HEIGHT)){
                Jzvd.setVideoImageDisplayType(0);
            }else {
                Jzvd.setVideoImageDisplayType(1);
            }
        } catch (Exception ex) {
            Log.e("TAG", "MediaMetadataRetriever exception " + ex);
        } finally {
            // Releasing in finally frees the retriever even when the metadata read or the number
            // parse throws.
            try { mFFmpeg.release(); } catch (java.io.IOException e) { e.printStackTrace(); }  // release() throws IOException since API 29
        }

        // 检查网络状态
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active or available network means a toast and no autoplay. On mobile data, playback
        // starts only after the user confirms the data-use prompt. On Wi-Fi it starts at once. Any
        // other connection type neither starts playback nor shows a message.
        if (info != null && info.isAvailable()) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    DialogHelp.getConfirmDialog(DiscoveryDetailsVideoActivity.this, "提示", "你当前正在使用移动网络，继续播放将消耗流量，是否继续？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (jzvdStdAutoCompleteAfterFullscreen != null) {
                                jzvdStdAutoCompleteAfterFullscreen.startVideo();
                            }
                            dialog.cancel();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).create().show();
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    jzvdStdAutoCompleteAfterFullscreen.startVideo();
                    break;
            }
        } else {
            Toast.makeText(DiscoveryDetailsVideoActivity.this, "当前无网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the main thread, so it can touch views. Only the "updateCommentList" key is handled,
     * and other keys are ignored. It reloads with isAllRequest false through the same admin or
     * personal branch as initViews, so only the comment count changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(MessageEvent2<String, Integer> event) {                                        // 更新UI
        switch (event.getKey()) {
            case "updateCommentList":
                // 更新评论数量
                if ("0".equals(uid)){
                    getVideoDetailsInfoWeb(false);
                }else {
                    getVideoDetailsInfo(false);
                }
                break;
        }
    }

    /**
     * When the player's back handling returns true, the activity stays open and that back press is
     * consumed.
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        finish();
    }

    /**
     * Playback is released when the screen pauses. onResume asks the player to continue, so pause
     * and resume are handled as a pair.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    /**
     * Releases the share SDK, stops event delivery, releases playback and clears saved progress
     * for Video_Url. Video_Url is still null if no details reply ever arrived.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
        Jzvd.releaseAllVideos();
        Jzvd.clearSavedProgress(this, Video_Url);
    }

    /**
     * Share outcomes only produce toasts: success, or failure with the error's message. Cancel and
     * start do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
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

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    /**
     * The index comes from the share dialog. Values other than 0, 1 and 2 fall through and share
     * nothing.
     */
    private void actionShare(int index,UMWeb web){
        switch (index) {
            case 0:             // QQ
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
                break;
            case 1:             // 微信
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
                break;
            case 2:             // 朋友圈
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
                break;
        }
    }


    /**
     * shareCount is seeded from the full details reply and raised by one only after the server
     * records a share.
     */
    int shareCount = 0;

    // 提交分享记录，成功后调起分享
    public void shareRequest(final int index,final UMWeb web){
        Request<String> request = NoHttp.createStringRequest(Api.IP, RequestMethod.POST);
        request.add("action", Api.ShareSuccess)
                .add("uid", MyApplication.uId)
                .add("FoundId",FoundId);
        CallServer.getRequestInstance().add(this, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MyUtils.log("Dev返回的:" + response.responseCode()+"\n数据：："+response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    if (jsonObject.getInt("msgcode") == 1){

                        ++shareCount;
                        tv_share_count.setText(""+shareCount);
                        MyUtils.log("Dev返回的:" + response.responseCode()+"\n数据：："+response.get());
                        actionShare(index,web);
                    }else {
                        MyUtils.showToast(mActivity,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                MyUtils.log("失败 返回的:" + response.responseCode()+"\n数据：："+response.getException().toString());
                MyUtils.showToast(mActivity,"网络访问失败，请检查网络");
            }
        },true);
    }

    /**
     * The FoundId parameter shadows the field and builds the share link. Each dialog choice
     * produces a web card with the title, the description in info and a thumbnail. A null bitmap
     * is replaced with the logo scaled to 80x80. Indexes 0 to 2 go through shareRequest, and any
     * other index does nothing.
     */
    private void share(final String FoundId,final String title,final String info,final Bitmap bitmap){
        new ShareDialog(mActivity, new DialogCallback() {
            @Override
            public void onCallBack(int index, Object... obj) {
                Bitmap bitmapShare = bitmap;
                if (bitmapShare == null){
                    bitmapShare = ImageSizeUtil.getSmallBitmap(getResources(),R.drawable.lgo_,80,80);
                }
                UMImage thumb = new UMImage(mActivity,bitmapShare);
                UMWeb web = new UMWeb("http://www.share-site.example/share/tzdetile.html?id="+FoundId);
                web.setTitle(title);
                web.setThumb(thumb);
                web.setDescription(info);
                switch (index){
                    case 0:             // QQ
                        shareRequest(index,web);
                        break;
                    case 1:             // 微信
                        shareRequest(index,web);
                        break;
                    case 2:             // 朋友圈
                        shareRequest(index,web);
                        break;
                }
            }
        }).showDialog();
    }


    /**
     * Results from share platform screens are passed to UMShareAPI so that shareListener receives
     * them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
